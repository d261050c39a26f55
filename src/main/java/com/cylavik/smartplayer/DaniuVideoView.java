/*
 * Embeds one renderer SurfaceView and runs one native playback session at a time on top of it. The
 * constructor creates the player wrapper and the renderer and places the surface as child 0. Each
 * setVideoPath closes any running session, then opens and configures a new handle, binds the
 * surface and URL, and starts playback. pause, stop and stopPlayback close the handle and clear
 * isPlaying. SmartEventHandler receives the session's events and calls the registered info, error
 * and size listeners, always passing null as the player.
 */
package com.cylavik.smartplayer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.eventhandle.NTSmartEventCallbackV2;
import com.videoengine.NTRenderer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Hosts a renderer SurfaceView from NTRenderer and drives a native SmartPlayerJniV2 player through
 * a long handle. Native events are translated into IMediaPlayer-style listener calls. The SDK and
 * its native library libSmartPlayer are stand-ins here, with nothing native to load.
 */
public class DaniuVideoView extends FrameLayout implements SurfaceHolder.Callback{
    private final static String TAG = "DaniuVideoView";

    /**
     * Created once by CreateView and reused for every session.
     */
    private SurfaceView sSurfaceView = null;

    /**
     * Set once SmartPlayerStartPlay has been called and cleared by pause. It decides whether
     * setVideoPath and pause close the current handle.
     */
    private boolean isPlaying = false;

    /**
     * While this is false, CreateView registers no SurfaceHolder callback and setVideoPath never
     * enables HW render mode, so surfaceCreated is not reached.
     */
    private boolean is_enable_hardware_render_mode = false;

    private int mPlayBuffer = 200;                        //播放缓冲时间

    private boolean isLowLatency = false;                 //是否低时延模式

    private boolean isFastStartup = true;                //是否开启秒开模式(默认打开)

    private boolean isHardwareDecoder = true;            //是否视频硬解（默认打开）

    private int hwRenderMode = 1;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private OnSizeInfoListener mOnSizeInfoListener;

    private SmartPlayerJniV2 libPlayer = null;

    public DaniuVideoView(Context context) {
        this(context, null);
    }

    /**
     * Creates the renderer only if none exists yet, and returns false when the factory returns
     * null. Only in hardware-render mode does it subscribe to surface lifecycle callbacks.
     */
    private boolean CreateView() {
        if(sSurfaceView == null) {
            Log.i(TAG, "CreateView..");

            String manufacturer = Build.MANUFACTURER;
            Log.i(TAG, "CreateView, current manufacturer: "+manufacturer);
            if(is_enable_hardware_render_mode) {
                sSurfaceView = NTRenderer.CreateRenderer(getContext(), false);
            }
            else{
                if("huawei".equalsIgnoreCase(manufacturer)){
                    sSurfaceView = NTRenderer.CreateRenderer(getContext(), true);
                } else {
                    sSurfaceView = NTRenderer.CreateRenderer(getContext(), true);
                }
            }
        }

        if (null == sSurfaceView) {
            Log.i(TAG, "Create render failed..");
            return false;
        }

        if(is_enable_hardware_render_mode) {
            SurfaceHolder surfaceHolder = sSurfaceView.getHolder();
            if(surfaceHolder == null) {
                Log.e(TAG, "CreateView, surfaceHolder with null..");
            }

            surfaceHolder.addCallback(this);
        }

        return true;
    }

