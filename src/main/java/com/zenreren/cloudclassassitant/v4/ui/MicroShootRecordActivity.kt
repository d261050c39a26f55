/*
 * Records a video clip with the camera view, shows a running timer while it records, then passes
 * the finished clip to the video-edit library for cropping and opens the publish screen with the
 * cropped result. The record button toggles between startRecording and stopVideo, and the camera
 * then delivers the clip asynchronously to the CameraListener, which calls cropVideo. The flags
 * recording, exiting and recordFile decide whether a delivered clip is used or dropped. Leaving
 * through the exit button, the back key or onStop cancels the recording and the timer, so that no
 * late clip is cropped.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import logging.AppLog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.frank.videoedit.common.VideoEditFun
import com.frank.videoedit.listener.VideoEditFunCallback
import com.frank.videoedit.listener.VideoEditFunPicCallback
import com.frank.videoedit.loadpic.ImageManager
import com.zenreren.cloudclassassitant.R
import com.zenreren.cloudclassassitant.databinding.ActivityMicroShootRecordBinding
import com.zenreren.cloudclassassitant.util.DialogUtil
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MicroShootRecordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMicroShootRecordBinding
    private val tag = "AutoDyneRecordActivity"
    /**
     * Output file of the current recording; a delivered clip is used only if its file equals this
     * one, and onStop sets it to null to drop an abandoned clip.
     */
    private var recordFile: File? = null
    private var recording = false
    private var elapsedSeconds = 0
    /**
     * The same id is used to post each timer tick and to cancel pending ticks, so removeMessages
     * with it stops the timer.
     */
    private val timerMessageId = 0
    private var publishPath: String? = null
    /**
     * Set only by the confirmed exit dialog; once true, any clip delivered afterwards is ignored.
     */
    private var exiting = false

    private fun init() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding.cameraView.addCameraListener(object : CameraListener() {
            override fun onVideoTaken(result: VideoResult) {
                // Set by the exit dialog before stopVideo(), so the clip that the stopped
                // recording still delivers is dropped instead of being sent to cropping and
                // publishing. A clip whose file is no longer recordFile (cleared in onStop) is
                // dropped as well.
                if (exiting || result.file != recordFile) {
                    return
                }
                super.onVideoTaken(result)
                if (result.file.absolutePath != null) {
                    // cropVideo finishes this activity, so a delivered clip ends the recording
                    // screen.
                    cropVideo(result.file.absolutePath)
                }
                LogUtils.d(tag, "onVideoTaken: " + result.file.absolutePath)
            }

            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
            }
        })

        binding.secondImage.setOnClickListener {

            // Starting a recording hides the camera-switch button. Stopping resets the UI and
            // timer, and stopVideo makes the camera deliver the clip later to onVideoTaken.
            if (recording.not()) {
                startRecording()
                binding.thirdImage.visibility = View.INVISIBLE
            } else {
                recording = false
                binding.superTextView.visibility = View.GONE
                binding.secondImage.setImageResource(R.mipmap.icon_start_live_2)
                binding.cameraView.stopVideo()
                timerHandler.removeMessages(timerMessageId)
            }
        }

        binding.thirdImage.setOnClickListener {

            val front = binding.cameraView.facing == Facing.FRONT
            if (front) {
                binding.cameraView.facing = Facing.BACK
            } else {
                binding.cameraView.facing = Facing.FRONT
            }
        }

        // onResume reopens the camera if onStop closed it.
        binding.cameraView.open()

        // The back key also routes here through onBackPressed, so leaving mid-recording always
        // asks for confirmation.
        binding.firstImage.setOnClickListener {
            if (recording) {
                DialogUtil.showDisconnectScreen(
                    this@MicroShootRecordActivity, "当前正在录制确定退出吗?",
                    ConfirmExitCallback(this)
                )
            } else {
                finish()
            }
        }
    }

    /**
     * exiting is set before stopVideo so the clip produced by the stopped recording is dropped in
     * onVideoTaken instead of being cropped after the screen closes.
     */
    private class ConfirmExitCallback(val activity: MicroShootRecordActivity) :
        DialogUtil.DialogCallback {
        override fun callSure() {

            with(activity) {
                exiting = true
                binding.cameraView.stopVideo()
                timerHandler.removeMessages(timerMessageId)
                finish()
            }

        }

        override fun callCancel() {
        }
    }

    /**
     * Clips go under the zenreren/video folder of external storage and are named with the
     * yyyyMMdd_HHmmss pattern, so two recordings started in the same second get the same file
     * name. The first timer tick is posted one second after the start.
     */
    private fun startRecording() {
        recording = true
        elapsedSeconds = 0
        val dirPath = Environment.getExternalStorageDirectory().toString() + "/zenreren/video/"
        val directory = File(dirPath)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val timeStr = sdf.format(Date())
        recordFile = File(directory, "$timeStr.mp4")
        binding.cameraView.takeVideoSnapshot(recordFile!!)

        binding.superTextView.visibility = View.VISIBLE
        binding.secondImage.setImageResource(R.mipmap.icon_end_live)
        timerHandler.sendEmptyMessageDelayed(timerMessageId, 1000L)
    }

    // Advances the recording timer once per second
    private val timerHandler = @SuppressLint("HandlerLeak")
    /**
     * Each tick adds one second, redraws the label and posts the next tick, so the timer runs
     * until removeMessages cancels the pending message.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            elapsedSeconds += 1

            // For example, 75 elapsed seconds become 75000 ms, which formatDuration shows as
            // 00:01:15.
            binding.superTextView.text = formatDuration(elapsedSeconds * 1000)

            sendEmptyMessageDelayed(timerMessageId, 1000)
        }
    }


    //裁切视频
    private fun cropVideo(path: String?) {

        // The callbacks are set on a shared singleton, so each call replaces the listeners
        // registered by an earlier call.
        VideoEditFun.getInstance().init(this)
        VideoEditFun.getInstance().setOnPicCallback(ImagePicCallback())
        VideoEditFun.getInstance().setOnFunCallback(object : VideoEditFunCallback {

            override fun cropPath(path: String?) {
                publishPath = path

                // This activity is finished right after the crop is launched, so the publish
                // screen is started from the application context.
                MicroCoursePublishActivity.start(applicationContext, publishPath)
                LogUtils.d(path)
            }


            override fun addTxt(path: String?) {
            }

            override fun error(result: String?) {
                LogUtils.e(tag, "cropVideo error: $result")
                ToastUtils.showShort(result ?: "视频裁切失败")
            }
        })
        VideoEditFun.getInstance().cropVideo(this, path)
        // The screen closes as soon as cropping starts; the result arrives later through the
        // callbacks registered above.
        finish()
    }


    /**
     * Thumbnails requested by path are loaded through ImageManager, while requests by resource id
     * load nothing.
     */
    private class ImagePicCallback : VideoEditFunPicCallback {

        // 根据路径设置缩略图
        override fun loadImage(path: String?, view: ImageView?) {
            ImageManager.getInstance().loadNormalPic(path, view)
        }

        override fun loadImage(id: Int, view: ImageView?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate: ")
        binding = ActivityMicroShootRecordBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera view is released here. Stopping the activity only closes the camera.
        binding.cameraView.close()
        binding.cameraView.destroy()
    }

    override fun onResume() {
        super.onResume()

        AppLog.debug(tag, "onResume")
        if (!binding.cameraView.isOpened) binding.cameraView.open()
    }


    /**
     * The camera is closed whenever the screen stops. An active recording is abandoned rather than
     * cropped: recordFile is cleared before stopVideo, so the clip that arrives later fails the
     * file check in onVideoTaken.
     */
    override fun onStop() {
        super.onStop()

        AppLog.debug(tag, "onStop")

        binding.cameraView.close()
        if (recording) {
            recording = false
            recordFile = null
            binding.superTextView.visibility = View.GONE
            binding.secondImage.setImageResource(R.mipmap.icon_start_live_2)
            binding.cameraView.stopVideo()
            timerHandler.removeMessages(timerMessageId)
        }
    }

    /**
     * The hours field appears only when it is above zero. For example, 3725000 ms is 3725 s, which
     * gives 01:02:05, while 59000 ms gives 00:00:59. Minutes wrap at 60, and any remainder below
     * one second is dropped.
     */
    fun formatDuration(millis: Int): String? {
        LogUtils.d(millis)
        val seconds = millis / 1000
        val second = seconds % 60
        val minute = seconds / 60 % 60
        val hour = seconds / 3600
        return if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, minute, second)
        } else {
            String.format("00:%02d:%02d", minute, second)
        }
    }

    /**
     * The back key takes the same path as the exit button, including the confirmation while
     * recording.
     */
    override fun onBackPressed() {
        binding.firstImage.performClick()
    }

    companion object Launcher {
        /**
         * The screen is launched with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MicroShootRecordActivity::class.java)
            activity.startActivity(intent)
        }
    }


}
