/*
 * Shows a PC screen in a full-screen video view and turns touches on an overlay into mouse
 * messages, scaled to the PC resolution and sent over TCP. onCreate works out how the PC picture
 * fits the device and stores the vertical letterbox offset and picture height that the touch
 * listener uses. It then requests the stream, and the stream path comes back later as an event
 * handled in receiveMessage. A static timestamp, shared with isDoubleClick, turns two quick taps
 * into a double-click message. onDestroy unregisters and tells the PC to stop pushing.
 */
package com.zenreren.cloudclassassitant.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import logging.AppLog;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.cylavik.smartplayer.DaniuVideoView;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PcScreenSyncActivity extends AppCompatActivity {

    /**
     * Only mouseRightClick adds to this queue; it is unbounded, so put does not block for lack of
     * room.
     */
    private LinkedBlockingQueue<String> messageQueue = new LinkedBlockingQueue<>();
    private DaniuVideoView videoView;
    private View touchView;

    /**
     * Read from preferences, with a fixed fallback address when none is stored.
     */
    private String serverIp = SPUtils.getInstance().getString("PC_SCREEN_SYNC_IP", "192.168.129.125");
    private int serverPort = 9999;
    private float lastX;
    private float lastY;
    private final int minMoveDistance = 1;
    private int offsetY;
    private float pressStartX;
    private int moveDeltaX;
    /**
     * Defaults that onCreate replaces with the sizes held in ConstDefine.
     */
    private int pcHeight = 768;
    private int pcWidth = 1360;
    private ProgressBar loadingProgress;
    private ImageView exitButton;
    private int deviceHeight;
    private int deviceWidth;
    /**
     * Set by a move that actually sends a message, and cleared on each press; a release after a
     * drag never counts toward a double click.
     */
    boolean hasMoved = false;
    boolean connected = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        setContentView(R.layout.activity_pc_device_screen_heightmax);

        touchView = findViewById(R.id.view_touch);
        videoView = (DaniuVideoView) findViewById(R.id.surface_view);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        exitButton = (ImageView) findViewById(R.id.imgbtn_exit);

        AppManager.getAppManager().addActivity(this);

        EventBus.getDefault().register(this);

        AppLog.e("  " + ScreenUtils.getAppScreenWidth());
        pcHeight = ConstDefine.pcScreenheight;
        pcWidth = ConstDefine.pcScreenwidth;

        deviceHeight = ScreenUtils.getScreenHeight();
        // The width comes from the app screen width, while the height is the full screen height
        // and may be reduced below to the picture height.
        deviceWidth = ScreenUtils.getAppScreenWidth();


        // This is the value from ScreenUtils.getScreenWidth() divided by the PC aspect ratio. With 1360x768 the
        // ratio is about 1.771, so a value of 1920 gives 1084.
        offsetY = (int) (ScreenUtils.getScreenWidth() * 1.0f / (pcWidth * 1.0f / pcHeight));
        // A picture at least as tall as the screen needs no vertical correction. Otherwise the
        // picture height replaces deviceHeight and offsetY becomes half the leftover space. With a
        // 1200-pixel-high screen and a 1084-pixel picture, offsetY is (1200 - 1084) / 2 = 58.
        if (offsetY >= deviceHeight) {
            offsetY = 0;
        } else {
            deviceHeight = offsetY;
            offsetY = (ScreenUtils.getScreenHeight() - offsetY) / 2;
        }
        init();


        // Sent only after EventBus registration, so the reply carrying the stream path can be
        // received.
        TcpUtil.getInstance().sendMessage("MP_START_PUSHRTMP");


    }


    private void init() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // Every event is consumed, so the overlay gets the whole gesture and the video view
        // underneath receives no touches.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                //根据实际显示比例 纠正Y轴坐标
                y = y - offsetY;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        hasMoved = false;
                        lastX = x;
                        lastY = y;
                        pressStartX = x;

                        // A press sends absolute PC coordinates. With deviceWidth 1920 and pcWidth
                        // 1360, x = 960 maps to 680. With deviceHeight 1084 and pcHeight 768, a
                        // corrected y of 542 maps to 384.
                        int switchX = (int) ((pcWidth * 1.0f / deviceWidth) * x);
                        int switchY = (int) ((pcHeight * 1.0f / deviceHeight) * y);
                        AppLog.e("x " + x + " switchX " + switchX + " switchY " + switchY + "  y " + event.getY());
                        String msg = "MOUSE_SCREEN_LEFT_PRESS" + "|" + switchX + "|" + switchY;
                        TcpUtil.getInstance().sendMessage(msg);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //如果横坐标和纵坐标都小于1则不移动光标
                        int moveX = (int) (x - lastX);
                        int moveY = (int) (y - lastY);
                        int absx = Math.abs(moveX);
                        int absy = Math.abs(moveY);
                        if (absx < minMoveDistance && absy < minMoveDistance) {
                            break;
                        }

                        AppLog.e("x  " + moveX + "  y " + moveY + " lastx " + lastX + "  absx " + absx);
                        // Moves send relative deltas scaled the same way. A one-pixel move on a
                        // 1920-wide device scales to 0.708 and truncates to 0.
                        int switchMovewX = (int) ((pcWidth * 1.0f / deviceWidth) * moveX);
                        int switchMoveY = (int) ((pcHeight * 1.0f / deviceHeight) * moveY);
                        // When both deltas scale to zero, lastX and lastY stay unchanged, so small
                        // moves add up until they amount to at least one PC pixel: a later delta
                        // of 2 from the same anchor sends 1.
                        if (switchMovewX == 0 && switchMoveY == 0) {
                            break;
                        }
                        lastX = x;
                        lastY = y;
                        String moveMsg = "MOUSE_SCREEN_MOVE" + "|" + switchMovewX + "|" + switchMoveY;
                        AppLog.e("switchX " + switchMovewX + " switchY " + switchMoveY + " y " + y + " lasty " + lastY);
                        TcpUtil.getInstance().sendMessage(moveMsg);
                        hasMoved = true;
                        break;
                    // A cancelled gesture still releases the button on the PC, so it is not left
                    // pressed.
                    case MotionEvent.ACTION_CANCEL:
                        TcpUtil.getInstance().sendMessage("MOUSE_SCREEN_LEFT_UP");
                        break;
                    case MotionEvent.ACTION_UP:
                        //判断是否屏幕双击
                        try {
                            // Two tap releases less than 800 ms apart send the release followed by a
                            // double click. A drag never counts and starts the sequence again.
                            boolean doubleClick = !hasMoved && isDoubleClick();
                            // After a drag, the timestamp is reset so that the next tap starts a
                            // new double-click sequence.
                            if (hasMoved) {
                                lastClickTime = 0;
                            }
                            if (doubleClick) {
                                TcpUtil.getInstance().sendMessage("MOUSE_SCREEN_LEFT_UP");
                                TcpUtil.getInstance().sendMessage("MOUSE_DOUBLE_CLICK");
                            } else {
                                AppLog.e("x " + x + " switchX " + (int) ((pcWidth * 1.0f / deviceWidth) * x) + " switchY " + (int) ((pcHeight * 1.0f / deviceHeight) * y) +
                                        " mmovex " + moveDeltaX + " testx " + (x - pressStartX));
                                TcpUtil.getInstance().sendMessage("MOUSE_SCREEN_LEFT_UP");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
                return true;
            }
        });

        // Shows the spinner while the player buffers, and hides it when buffering ends or the
        // first frame renders.
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Posted to the view so the visibility change runs on its UI thread,
                        // whatever thread reports the event.
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgress.setVisibility(View.VISIBLE);
                            }
                        });

                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgress.setVisibility(View.GONE);
                            }
                        });

                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgress.setVisibility(View.GONE);
                            }
                        });

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Static, so it is shared by every instance of this activity and survives from one session to
     * the next; it starts at zero.
     */
    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A lone release records lastClickTime and a double click clears it, so the 800 ms window
        // is measured from the last single release. A zero or negative gap never counts as a double click.
        if (0 < timeD && timeD < 800) {
            lastClickTime = 0;
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public void moveClick(View moveView) {
        AppLog.e(touchView.getWidth());
    }


    /**
     * Queues the right-button marker; any interruption is only printed.
     */
    public void mouseRightClick(View view) {
        try {
            String msg = "BUTTON3_MASK";
            messageQueue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void mouseLeftClick(View view) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback is stopped first, then the app-manager, EventBus and push-start steps from
        // onCreate are undone.
        videoView.stopPlayback();
        
        AppManager.getAppManager().removeActivity(this);
        EventBus.getDefault().unregister(this);
        TcpUtil.getInstance().sendMessage("MP_STOP_PUSHRTMP");

    }

    /**
     * Delivered on the main thread, so setVideoPath runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.e(msg);

            // TCP messages are pipe-separated and must have at least two fields. An MT_PUSHRTMP
            // message carries the stream path as its third field.
            String[] msgArray = msg.split("\\|");
            if (msgArray[1].equals("MT_PUSHRTMP")) {
                videoView.setVideoPath(msgArray[2]);
            }
        }

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Both the exit button and the back key go through this confirmation; only confirming finishes
     * the activity, and cancelling does nothing.
     */
    private void showExitDialog() {

        DialogUtil.showDisconnectScreen(this, "确定退出远程控屏吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }
}
