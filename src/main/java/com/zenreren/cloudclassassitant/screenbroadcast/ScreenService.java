package com.zenreren.cloudclassassitant.screenbroadcast;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import logging.AppLog;
import connection.ProjectionConnection;
import projection.ErrorListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Streams the screen over TCP. ScreenEncoder frames go into frameQueue, and FrameSender splits
 * each frame into packets and sends them through JniTest.
 */
public class ScreenService extends Service {
    private ProjectionConnection connection;
    private MediaProjection projection;
    private ScreenEncoder encoder;

    private Object lock = new Object();
    private volatile boolean projecting = false;
    private volatile FrameSender frameSender;
    private String serverIp = SPUtils.getInstance().getString("SCREEN_SERVICE_IP", "192.168.2.97");
    private int serverPort;
    /**
     * Told of a lost link by the recording that ScreenProjectionManager starts; the other recording
     * posts MSG_SCREEN_PROJECTION_FAIL only.
     */
    private ErrorListener failListener;
    private boolean tipEnabled;
    private TextView tip;
    private int width = 1728;
    private int height = 1080;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ScreenBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("ScreenService", "onConfigurationChanged: ");
        // The encoder is rebuilt only while projecting. Otherwise encoder may still be null.
        if (!projecting) {
            return;
        }
        int ori = newConfig.orientation;//获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            ScreenEncoder old = encoder;
            if (old == null) {
                return;
            }
            old.stop();
            encoder = null;

            width = ConstDefine.pcwidth;
            height = ConstDefine.pcheight;
            // Clears the low bit so both sizes are even, e.g. 1367 becomes 1366.
            if ((width & 1) == 1) {
                width -= 1;
            }
            if ((height & 1) == 1) {
                height -= 1;
            }
            ConstDefine.isLanscape = true;
            // Set before the new encoder starts, because createEncoder reads ConstDefine.bit_bate
            // when the codec is configured.
            ConstDefine.bit_bate = 4200000;

            AppLog.e("mwidth "+  width + "   mheight "+ height);

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            encoder = new ScreenEncoder(width, height, projection);
            encoder.setListener(frameListener);
            encoder.start();

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            ConstDefine.isLanscape = false;

