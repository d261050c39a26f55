/*
 * Hub screen for micro courses. Its labels open camera shooting (only after camera, audio and
 * storage permissions are granted), screen recording, a course library chosen by server version,
 * the user's own courses, or a single-video picker. A picked video's path goes from
 * onActivityResult into videoPath. initVideoEditor then sets up the editor singleton with
 * callbacks and starts a crop. The cropped path is stored in recordPath and handed to the publish
 * screen, and the editor singleton is destroyed in onDestroy.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.frank.videoedit.common.VideoEditFun
import com.frank.videoedit.listener.VideoEditFunCallback
import com.frank.videoedit.listener.VideoEditFunPicCallback
import com.frank.videoedit.loadpic.ImageManager
import com.zenreren.cloudclassassitant.common.ConstDefine
import com.zenreren.cloudclassassitant.common.Glide4Engine
import com.zenreren.cloudclassassitant.databinding.ActivityMiniCourseRecordBinding
import com.zenreren.cloudclassassitant.ui.BaseActivity
import com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting
import com.zhongjh.albumcamerarecorder.settings.CameraSetting
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting
import com.zhongjh.common.entity.SaveStrategy
import com.zhongjh.common.enums.MimeType
import com.permissionx.guolindev.PermissionX

class MicroCourseRecordActivity : BaseActivity() {

    /**
     * Tags the picker launched in chooseVideo, and onActivityResult matches this value to read the
     * chosen file.
     */
    private val requestCode = 236
    private val cameraRequestCode = 101
    /**
     * Assigned in onCreate before init runs, so the click handlers set up in init can use it.
     */
    private lateinit var binding: ActivityMiniCourseRecordBinding

    companion object {

        /**
         * Starts the screen with no extras, since onCreate reads none.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MicroCourseRecordActivity::class.java)
            activity.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMiniCourseRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        // textFour shows the title and also works as the back control, which finishes the screen
        // further down.
        binding.textFour.text = "微课录制"

        binding.textSix.setOnClickListener {
            // Shooting opens only when every listed permission is granted. Otherwise the denied
            // names are shown in a long toast and nothing opens.
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        MicroShootRecordActivity.start(this)
                    } else {
                        Toast.makeText(
                            this,
                            "These permissions are denied: $deniedList",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                }
        }

        binding.textFive.setOnClickListener {
            MicroCourseScreenRecordActivity.start(this)
        }

        binding.textFour.setOnClickListener {
            finish()
        }
        binding.textOne.setOnClickListener {
            chooseVideo()
        }

        binding.textThree.setOnClickListener {
            // A server version of 6411 or above opens MicroListActivityV42, and any lower version
            // opens the V4 library screen.
            if (ConstDefine.SERVER_VERSION >= 6411) {
                MicroListActivityV42.start(this)
            } else {
                MicroCourseLibraryActivityV4.start(this@MicroCourseRecordActivity)
            }
        }

        binding.textTwo.setOnClickListener {
            MicroCourseMineActivity.start(this)
        }
    }

    /**
     * Configures the media picker for videos and launches it for a result tagged with requestCode.
     * The selection comes back through onActivityResult.
     */
    fun chooseVideo() {
        val cameraSetting = CameraSetting().mimeTypeSet(MimeType.ofVideo())
        // With integer division, if ScreenUtils.getScreenWidth() returns 1080 the grid size is 1080 / 5 - 5 = 211.
        val albumSetting = AlbumSetting(true).mimeTypeSet(MimeType.ofVideo())
            .showSingleMediaType(true)
            .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
            .countable(true)
            .originalEnable(true)
            .maxOriginalSize(10)
        MultiMediaSetting.from(this)
            .choose(MimeType.ofAll())
            .apply {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                albumSetting(albumSetting)
                // Files the picker saves go through the given file-provider authority into a
                // relative temp folder.
                allStrategy(
                    SaveStrategy(
                        true,
                        "com.zenreren.cloudclassassitant.fileprovider",
                        "zenreren/temp"
                    )
                )
                imageEngine(Glide4Engine()) //引擎，此处是glide实现的
                maxSelectablePerMediaType(1, 1, 1, 0, 0, 0, 0)
            }
            .forResult(requestCode)
    }

    /**
     * Passes the editor's path-based image loads to ImageManager and ignores index-based loads.
     */
    class ImageLoadCallback : VideoEditFunPicCallback {
        override fun loadImage(path: String, view: ImageView) {
            ImageManager.getInstance().loadNormalPic(path, view)
        }

        override fun loadImage(index: Int, view: ImageView) {}
    }

    private var videoPath: String? = null
    /**
     * Must run after videoPath is set. It initialises the editor with the application context and
     * registers both callbacks before starting the crop, so the result reaches cropPath.
     */
    private fun initVideoEditor() {
        VideoEditFun.getInstance().init(applicationContext)
        VideoEditFun.getInstance().setOnPicCallback(ImageLoadCallback())
        VideoEditFun.getInstance().setOnFunCallback(object : VideoEditFunCallback {
            // Keeps the cropped file's path in recordPath and passes it straight to the publish
            // screen.
            override fun cropPath(path: String) {
                recordPath = path
                LogUtils.d(path)
                MicroCoursePublishActivity.start(
                    this@MicroCourseRecordActivity,
                    recordPath
                )
            }

            override fun addTxt(path: String) {

            }

            // Editor errors appear only as a short toast.
            override fun error(message: String) {
                ToastUtils.showShort(message)
            }
        })
        VideoEditFun.getInstance().cropVideo(this, videoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                this.requestCode -> {
                    // The non-null assertion throws if an OK result arrives with null data.
                    val localFileList = MultiMediaSetting.obtainLocalFileResult(data!!)
                    if (localFileList != null) {
                        // Only the first selected file is edited, and a null result list skips the
                        // editor.
                        videoPath = localFileList.get(0).path
                        LogUtils.d(videoPath)
                        initVideoEditor()
                    }

                }
            }
        }
    }

    /**
     * Destroys the editor singleton whether or not a video was edited on this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        VideoEditFun.getInstance().destroy()
    }


    /**
     * Written by cropPath and then read when the publish screen is opened.
     */
    private var recordPath: String? = null


}
