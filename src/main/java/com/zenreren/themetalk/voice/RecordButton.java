/*
 * Records a voice clip while the button is held. A long click opens a dialog, starts a
 * MediaRecorder that writes an AAC file under external storage, and starts a polling thread. Every
 * 200 ms the thread posts the volume level and elapsed time to a handler, which swaps the mic
 * image and updates the seconds counter; at MAX_TIME it posts to mHandler to finish. Touch events
 * decide the outcome: a release inside the button reports the file path and whole seconds to the
 * listener, while sliding out or releasing above the top edge deletes the file. The dialog views,
 * start time and listener are static, so every instance shares them.
 */
package com.zenreren.themetalk.voice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.themetalk.R;

import java.io.File;
import java.io.IOException;

/**
 * 长按录音按钮
 */
@SuppressLint("NewApi")
public class RecordButton extends TextView {

    private static final String TAG = "RecordButton";

    /**
     * 判断是否取消的y轴距离
     */

    private static final int DISTANCE_Y_CANCEL = 50;

    /**
     * 麦克风背景，显示音量的
     */
    private static ImageView view;

    /**
     * 录音的最长时间
     */

    public static final int MAX_TIME = 60500;

    /**
     * 录音的最小时间
     */
    private final static int MIN_INTERVAL_TIME = 1000;

    /**
     * 显示时间
     */
    private static TextView duraView;
    /**
     * Non-null only between a successful prepare/start and stopRecording. Reads and writes are
     * guarded by the instance lock, and the polling loop ends once it becomes null.
     */
    private MediaRecorder recorder;
    /**
     * 录音Dialog图片
     */
    private static int res[] = {R.drawable.mic_2,
            R.drawable.mic_3,
            R.drawable.mic_4,
            R.drawable.mic_5};

    /**
     * 录音Dialog
     */
    private Dialog recordIndicator;

    /**
     * 获取音量的线程
     */
    private ObtainDecibelThread thread;

    /**
     * 更新时间和音量的handler
     */
    private Handler volumeHandler;
    /**
     * Static, so setting it on any instance replaces the listener for all of them.
     */
    private static OnFinishedRecordListener finishedListener;
    /**
     * Path of the current output file. finishRecord treats null as "already finished" and sets it
     * back to null when done.
     */
    private String mFileName = null;
    private final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/zenreren/VoiceCache";

    /**
     * 长按才开始录音
     */
    private boolean mReady = false;

    /**
     * 是否想取消
     */
    private boolean iswantToCancel = false;
    /**
     * Written by the polling thread. finishRecord uses this value only when it has reached
     * MAX_TIME and otherwise measures the time itself.
     */
    private long mrecordTime = 0;
    private AppCompatActivity mActivity;

    /**
     * Raw Y of the latest touch event. The polling thread skips volume images while it is
     * negative, and ACTION_UP uses its sign to choose between finish and cancel.
     */
    private float y;

    /**
     * Lets cancelRecord act only once per gesture. ACTION_DOWN clears it, and finishRecord sets it
     * so a later cancel in the same gesture cannot delete a file that was already delivered.
     */
    private boolean miscanceled = false;
    private long startMills;
    private long endMills;

    public RecordButton(Context context) {
        super(context);
        Log.i(TAG, "init: 1");
        init();
    }


