/*
 * Drives a remote class recording from the phone. The buttons send text commands through TcpUtil,
 * and the screen changes only when a pipe-separated MT_CLASS_RECORD_STATE reply arrives through
 * EventBus and receiveMessage applies it. Each onResume sets up the player once, registers for
 * events and asks for the current state, so the screen is rebuilt from the server's answer after
 * every resume. recordState, elapsedSeconds and videoPath are shared by the click handlers, the
 * timer Handler and receiveMessage. The Handler ticks the elapsed display once a second while
 * recording and also times out a stop request after seven seconds.
 */
package com.zenreren.cloudclassassitant.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.cylavik.smartplayer.DaniuVideoView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.util.TransUtil;
import com.zenreren.useraccount.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课堂录制
 */
public class ClassRecordFragment extends NewLazyFragment {

    private TextView recordToggleButton;
    private TextView stopButton;
    private TextView elapsedText;
    private TextView courseInfoText;
    private ViewStub playerStub;
    private View playerView;
    private DaniuVideoView videoView;
    private TextView errorText;
    private ProgressBar loadingBar;

    /**
     * Blocking HUD shown while a stop request waits. It is dismissed by any state reply, by the
     * saved and failed branches, or by the seven-second timeout message.
     */
    private KProgressHUD saveProgressHud;

    /**
     * Player source, taken from field 3 of each non-negative state reply.
     */
    private String videoPath;

    //录播状态 默认0 未开始 1录制 2暂停 3已经保存 4失败
    private int recordState;

    private final int stateIdle = 0;
    private final int stateRecording = 1;
    private final int statePaused = 2;
    private final int stateSaved = 3;
    private final int stateFailed = 4;

    private final int kindNone = 0;

    private final int kindOne = 1;

    /**
     * Seconds of the current recording. Each state reply replaces it with field 4, and the tick
     * adds one per second while recording.
     */
    private int elapsedSeconds = 0;