    /**
     * Index 0 keeps the video surface beneath any children added later, filling this view in both
     * directions.
     */
    private void inflateLayout(int idx) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sSurfaceView.setLayoutParams(lp);
        this.addView(sSurfaceView, 0);
    }

    /**
     * Reached through the three-argument constructor, which the other two chain into, so each
     * instance gets one player wrapper and one renderer.
     */
    private void init() {
        Log.w(TAG, "软解-硬解-->"+isHardwareDecoder);
        libPlayer = new SmartPlayerJniV2();

        if(CreateView()) {
            inflateLayout(1);
        }
    }

    /**
     * 0 means no open session. It is zeroed after each close and checked after each open.
     */
    private long playerHandle;

    /**
     * Opens a fresh native handle and applies per-session settings. If the open returns 0 it stops
     * early, and setVideoPath sees the 0 and gives up.
     */
    private void initAndSetConfig() {
        playerHandle = libPlayer.SmartPlayerOpen(this.getContext());
        if (playerHandle == 0) {
            Log.e(TAG, "surfaceHandle with nil..");
            return;
        }

        // A new event handler is registered for each session, so events from the new handle reach
        // the current listeners.
        libPlayer.SetSmartPlayerEventCallbackV2(playerHandle, new SmartEventHandler()); //set callback

        libPlayer.SmartPlayerSetBuffer(playerHandle, mPlayBuffer);                   //set play buffer

        //秒开设置
        libPlayer.SmartPlayerSetFastStartup(playerHandle, isFastStartup ? 1 : 0);

        libPlayer.SmartPlayerSaveImageFlag(playerHandle, 1);

        libPlayer.SmartPlayerSetRTSPTimeout(playerHandle, 10); //set rtsp receive timeout

        libPlayer.SmartPlayerSetRTSPAutoSwitchTcpUdp(playerHandle, 1); //when connect with rtsp server failed, auto switch udp/tcp
    }

    /**
     * Does nothing unless playing. Otherwise it mutes, stops and closes the session, and zeroes
     * the handle, so the next setVideoPath opens a new one.
     */
    public void pause() {
        if (isPlaying) {
            setMute(true);
            libPlayer.SmartPlayerStopPlay(playerHandle);
            libPlayer.SmartPlayerClose(playerHandle);
            playerHandle = 0;
            sSurfaceView.setVisibility(View.GONE);
            sSurfaceView.setVisibility(View.VISIBLE);
            isPlaying = false;
            Log.i(TAG, "Stop playback stream--");
        }
    }

    /**
     * Applies to whatever handle is current when it is called.
     */
    public void setMute(boolean isMute) {
        if(null != libPlayer) {
            libPlayer.SmartPlayerSetMute(playerHandle, isMute ? 1 : 0);
        }
    }

    /**
     * An empty or null URL returns at once and leaves any current session running. If the first
     * stop call returns non-zero, the method also returns early and leaves the old session in
     * place.
     */
    public void setVideoPath(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url is null");
            return;
        }
        if (isPlaying) {
            Log.i(TAG, "Stop playback stream++");
            int stop_ret = libPlayer.SmartPlayerStopPlay(playerHandle);
            if (stop_ret != 0) {
                Log.e(TAG, "Call SmartPlayerStopPlay failed..");
                return;
            }

            libPlayer.SmartPlayerStopPlay(playerHandle);
            libPlayer.SmartPlayerClose(playerHandle);
            playerHandle = 0;

            sSurfaceView.setVisibility(View.GONE);
            sSurfaceView.setVisibility(View.VISIBLE);
        }

        // If opening fails, isPlaying is cleared and nothing else is configured.
        initAndSetConfig();
        if (playerHandle == 0) {
            isPlaying = false;
            return;
        }

        // The render surface is bound before the URL is set and playback starts.
        libPlayer.SmartPlayerSetSurface(playerHandle, sSurfaceView);

        //设置渲染缩放模式
        libPlayer.SmartPlayerSetRenderScaleMode(playerHandle, 1);

        // HW render mode is requested only when both the decoder flag and the render-mode flag are
        // on.
        if(isHardwareDecoder) {
            if(is_enable_hardware_render_mode) {
                libPlayer.SmartPlayerSetHWRenderMode(playerHandle, 1);
            }
        }

        //设置音频输出类型
        libPlayer.SmartPlayerSetAudioOutputType(playerHandle, 1);

        //设置低时延模式
        libPlayer.SmartPlayerSetLowLatencyMode(playerHandle, isLowLatency ? 1 : 0);

        //取消静音
        setMute(false);


        libPlayer.SmartPlayerSetUrl(playerHandle, url);

        // Both hardware decoders are requested. Their return codes are only logged, and playback
        // starts either way.
        if (isHardwareDecoder) {
            int retEx = libPlayer.SetSmartPlayerVideoHevcHWDecoder(playerHandle, 1);
            int ret = libPlayer.SetSmartPlayerVideoHWDecoder(playerHandle, 1);
            Log.i(TAG, "isSupportH264HwDecoder: "+ret+", isSupportHevcHwDecoder: "+retEx);
        }

        //开始播放
        int open_ret = libPlayer.SmartPlayerStartPlay(playerHandle);
        isPlaying = true;
        if (0 != open_ret) {
            Log.e(TAG, "StartPlayback strem failed..");
        }
    }

    /**
     * Only registered in hardware-render mode. When the surface is recreated during playback, the
     * native renderer is told to pick up the new surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceCreated..");
        if(isHardwareDecoder){
            if(is_enable_hardware_render_mode) {
                //surface created, if win with real surface (CreateRenderer) then update;
                if(isPlaying) {
                    libPlayer.SmartPlayerUpdateHWRenderSurface(playerHandle);
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged..");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceDestroyed..");
    }

    public interface OnSizeInfoListener {
        void onVideoSizeChanged(long width, long height);
    }

    public DaniuVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init runs exactly once per instance.
     */
    public DaniuVideoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setAspectRatio(int aspectRatio) {

    }

    /**
     * Each listener field is read when a native event arrives, so listeners set after playback
     * starts still get later events.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSizeInfoListener(OnSizeInfoListener listener) {
        mOnSizeInfoListener = listener;
    }

    public void start() {
    }

    /**
     * stop and stopPlayback both go through pause, so DaniuPlayVideoView.stop closes the native
     * session.
     */
    public void stop() {
        pause();
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void seekTo(int position) {

    }

    public boolean isIsPlaying() {
        return this.isPlaying;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void toggleAspectRatio() {

    }

    public void stopPlayback() {
        pause();
    }

    /**
     * The event ids are matched as raw constants. Each branch either only logs or forwards the
     * event to the listeners with null as the player.
     */
    public class SmartEventHandler implements NTSmartEventCallbackV2{
        @Override
        public void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object user) {
            switch (id) {
                // Two ids both map to BUFFERING_START, which makes DaniuPlayVideoView show its
                // spinner.
                case 16777217:
                    Log.i("EventHandeV2", "开始。。");
                    if(mOnInfoListener != null) {
                        mOnInfoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                    }
                    break;
                case 16777218:
                    Log.i("EventHandeV2", "连接中。。");
                    if(mOnInfoListener != null) {
                        mOnInfoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                    }
                    break;
                // This id and the one further down both report an error with zero codes. The
                // wrapping view then shows its error text.
                case 16777219:
                    Log.i("EventHandeV2", "连接失败。。");
                    if(mOnErrorListener != null) {
                        mOnErrorListener.onError(null, 0, 0);
                    }
                    break;
                // Mapped to BUFFERING_END, which hides the spinner only after the first frame has
                // rendered.
                case 16777220:
                    Log.i("EventHandeV2", "连接成功。。");
                    if(mOnInfoListener != null) {
                        mOnInfoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    }
                    break;
                case 16777221:
                    Log.i("EventHandeV2", "连接断开。。");
                    break;
                case 16777222:
                    Log.i("EventHandeV2", "停止播放。。");
                    break;
                // This id is treated as the first frame. It sends RENDERING_START and passes
                // param1 and param2 to the size listener as width and height.
                case 16777223:
                    Log.i("EventHandeV2", "分辨率信息: width: "+param1+", height: "+param2);
                    if(mOnInfoListener != null) {
                        mOnInfoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                    if(mOnSizeInfoListener!= null) {
                        mOnSizeInfoListener.onVideoSizeChanged(param1, param2);
                    }
                    break;
                case 16777224:
                    if(mOnErrorListener != null) {
                        mOnErrorListener.onError(null, 0, 0);
                    }
                    Log.i("EventHandeV2", "收不到媒体数据，可能是url错误。。");
                    break;
                case 16777225:
                    Log.i("EventHandeV2", "切换播放 URL。。");
                    break;
                // param1 equal to 0 is logged as success and any other value as failure, with
                // param3 as the path.
                case 16777226:
                    Log.i("EventHandeV2", "快照: "+param1+" 路径:"+param3);
                    if(param1 == 0) {
                        Log.i("EventHandeV2", "截取快照成功。.");
                    }
                    else {
                        Log.i("EventHandeV2", "截取快照失败。.");
                    }
                    break;
                case 16777361:
                    // param1 is in bytes per second. For example, 125000 logs 1000 kbps and 122
                    // KB/s, using integer division.
                    Log.i("EventHandeV2", "download_speed:"+param1+"Byte/s, "+(param1*8/1000)+"kbps, "+(param1/1024)+"KB/s");
                    break;
                case 16777345:
                    Log.i("EventHandeV2", "Start_Buffering");
                    break;
                case 16777346:
                    Log.i("EventHandeV2", "Buffering:" + param1+"%");
                    break;
                case 16777347:
                    Log.i("EventHandeV2", "Stop_Buffering");
                    break;
                case 16777249:
                    Log.i("EventHandeV2", "[record]开始一个新的录像文件 : "+param3);
                    break;
                case 16777250:
                    Log.i("EventHandeV2", "[record]已生成一个录像文件 : "+param3);
                    break;
                // Unrecognised ids are only logged and never reach the listeners.
                default:
                    Log.w("EventHandeV2", "未知信息");
                    break;
            }
        }
    }

}