    /**
     * Set when the dialog opens. It is the base for the displayed seconds and for the duration
     * that is reported.
     */
    private static long startTime;
    private Rect mVoiceRect;
    private final int FINISH_RECCORD = 0;
    /**
     * Created on the thread that builds the view, so a MAX_TIME finish posted from the polling
     * thread runs finishRecord on that thread. The message code is not checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishRecord();
        }
    };
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    /**
     * Duration example: releasing 800 ms after the dialog opened gives elapsed 800, which is below
     * MIN_INTERVAL_TIME, so the file is deleted. Releasing at 5400 ms reports 5 seconds because of
     * integer division. A MAX_TIME finish with mrecordTime 60600 reports 60.
     */
    private void finishRecord() {
        // Already finished: the MAX_TIME message can follow ACTION_UP.
        if (mFileName == null) {
            return;
        }
        miscanceled = true;
        mReady = false;
        stopRecording();
        recordIndicator.dismiss();
        long elapsed = mrecordTime;

        if (elapsed < MAX_TIME) {
            elapsed = System.currentTimeMillis() - startTime;
        }

        if (elapsed < MIN_INTERVAL_TIME) {
            ToastUtils.showShort("时间太短");
            File file = new File(mFileName);
            file.delete();
        } else {
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(mFileName, (int) (elapsed / 1000));
            }
        }
        mFileName = null;
    }

    /**
     * Recording starts only on a long click, not on touch down, so a short tap never creates a
     * file.
     */
    private void init() {
        volumeHandler = new ShowVolumeHandler();
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Until this flag is set, ACTION_MOVE is ignored and ACTION_UP just resets.
                mReady = true;
                // The dialog is built before recording starts because the polling thread's
                // messages update the static image and text views created here.
                initDialogAndStartRecord();
                startRecording();
                startMills = System.currentTimeMillis();
                return false;
            }
        });
    }

    /**
     * 初始化Dialog
     */
    private void initDialogAndStartRecord() {
        // This sets startTime again, slightly before startRecording runs, so every duration is
        // measured from the moment the dialog appears.
        startTime = System.currentTimeMillis();
        recordIndicator = new Dialog(getContext(), R.style.talk_record_dialog_style);
        view = new ImageView(getContext());
        view.setImageResource(R.drawable.mic_2);
        recordIndicator.setContentView(view,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));


        duraView = new TextView(getContext());
        duraView.setText("  0\"  最长60\"");

        duraView.setTextColor(getResources().getColor(R.color.white));
        duraView.setTextSize(15);
        recordIndicator.addContentView(duraView,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

        recordIndicator.getWindow().getAttributes().gravity = Gravity.CENTER;
        recordIndicator.show();

    }

    /**
     * Used when the finger lifts before a long press. Because ACTION_DOWN cleared miscanceled,
     * cancelRecord still runs and deletes any leftover file that mFileName still names.
     */
    private void reset() {
        cancelRecord();
        iswantToCancel = false;
        mReady = false;
        setText("长按发送语音提问");
    }

    private class ObtainDecibelThread extends Thread {

        private volatile boolean running = true;

        public void run() {
            while (running && recorder != null) {
                if (!running) break;
                if (running) {
                    // While the finger is in the cancel zone, only the time counter is refreshed
                    // and the mic_cancel image stays. MAX_TIME is not checked in this branch.
                    if (iswantToCancel) {
                        Log.i(TAG, "run: iswantToCancel ");
                        mrecordTime = System.currentTimeMillis() - startTime;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        volumeHandler.sendEmptyMessageDelayed(-1, 0);
                        continue;
                    }
                    int amplitude;
                    // Shares the lock with stopRecording, so getMaxAmplitude is never called after
                    // the recorder has been released. Null is checked again inside the lock.
                    synchronized (RecordButton.this) {
                        if (recorder == null) break;
                        amplitude = recorder.getMaxAmplitude();
                    }
                    // A zero amplitude is skipped. Negative y keeps the volume image from changing
                    // while the finger is above the top edge.
                    if (amplitude != 0 && y >= 0) {
                        // Level is 10*log10(amplitude). For example, amplitude 1000 gives level 30,
                        // which is index 1 (mic_3). Each index must stay within res.
                        int level = (int) (10 * Math.log(amplitude) / Math.log(10));
                        // Example: amplitude 200 gives level 23, which is index 0 (mic_2);
                        // amplitude 5000 gives level 36, which is index 2.
                        if (level < 26) {
                            volumeHandler.sendEmptyMessage(0);
                        } else if (level < 32) {
                            volumeHandler.sendEmptyMessage(1);
                        } else if (level < 38) {
                            volumeHandler.sendEmptyMessage(2);
                        } else {
                            volumeHandler.sendEmptyMessage(3);
                        }
                    }

                    volumeHandler.sendEmptyMessage(-1);
                    mrecordTime = System.currentTimeMillis() - startTime;
                    Log.i(TAG, "run: recored time" + mrecordTime);
                    // At 60500 ms the counter already shows 60. This requests the finish on
                    // mHandler's thread and ends the loop after the current sleep.
                    if (mrecordTime >= MAX_TIME) {
                        mHandler.sendEmptyMessage(FINISH_RECCORD);
                        running = false;
                    }

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }


        }

        /**
         * Only clears the flag, so the loop stops after its current 200 ms sleep at the latest.
         */
        public void exit() {
            running = false;
        }

    }

    /**
     * Message what -1 refreshes the seconds text; values 0 to 3 index into res. It writes to the
     * static views of the most recently opened dialog.
     */
    static class ShowVolumeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                //设置更新时间
                duraView.setText("  " + (System.currentTimeMillis() - startTime) / 1000 + "\"  最长60\"");
            } else {
                //设置音量大小
                view.setImageResource(res[msg.what]);
            }
        }
    }

    /**
     * MediaRecorder needs this order: source, then output format, then encoder and output file,
     * then prepare, then start. If prepare fails, the recorder is released and cancelRecord closes
     * the dialog and deletes the file.
     */
    private void startRecording() {
        //开始录音回调
        if (finishedListener != null)
            finishedListener.onStartRecord();
        // Each recording gets a new file named from the current time in milliseconds. setSavePath
        // creates the folder when needed.
        setSavePath(SAVE_PATH + "/tmp_sound_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioChannels(1);
        recorder.setAudioEncodingBitRate(4000);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(mFileName);
        try {
            recorder.prepare();
        } catch (IOException e) {

            e.printStackTrace();
            recorder.release();
            recorder = null;
            cancelRecord();
            return;
        }
        recorder.start();
        // The thread is started after start() so that its loop condition sees a non-null recorder.
        thread = new ObtainDecibelThread();
        thread.start();
        //开始录音的时候振动一下
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

    }

    /**
     * The thread is signalled first, then the recorder is stopped and cleared under the lock. The
     * null checks make repeat calls do nothing.
     */
    private void stopRecording() {
        Log.i(TAG, "stopRecording: ");
        if (thread != null) {
            thread.exit();
            thread = null;
        }
        synchronized (this) {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        }

    }

    /**
     * Example with width 300 and height 100: x of -5 cancels, y of -60 cancels, and y of 140 does
     * not, since the limit is 150. There is no horizontal margin.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    public void cancelRecord() {
        Log.i(TAG, "cancelRecord: ");
        if(miscanceled){
            Log.i(TAG, "cancelRecord: return");
            return;
        }
        miscanceled = true;
        stopRecording();
        if (recordIndicator != null) {
            recordIndicator.dismiss();
        }
        if (mFileName != null) {
            File file = new File(mFileName);
            file.delete();
        }

        iswantToCancel = false;
        mReady = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
         // Stored in the field for every event. The local y inside ACTION_MOVE is a separate,
         // shadowing variable.
         y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setText("松开发送");
                // A new gesture re-arms cancelRecord.
                miscanceled = false;
                Log.i(TAG, "onTouchEvent: "+finishedListener);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mReady)
                    break;
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (!iswantToCancel && wantToCancel(x, y)) {
                    Log.i(TAG, "onTouchEvent: ACTION_MOVE");
                    iswantToCancel = true;
                    view.setImageResource(R.drawable.mic_cancel);
                } else if (iswantToCancel && y >= 0 && !wantToCancel(x, y)) {
                    iswantToCancel = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent: ACTION_UP " + this.y);
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                setText("长按发送语音提问");
                if (iswantToCancel) {
                    cancelRecord();
                    iswantToCancel = false;
                } else {
                    // Without the cancel flag, a release between -50 and 0 pixels above the top
                    // edge still cancels, even though the cancel image was never shown.
                    if (this.y >= 0) {
                        finishRecord();
                    } else if (this.y < 0) {
                        cancelRecord();
                    }

                    iswantToCancel = false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                Log.i(TAG, "onTouchEvent: ACTION_CANCEL");
                break;
        }
        // Every event is passed to TextView so that View's long-press detection can fire the long
        // click listener.
        return super.onTouchEvent(event);
    }


    /**
     * onStartRecord fires before the recorder is created. onFinishedRecord receives the file path
     * and whole seconds, which are at least 1.
     */
    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath, int time);

        public void onStartRecord();
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
        Log.i(TAG, "setOnFinishedRecordListener: "+finishedListener);
    }

    /**
     * Creates the parent folder from the part of the path up to and including the last slash. For
     * example, /a/b/c.aac makes /a/b/.
     */
    public void setSavePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parentDir = new File(path.substring(0, path.lastIndexOf("/") + 1));
            parentDir.mkdirs();
        }
        mFileName = path;
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i(TAG, "init: 3");
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "init: 2");
        init();
    }

    public void setActivity(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }


}