    /**
     * The stub is inflated only while playerView is null, so later onResume calls reuse the same
     * player. It must run after initView has found playerStub. The listeners post their view
     * changes to the view's queue so that they run on the main thread.
     */
    private void initPlayer() {
        if (playerView == null) {
            playerView = playerStub.inflate();
            // Looked up from contentView, the root inflated by the base class, because the
            // inflated stub content lands inside that root.
            videoView = (DaniuVideoView) contentView.findViewById(R.id.video_view);
            videoView.setMute(true);
            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    switch (what) {
                        //起缓
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingBar.setVisibility(View.VISIBLE);
                                }
                            });
                            break;
                        //开始播放
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingBar.setVisibility(View.GONE);
                                    errorText.setVisibility(View.GONE);
                                }
                            });
                            break;
                        //缓冲结束
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            videoView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingBar.setVisibility(View.GONE);
                                    errorText.setVisibility(View.GONE);
                                }
                            });
                            break;
                    }
                    return false;
                }
            });

            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    AppLog.d();
                    // For any player error, shows the message, hides the spinner and stops the
                    // player. The work is posted so that it runs on the main thread.
                    errorText.post(new Runnable() {
                        @Override
                        public void run() {
                            errorText.setText("暂时无法播放课堂录制画面，请稍后重试!");
                            loadingBar.setVisibility(View.GONE);
                            videoView.stop();
                            errorText.setVisibility(View.VISIBLE);
                        }
                    });
                    return false;
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_record;
    }

    private void bindClicks() {
        // The toggle only sends the command that matches the current recordState. The label, timer
        // and recordState itself change later, when the server's state reply arrives. Any other
        // state sends nothing.
        recordToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordState == stateIdle) {
                    //空闲状态 开始录制
                    TcpUtil.getInstance().sendMessage("MP_CLASS_RECORD_START");


                } else if (recordState == statePaused) {
                    TcpUtil.getInstance().sendMessage("MP_CLASS_RECORD_CONTINUE");
                    //如果暂停，继续录制
                    recordToggleButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_record_white, null), null, null);
                } else if (recordState == stateRecording) {

                    //如果正在录制，则暂停
                    TcpUtil.getInstance().sendMessage("MP_CLASS_RECORD_PAUSE");
                    recordToggleButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_record_white, null), null, null);
                }
            }
        });
        // Stop does nothing while idle and only shows a toast for the first five elapsed seconds.
        // For example, at elapsedSeconds 5 the click only toasts, and at 6 the stop goes out.
        // Otherwise it shows the HUD, sends the stop command, halts the tick and arms message 1,
        // which reports failure if no reply arrives within 7000 ms.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordState != stateIdle) {
                    if (elapsedSeconds <= 5) {
                        ToastUtils.showShort("正在初始化录制，请稍后重试");
                        return;
                    }
                    saveProgressHud.setLabel("录播资源保存中...")
                            .setCancellable(false)
                            .show();
                    TcpUtil.getInstance().sendMessage("MP_CLASS_RECORD_STOP");
                    timerHandler.removeMessages(0);
                    timerHandler.sendEmptyMessageDelayed(1, 7000L);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Calls methods on ConstDefine.classBasicInfoBean, so that bean must be set before the
        // first resume. onResume writes the same text again.
        courseInfoText.setText("课程名称：" + ConstDefine.classBasicInfoBean.getCourseName() + "\n" + "\n" + "授课班级：" + ConstDefine.classBasicInfoBean.getClassName());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recordToggleButton = (TextView) rootView.findViewById(R.id.tv_record_toggle);
        stopButton = (TextView) rootView.findViewById(R.id.tv_record_stop);
        elapsedText = (TextView) rootView.findViewById(R.id.tv_elapsed);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);

        courseInfoText = (TextView) rootView.findViewById(R.id.courseinfnotext);
        playerStub = (ViewStub) rootView.findViewById(R.id.player_stub);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
        saveProgressHud = new KProgressHUD(getActivity());

        // Runs after all fields are found, because the listeners read recordToggleButton,
        // saveProgressHud and elapsedSeconds.
        bindClicks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because onPause has normally unregistered this fragment already.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoView != null) {

            videoView.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.d();
        // While paused, no state replies are received. onResume registers again and requests the
        // state, which brings the screen back in step.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.pause();
            videoView.setVisibility(View.GONE);
            timerHandler.removeMessages(0);
        }
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the fragment. Message 0 is the per-second tick and message 1 is the stop timeout.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each tick re-arms itself only while recordState is recording, so leaving that
                // state ends the chain at the next tick. For example, 59 becomes 60 and
                // generateTime receives 60000 ms.
                case 0:
                    if (recordState == stateRecording) {
                        elapsedSeconds++;
                        elapsedText.setText(TransUtil.generateTime(elapsedSeconds * 1000));
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                // Reached only if no state reply has removed this message within seven seconds of
                // a stop click.
                case 1:
                    saveProgressHud.dismiss();
                    ToastUtils.showShort("录播资源保存失败，请重试！");
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
        // Must run before the state request, because receiveMessage calls videoView methods when
        // the reply comes.
        initPlayer();
        EventBus.getDefault().register(this);
        // The reply to this request is what sets recordState, videoPath and elapsedSeconds in
        // receiveMessage.
        TcpUtil.getInstance().sendMessage("MP_GET_CLASS_RECORD_STATE");
        courseInfoText.setText("课程名称：" + ConstDefine.classBasicInfoBean.getCourseName() + "\n" + "\n" + "授课班级：" + ConstDefine.classBasicInfoBean.getClassName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        // Field 1 is the message type, field 2 the state code, field 3 the video path and field 4
        // the elapsed seconds; field 0 is not read. For example,
        // "x|MT_CLASS_RECORD_STATE|2|path|90" sets the paused state, stops the tick and shows 90
        // seconds' worth of time.
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String recvMessage = (String) messageEvent.getObject();
            AppLog.e(recvMessage);
            String[] messageItem = recvMessage.split("\\|");
            if (messageItem[1].equals("MT_CLASS_RECORD_STATE")) {
                // Any state reply ends a pending stop wait, including replies with negative codes.
                if (saveProgressHud.isShowing()) {
                    saveProgressHud.dismiss();
                }
                int code = Integer.valueOf(messageItem[2]);
                // A negative code selects a text: -2, -3 and -4 each have their own, and every
                // other negative code uses the default. The text is shown as a toast and in
                // errorText. The method then returns before the state fields are read, so
                // recordState, the timer and the player keep their previous values.
                if(Integer.valueOf(messageItem[2])<0){
                    errorText.setVisibility(View.VISIBLE);
                    String msg="请先设置录播服务器！";
                    if(code==-2){
                        msg="正在按照课程表进行课堂录制！";
                    }else if(code==-3){
                        msg="请购买课程录制及信息采集软件！";
                    }else if(code==-4){
                        msg="录播服务器连接失败！";
                    }
                    ToastUtils.showShort(msg);
                    errorText.setText(msg);
                    return;
                }
                // Clears both the tick and the stop timeout, so that only what the new state
                // re-arms below stays pending.
                timerHandler.removeCallbacksAndMessages(null);
                this.videoPath = messageItem[3];
                this.recordState = Integer.valueOf(messageItem[2]);
                elapsedSeconds = Integer.valueOf(messageItem[4]);
                // In the idle state, the path is loaded only when nothing is already playing. The
                // stop event is then posted to other subscribers.
                if (recordState == stateIdle) {
                    //空闲状态
                    if (videoPath != null && !videoView.isIsPlaying()) {
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(videoPath);
                        errorText.setVisibility(View.GONE);
                    }
                    // An empty path is not null, so the block above has just hidden errorText;
                    // this shows it again.
                    if (videoPath.equals("")) {
                        errorText.setVisibility(View.VISIBLE);
                    }
                    recordToggleButton.setText("开始");
                    elapsedText.setText("00:00:00");
                    elapsedText.setVisibility(View.GONE);
                    recordToggleButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_record_white, null), null, null);

                    //通知页面停止录制
                    EventBus.getDefault().post(new MessageEvent("MSG_CLASS_RECORD_STOP", null));
                } else if (recordState == stateRecording) {
                    //录制中
                    recordToggleButton.setText("暂停");
                    elapsedText.setVisibility(View.VISIBLE);
                    recordToggleButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pause_white, null), null, null);
                    if (!videoView.isIsPlaying()) {
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(videoPath);
                    }
                    timerHandler.removeMessages(0);
                    // Restarts the tick from the server's elapsed value, one second after the
                    // reply.
                    timerHandler.sendEmptyMessageDelayed(0, 1000L);

                    //通知页面开始录制
                    EventBus.getDefault().post(new MessageEvent("MSG_CLASS_RECORD_START", null));
                } else if (recordState == statePaused) {
                    //暂停
                    recordToggleButton.setText("继续");
                    elapsedText.setVisibility(View.VISIBLE);
                    elapsedText.setText(TransUtil.generateTime(elapsedSeconds * 1000));
                    recordToggleButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_record_white, null), null, null);
                    if (!videoView.isIsPlaying()) {
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(videoPath);
                    }
                    // Paused keeps the server's elapsed value on screen and schedules no tick.
                    timerHandler.removeMessages(0);
                } else if (recordState == stateFailed) {
                    // In the failed state, the HUD is dismissed and a toast is shown; the buttons
                    // and timer keep their state.
                    saveProgressHud.dismiss();
                    ToastUtils.showShort("录播资源保存失败，请稍后重试!");
                } else if (recordState == stateSaved) {
                    // A saved state is turned back to idle here, so the next toggle click sends
                    // the start command.
                    recordState = stateIdle;
                    timerHandler.removeMessages(1);
                    saveProgressHud.dismiss();
                    ToastUtils.showShort("录播资源已保存，请到“录播中心”查看！");
                } else {
                    // Codes above 4 only show the error text.
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