            // A PC height of 1080 uses a fixed 674x1080 portrait size. Any other height scales the
            // width by the screen width over the app screen height, multiplying first so the integer division truncates only
            // once.
            if(ConstDefine.pcheight == 1080){
                height = 1080;
                width = 674;
            }else{
                width = ScreenUtils.getScreenWidth() * ConstDefine.pcheight / ScreenUtils.getAppScreenHeight();
                height = ConstDefine.pcheight;

            }
            if ((width & 1) == 1) {
                width -= 1;
            }
            if ((height & 1) == 1) {
                height -= 1;
            }
            ScreenEncoder old = encoder;
            if (old == null) {
                return;
            }
            old.stop();
            encoder = null;
            // As in landscape, the bitrate must be set before the new encoder is started.
            ConstDefine.bit_bate = 3200000;
            encoder = new ScreenEncoder(width, height, projection);
            encoder.setListener(frameListener);
            encoder.start();

        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void startTcpConnection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The encoder created in startRecord is started only after the connection
                // succeeds, so no frames are queued before then.
                int result = JniTest.inittcp(serverIp, serverPort);
                if (result > -1 && !projecting) {
                    JniTest.closeTcp();
                } else if (result > -1) {
                    ConstDefine.isscreenprojecting = true;
                    if (encoder != null) {
                        encoder.start();
                    }
                } else {
                    // Failure clears projecting, which ends FrameSender, and reports
                    // MSG_SCREEN_PROJECTION_FAIL.
                    projecting = false;
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_SCREEN_PROJECTION_FAIL,null));
                    if (failListener != null) {
                        failListener.fail();
                    }
                }
            }
        }).start();

    }

    /**
     * Little-endian, low byte first: 0x0102 gives {0x02, 0x01}.
     */
    public byte[] shortToBytes(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (s >> (8 * i) & 0xFF);
        }
        return buf;

    }

    /**
     * Little-endian, low byte first: 1000 gives {0xE8, 0x03, 0x00, 0x00}.
     */
    private byte[] intToBytes(int q) {
        byte buf[] = new byte[4];
        buf[0] = (byte) (q & 0xFF);
        buf[1] = (byte) (q >> 8 & 0xFF);
        buf[2] = (byte) (q >> 16 & 0xFF);
        buf[3] = (byte) (q >> 24 & 0xFF);
        return buf;
    }

    private class FrameSender extends Thread {
        @Override
        public void run() {
            // Drops frames left in the static queue from an earlier session.
            frameQueue.clear();
            while (projecting && frameSender == this) {
                // Frames are removed only in FrameSender, so the element seen by this size check
                // is still there when it is taken under the lock.
                if( frameQueue.size() > 0){
                    byte[] frame = null;
                    synchronized (lock){
                        frame = frameQueue.firstElement();
                        frameQueue.remove(0);
                    }
                    sendFrame(frame);

                }else {
                    try {
                        // Polls every 10 ms while the queue is empty.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            AppLog.e("send over");
        }
    }

    /**
     * Builds a 12-byte header followed by only the first bytesRead bytes of data, so stale bytes
     * past that point in the reused buffer are never sent. Header integers are little-endian.
     */
    private byte[] buildPacket(int endFlag, int bytesRead, short totalPack, byte[] data, int totalBytes) {
        byte[] type = "SUB".getBytes();
        byte[] pack = shortToBytes(totalPack);
        byte[] index = intToBytes(data.length);
        byte[] bounds = intToBytes(totalBytes);
        byte[] len = intToBytes(bytesRead); //包含了packet的长度信息

        byte[] packet = new byte[12 + bytesRead];
        //包头 "SUB"，end flag 为 1 表示这是一帧的最后一包
        packet[0] = type[0];
        packet[1] = type[1];
        packet[2] = type[2];
        packet[3] = (byte) endFlag;

        //整帧数据的总长度
        packet[4] = bounds[0];
        packet[5] = bounds[1];
        packet[6] = bounds[2];
        packet[7] = bounds[3];

        //本包数据的长度
        packet[8] = len[0];
        packet[9] = len[1];
        packet[10] = len[2];
        packet[11] = len[3];
        //数据
        System.arraycopy(data, 0, packet, 12, bytesRead);
        return packet;
    }

    /**
     * Static, so it is shared by all service instances. Adds and removals both go through lock.
     */
    private static Vector<byte[]> frameQueue = new Vector<>();
    private ScreenEncoder.FrameListener frameListener = new ScreenEncoder.FrameListener() {
        @Override
        public void onFrame(byte[] frame) {
            Log.i("ScreenService", "onImageData: " + frame.length);
            synchronized (lock) {
                Log.i("ScreenService", "onImageData: " + frame.length);

                frameQueue.add(frame);
            }
        }
    };


        private void sendFrame(byte[] frame) {

        // Each packet carries at most 14988 data bytes. A 30000-byte frame goes out as 14988,
        // 14988 and 24 bytes, with end flag 1 only on the last.
        byte[] data = new byte[14988];
        int totalBytes = frame.length;
        short totalPack = (short) Math.ceil(frame.length / 1460);
        InputStream sis = new ByteArrayInputStream(frame);
        try {
            int sentBytes = 0;
            int read;
            // Stops mid-frame as soon as projecting becomes false.
            while ((read = sis.read(data)) > 0 && projecting) {

                sentBytes += read;
                int endFlag = (sentBytes < totalBytes) ? 0 : 1;
                byte[] packet = buildPacket(endFlag, read, totalPack, data, totalBytes);
                // The length passed equals the packet size: payload plus the 12-byte header.
                int result = JniTest.sendtcp(packet, read + 12);

                // -1 means the connection failed. Projecting is cleared, the encoder is released,
                // failure is reported, and the rest of the frame is dropped.
                if (result == -1) {
                    projecting = false;
                    if (encoder != null) {
                        encoder.stop();
                        encoder = null;
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_SCREEN_PROJECTION_FAIL,null));
                    if (failListener != null) {
                        failListener.fail();
                    }
                    break;
                }

                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void receiveMessage(MessageEvent msg){
    }

    public class ScreenBinder extends Binder {

        /**
         * projecting must be true before FrameSender starts, or its loop exits at once. The
         * encoder is only created here; startTcpConnection starts it after connecting.
         */
        public void startRecord(MediaProjection mp) {
            AppLog.e("startRecord");
            failListener = null;
            tipEnabled = false;
            projecting = true;
            frameSender = new FrameSender();
            frameSender.start();
            projection = mp;
            width = ConstDefine.pcwidth;
            height = ConstDefine.pcheight;
            serverIp = ConstDefine.screen_projection_ip;
            serverPort = ConstDefine.screen_projection_port;
            encoder = new ScreenEncoder(width,height,mp);
            encoder.setListener(frameListener);
            startTcpConnection();
        }

        /**
         * The recording of ScreenProjectionManager: the captured size and the big screen's
         * address come from the caller, a lost link is told to listener, and floatEnabled allows
         * the floating tip of setTipVisible. The screen size is not needed by the encoder.
         */
        public void startRecord(MediaProjection mp, int screenWidth, int screenHeight, int captureWidth,
                                int captureHeight, String ip, int port, boolean floatEnabled, ErrorListener listener) {
            AppLog.e("startRecord " + ip + ":" + port);
            failListener = listener;
            tipEnabled = floatEnabled;
            projecting = true;
            frameSender = new FrameSender();
            frameSender.start();
            projection = mp;
            width = captureWidth;
            height = captureHeight;
            serverIp = ip;
            serverPort = port;
            encoder = new ScreenEncoder(width, height, mp);
            encoder.setListener(frameListener);
            startTcpConnection();
        }

        /**
         * Shows or hides a floating "投屏中" tip over other apps, while the app is in the background.
         */
        public void setTipVisible(boolean visible) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (visible && tipEnabled && tip == null) {
                tip = new TextView(ScreenService.this);
                tip.setText("投屏中");
                tip.setTextColor(Color.WHITE);
                tip.setBackgroundColor(0xcc0099ff);
                tip.setPadding(24, 12, 24, 12);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.TOP | Gravity.END;
                windowManager.addView(tip, params);
            } else if (!visible && tip != null) {
                windowManager.removeView(tip);
                tip = null;
            }
        }

        public void stopRecord() {

            AppLog.d();
            // Clearing projecting ends the FrameSender loop and stops sendFrame at its next
            // packet.
            projecting = false;
            if (encoder != null) {
                encoder.stop();
                encoder = null;

            }
            if (connection != null) {
                connection.disconnect();
                connection.close();
            }
            JniTest.closeTcp();


        }

        public ScreenService getService() {
            return ScreenService.this;
        }
    }
}
