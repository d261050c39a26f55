/*
 * Runs a multi-page whiteboard that is drawn on while the screen is recorded, then sends the
 * recording through a crop step and on to MicroCoursePublishActivity. onCreate inflates the
 * binding, init wires the controls, asks for permissions and builds the recorder, and
 * setupPagesCount then builds five DoodleCanvas pages and shows the first. currentPage indexes
 * doodlePages and pageStates together. penColor, penSize and toolMode are carried across page
 * switches and applied again to the page that comes in. recordState moves between stopped,
 * recording and paused through the buttons and ScreenRecordCallback, and TimerHandler counts
 * seconds while recording.
 */
package com.zenreren.cloudclassassitant.v4.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import cn.hzw.doodle.DoodleBitmap
import cn.hzw.doodle.DoodleColor
import cn.hzw.doodle.DoodleOnTouchGestureListener
import cn.hzw.doodle.DoodleParams
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleShape
import cn.hzw.doodle.DoodleText
import cn.hzw.doodle.DoodleTouchDetector
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.IDoodleListener
import cn.hzw.doodle.core.IDoodle
import cn.hzw.doodle.core.IDoodleColor
import cn.hzw.doodle.core.IDoodleItem
import cn.hzw.doodle.core.IDoodleItemListener
import cn.hzw.doodle.core.IDoodlePen
import cn.hzw.doodle.core.IDoodleSelectableItem
import cn.hzw.doodle.core.IDoodleShape
import cn.forward.androids.utils.ImageUtils
import cn.forward.androids.utils.LogUtil
import cn.forward.androids.utils.Util
import com.blankj.utilcode.util.LogUtils
import com.permissionx.guolindev.PermissionX
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ScreenUtils
import com.frank.screenprojection.screenrecorder.helper.ScreenRecordHelper
import com.frank.videoedit.common.VideoEditFun
import com.frank.videoedit.listener.VideoEditFunCallback
import com.zenreren.cloudclassassitant.R
import com.zenreren.cloudclassassitant.common.Glide4Engine
import com.zenreren.cloudclassassitant.databinding.ActivityScreenRecordBinding
import com.zenreren.cloudclassassitant.ui.BaseActivity
import com.zenreren.cloudclassassitant.util.DialogUtil
import com.zenreren.cloudclassassitant.view.IMGColorGroup
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting
import com.zhongjh.albumcamerarecorder.settings.CameraSetting
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting
import com.zhongjh.common.entity.SaveStrategy
import com.zhongjh.common.enums.MimeType
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import logging.AppLog
import com.frank.screenprojection.screenrecorder.helper.ScreenRecorderCallback
import com.frank.videoedit.listener.VideoEditFunPicCallback
import com.frank.videoedit.loadpic.ImageManager

class MicroCourseScreenRecordActivity : BaseActivity() {

    /**
     * Set in onCreate before init runs, so every later reader finds it assigned.
     */
    private lateinit var binding: ActivityScreenRecordBinding

    /**
     * Null until both permissions are granted, and null again after onDestroy; every use goes
     * through ?., so the record buttons do nothing without it.
     */
    private var recorder: ScreenRecordHelper? = null

    /**
     * Holds stoppedState (0), recordingState (1) or pausedState (2), and starts stopped.
     */
    private var recordState = 0

    /**
     * Receives the cropped video path from the editor callback just before the publish screen
     * starts.
     */
    private var savedFilePath: String? = null

    /**
     * Holds the last string ScreenRecordCallback.onMessage received.
     */
    private var pendingTitle: String? = null

    /**
     * Incremented once per TimerHandler tick and reset to 0 on start and on stop. It is shown as
     * formatDuration(elapsedSeconds * 1000).
     */
    private var elapsedSeconds = 0

    /**
     * Used as the what code both to post ticks and to remove them, so a pause removes exactly the
     * pending tick.
     */
    private var timerMessageId = 0

    /**
     * The page that tools, colors and sizes act on. It is reassigned by setupPages,
     * setupPagesCount and every page switch, and cleared in onDestroy.
     */
    private var currentDoodle: IDoodle? = null

    /**
     * Shows one page view at a time: each switch removes the current page's view before adding the
     * next one.
     */
    private var doodleContainer: FrameLayout? = null

    /**
     * Created in init. setupPages and the page listeners read it with !!, so init must run before
     * setupPagesCount.
     */
    private var doodleParams: DoodleParams? = null

    /**
     * The last size passed to any page's setSize, kept so that another page can be given the same
     * size. It is 0 until the first setSize, and onReady uses it only when it is above 0.
     */
    private var penSize = 0f

    /**
     * Zero-based index into doodlePages and pageStates, kept between 0 and 4 by the page buttons.
     */
    private var currentPage = 0

    /**
     * Counts taps on the add-page button that were not refused; the page label does not read it.
     */
    private var totalPages = 1


    /**
     * Sets up doodleParams and every toolbar listener, and starts the permission request. It
     * builds no pages, so currentDoodle stays null until setupPagesCount runs.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun init() {


        // Placeholder size label; DoodleCanvas.setSize replaces it with the integer pen size.
        binding.textView4.text ="14"

        doodleContainer = findViewById(R.id.doodle_container)

        // The request completes asynchronously, so recorder can still be null while the listeners
        // below are attached.
        requestPermissions()

        //初始化涂鸦
        doodleParams = DoodleParams()

        // onReady copies mPaintColor into each page as its first color.
        with(doodleParams!!) {
            mIsFullScreen = true
            mPaintColor = Color.RED
        }

        // Mirrors the red initial color in doodleParams.mPaintColor so page switches and
        // setPenColorToDoodle re-apply the same color.
        penColor = Color.RED

        doodleParams?.mImagePath =
            Environment.getExternalStorageDirectory().absolutePath + "/Pictures/Screenshots/Screenshot_20220120-165543.png"

        // A long press asks for confirmation, then clears only the page that is shown.
        binding.imageView4.setOnLongClickListener {
            showDisconnectScreenClear()
            true
        }
        // Toggles between pause and resume and does nothing while stopped. Pausing removes the
        // pending tick, so the clock freezes. Resuming posts a new first tick one second later, so
        // a part-second before the pause is dropped.
        binding.superTextView1.setOnClickListener {
            when (recordState) {
                recordingState -> {
                    recordState = pausedState
                    recorder?.pause()
                    binding.superTextView1.setCompoundDrawablesWithIntrinsicBounds(
                        binding.superTextView1.resources.getDrawable(R.drawable.on),
                        null,
                        null,
                        null
                    )
                    timerHandler.removeMessages(timerMessageId)
                }

                pausedState -> {
                    recorder?.resume()
                    recordState = recordingState
                    binding.superTextView1.setCompoundDrawablesWithIntrinsicBounds(
                        binding.superTextView1.resources.getDrawable(R.drawable.off),
                        null,
                        null,
                        null
                    )
                    timerHandler.sendEmptyMessageDelayed(timerMessageId, 1000)
                }
            }
        }

        // From stopped it only calls start(); the switch to recordingState and the first tick come
        // later, from ScreenRecordCallback.onStart.
        binding.imageView10.setOnClickListener {
            if (recordState == stoppedState) {
                recorder?.start()
            } else if (recordState == recordingState) {
                recordState = pausedState
                binding.imageView10.setImageResource(R.drawable.recorder_start)
                recorder?.pause()
                timerHandler.removeMessages(timerMessageId)
            } else if (recordState == pausedState) {
                recorder?.resume()
                recordState = recordingState
                binding.imageView10.setImageResource(R.drawable.recorder_pause)
                timerHandler.sendEmptyMessageDelayed(timerMessageId, 1000)
            }
        }




        // Exits at once when stopped; otherwise the exit has to be confirmed first, so the
        // recording is stopped in order.
        binding.textView6.setOnClickListener {
            if(recordState == recordingState || recordState == pausedState) {
                showExitConfirm()
            } else {
                finish()
            }
        }

        // Sets stoppedState before calling stop(), hides the time and stop controls, shows the
        // start button again and resets the counter.
        binding.superTextView2.setOnClickListener {
            binding.constraintLayout2.visibility = View.GONE
            binding.imageView10.visibility = View.VISIBLE
            recordState = stoppedState
            binding.imageView10.setImageResource(R.drawable.recorder_start)
            recorder?.stop()
            timerHandler.removeMessages(timerMessageId)
            binding.superTextView2.visibility = View.GONE
            binding.superTextView1.visibility = View.GONE
            elapsedSeconds = 0
        }

         // Moves to the next of the five pages built in setupPagesCount rather than creating one.
         // The check at index 4 stops it from going past the last page.
         binding.imageView13.setOnClickListener {//add

             //创建页面
             if (currentPage == 4) {
                 ToastUtils.showShort("最多创建5个页面")
                 return@setOnClickListener
             }

             totalPages++

             doodleContainer!!.removeView(doodlePages[currentPage])
             //页码+1
             currentPage++

             currentDoodle = doodlePages[currentPage]
             // Applies the current tool and penColor to the incoming page, so it draws like the
             // page that was left.
             applyCurrentTool()
             setPenColorToDoodle()
             doodleContainer!!.addView(currentDoodle as DoodleView)

             // currentPage 1 shows "2/5", counted against maxPages.
             var pageNum = String.format("%d/%d", currentPage + 1, maxPages)

             binding.textView5.text = pageNum

         }

        // Steps back one page and applies the shared color and size to it. The color is written
        // into the page's own DoodleColor, and superButton is repainted from it.
        binding.imageView17.setOnClickListener {//上页
            if (currentPage > 0) {
                LogUtils.d(" ivPageUp  "+penSize)
                doodleContainer!!.removeView(doodlePages[currentPage])
                currentPage--
                currentDoodle = doodlePages[currentPage]
                applyCurrentTool()
                // When the page's color is not a DoodleColor, the color step is skipped, including
                // the superButton repaint.
                val doodleColor = currentDoodle!!.color as? DoodleColor
                doodleColor?.let {
                    it.setColor(penColor)
                    currentDoodle!!.setColor(it)
                    binding.superButton.setBackgroundColor(it.color)
                }
                currentDoodle!!.setSize(penSize)
                binding.seekBar.progress = penSize.toInt()
                doodleContainer!!.addView(currentDoodle as DoodleView)
                var pageNum = String.format("%d/%d", currentPage + 1, maxPages)
                binding.textView5.text = pageNum
            }
        }

        // Steps forward while the next index is below maxPages (index 4 at most). superButton is
        // painted with penColor first, so applyCurrentTool's setPen copies that color for brush,
        // text and bitmap. The posted setPenColorToDoodle applies penColor again 500 ms later.
        binding.imageView16.setOnClickListener {//下页
            if (currentPage < maxPages - 1) {
                doodleContainer!!.removeView(doodlePages[currentPage])
                currentPage++
                currentDoodle = doodlePages[currentPage]

                LogUtils.d(penColor)
                binding.superButton.setBackgroundColor(penColor)
                currentDoodle!!.setSize(penSize)
                binding.seekBar.progress = penSize.toInt()

                var pageNum = String.format("%d/%d", currentPage + 1, maxPages)
                binding.textView5.text = pageNum
                doodleContainer!!.addView(currentDoodle as DoodleView)

                doodleContainer!!.postDelayed({ setPenColorToDoodle() }, 500)
                applyCurrentTool()
            }
        }

        // Runs while currentDoodle is still null, because the pages are built after init returns.
        initColorPickers()
    }


    /**
     * One gesture listener per page, at the same index as its DoodleView in doodlePages, because
     * setupPages appends to both lists together. selectedItem reads the page's current item and
     * setSelectedItem replaces it; setSelectedItem(null) leaves the page with no current item.
     */
    private val pageStates = ArrayList<DoodleOnTouchGestureListener>()
    /**
     * Tool codes that applyCurrentTool recognises: brush 0, eraser 2, text 3 and bitmap 4.
     */
    private var brushTool = 0
    private val eraserTool = 2

    companion object {

        /**
         * Starts the activity with no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MicroCourseScreenRecordActivity::class.java))
        }
    }


    /**
     * Result code that onSaveFailed reports before the activity finishes.
     */
    private val canceledResultCode = -111

    /**
     * Base sizes that onReady multiplies by the page's unitSize to fill penSizes; for example,
     * mosaic 20 with unitSize 2 gives 40.
     */
    private val mosaicSize = 20

    private val copySize = 20

    private val textSize = 18

    private val bitmapSize = 80

    /**
     * The five canvases built by setupPagesCount, at the same indices as their gesture listeners
     * in pageStates.
     */
    private val doodlePages = ArrayList<DoodleView>()


    /**
     * Starts at -1 so that any mosaic level counts as changed in DoodleCanvas.setColor.
     */
    private var lastMosaicSize = -1

    /**
     * Values of recordState.
     */
    private val stoppedState = 0

    private val recordingState = 1

    private val pausedState = 2

    /**
     * Default size for each pen, filled in by onReady; each page that becomes ready overwrites the
     * entries.
     */
    private val penSizes = HashMap<IDoodlePen, Float>()

    private val doodleParamsKey = "key_doodle_params"

    /**
     * Extra key under which onSaved returns the saved image path.
     */
    private val imagePathKey = "key_image_path"


    /**
     * Denominator of the page label and upper bound for the next-page button; the number of pages
     * built comes from repeat(5) in setupPagesCount.
     */
    private var maxPages = 5

    /**
     * Built when the activity is constructed; it holds the activity only weakly.
     */
    private val timerHandler = TimerHandler(this)
    /**
     * Set to red in init and replaced whenever a color is picked; initColorPickers skips
     * preselecting when it is 0.
     */
    private var penColor: Int = 0

    /**
     * Created again by every setupPages call, so all pages share the instances from the last call.
     */
    private var fadeInAnimation: AlphaAnimation? = null
    private var fadeOutAnimation: AlphaAnimation? = null

    /**
     * Hide and show tasks for linearLayout3, replaced by each setupPages call. The touch listener
     * removes both before posting one, so it can only cancel a task that is still queued.
     */
    private var hidePanelTask: Runnable? = null
    private var showPanelTask: Runnable? = null

    /**
     * On confirmation, clears the shown page through DoodleCanvas.clear, which also drops the
     * selection and hides the redo button.
     */
    private fun showDisconnectScreenClear(){

        DialogUtil.showDisconnectScreen(
            this,
            "确认要清除画板内容吗？",
            object : DialogUtil.DialogCallback {
                override fun callCancel() {
                }

                override fun callSure() {
                    doodlePages[currentPage].clear()
                }
            }
        )

    }

    /**
     * Once true, ScreenRecordCallback.onMessage ignores the finished recording, so an exit skips
     * cropping and publishing.
     */
    private var exitConfirmed = false

    /**
     * On confirmation the flag is set before the stop button is clicked, so the result of that
     * stop is ignored; the activity then finishes. Cancel leaves recording untouched.
     */
    private fun showExitConfirm() {

        DialogUtil.showDisconnectScreen(
            this,
            "正在进行微课录制，确定退出吗？",
            object : DialogUtil.DialogCallback {
                override fun callSure() {
                    exitConfirmed = true
                    binding.superTextView2.performClick()
                    finish()
                }

                override fun callCancel() {
                }
            }
        )

    }

    // 裁剪视频，完成后进入发布页
    private fun cropVideo(path: String) {
        // Sets up the shared editor instance again on every call: the context, an image loader and
        // a callback, then it starts cropping. A crop result opens the publish screen with the new
        // path and finishes this activity; errors are only shown as a toast.
        VideoEditFun.getInstance().init(this)
        VideoEditFun.getInstance().setOnPicCallback(VideoEditPicLoader())
        VideoEditFun.getInstance().setOnFunCallback(object : VideoEditFunCallback {
            override fun cropPath(path: String) {
                savedFilePath = path
                MicroCoursePublishActivity.start(applicationContext, savedFilePath)
                LogUtils.d(path)
                finish()
            }

            override fun addTxt(path: String) {
            }

            override fun error(message: String) {
                ToastUtils.showShort(message)
            }
        })
        VideoEditFun.getInstance().cropVideo(this, path)
    }

    /**
     * 只有哪些画笔可以设置颜色，哪些不能设置
     */
    private val IDoodlePen.isDrawingPen: Boolean
        get() {
            // Eraser, bitmap, copy and mosaic report false; brush, text and any other pen report
            // true, so only those pass their color to a selected item.
            return this != DoodlePen.ERASER && this != DoodlePen.BITMAP &&
                    this != DoodlePen.COPY && this != DoodlePen.MOSAIC
        }


    /**
     * Builds one page: a blank base bitmap, a ready/save listener, the canvas, its selection and
     * gesture listeners, and a touch listener for the panel. It then appends the canvas and its
     * listener together. If the bitmap cannot be made, the activity finishes and nothing is
     * appended.
     */
    private fun setupPages() {
        var bmp: Bitmap? = ImageUtils.drawableToBitmap(getDrawable(R.drawable.blankscreen))
        LogUtils.d(binding.constraintLayout1.measuredHeight)

        if (bmp == null) {
            LogUtil.e("TAG", "bitmap is null!")
            finish()
            return
        }

        val optimizeDrawing: Boolean = doodleParams!!.mOptimizeDrawing
        // onReady configures currentDoodle and pageStates[currentPage] rather than the doodle
        // argument, so it acts on whichever page is current when it runs.
        val listener: IDoodleListener = object : IDoodleListener {

            // The size is doodleParams.mPaintUnitSize × unitSize when mPaintUnitSize > 0 (for
            // example, mPaintUnitSize = 3 and unitSize 2 give 6), else mPaintPixelSize when
            // mPaintPixelSize > 0, else the canvas default. A positive penSize, the last
            // size the user chose, overrides all of these.
            override fun onReady(doodle: IDoodle) {
                var size =
                    if (doodleParams!!.mPaintUnitSize > 0) doodleParams!!.mPaintUnitSize * currentDoodle!!.unitSize else 0f
                if (size <= 0) {
                    size = if (doodleParams!!.mPaintPixelSize > 0) {
                        doodleParams!!.mPaintPixelSize
                    } else {
                        currentDoodle!!.size
                    }
                }

                if (penSize  > 0) {
                    currentDoodle!!.setSize(penSize)
                }else{
                    currentDoodle!!.setSize(size)
                }
                // The tool is applied after the size and before the shape and color.
                applyCurrentTool()


                currentDoodle!!.setShape(DoodleShape.HAND_WRITE)
                currentDoodle!!.setColor(DoodleColor(doodleParams!!.mPaintColor))

                // A zoomer scale of 0 or below hides the zoomer label.
                if (doodleParams!!.mZoomerScale <= 0) {
                    findViewById<View>(R.id.tv_zoomer)!!.visibility = View.GONE
                }

                currentDoodle!!.setZoomerScale(doodleParams!!.mZoomerScale)

                pageStates[currentPage]!!.setSupportScaleItem(doodleParams!!.mSupportScaleItem)


                // Per-pen defaults: brush and eraser take the page's size, and the others are base
                // sizes scaled by unitSize.
                penSizes[DoodlePen.BRUSH] = currentDoodle!!.size
                penSizes[DoodlePen.MOSAIC] = mosaicSize * currentDoodle!!.unitSize
                penSizes[DoodlePen.COPY] = copySize * currentDoodle!!.unitSize
                penSizes[DoodlePen.ERASER] = currentDoodle!!.size

                penSizes[DoodlePen.TEXT] = textSize * currentDoodle!!.unitSize
                penSizes[DoodlePen.BITMAP] = bitmapSize * currentDoodle!!.unitSize
            }

            // With mSavePath empty, the image goes to DCIM/Doodle/<millis>.jpg. With
            // mSavePathIsDir true, mSavePath is a directory that gets a <millis>.jpg file.
            // Otherwise mSavePath is the file path itself. On success the path is returned under
            // imagePathKey with RESULT_OK; on any exception canceledResultCode is returned. The
            // activity finishes in both cases, and the callback always runs.
            override fun onSaved(doodle: IDoodle, bitmap: Bitmap, callback: Runnable) {
                val path = doodleParams!!.mSavePath
                val savePathIsDir = doodleParams!!.mSavePathIsDir
                val file: File
                val dir: File
                if (TextUtils.isEmpty(path)) {
                    dir = File(File(Environment.getExternalStorageDirectory(), "DCIM"), "Doodle")
                    file = File(dir, System.currentTimeMillis().toString() + ".jpg")
                } else {
                    if (savePathIsDir) { //保存目录
                        dir = File(path)
                        file = File(dir, System.currentTimeMillis().toString() + ".jpg")
                    } else { //设置了文件名
                        file = File(path)
                        dir = file.parentFile!!
                    }
                }
                // Creates the target directory and any missing parents before the stream opens.
                dir.mkdirs()
                var out: FileOutputStream? = null
                try {
                    out = FileOutputStream(file)
                    // Written as a JPEG at quality 95.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                    ImageUtils.addImage(contentResolver,file.absolutePath)

                    val intent = Intent()
                    intent.putExtra(imagePathKey, file.absolutePath)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    onSaveFailed(-2, e.message)
                } finally {
                    Util.closeQuietly(out)
                    callback.run()
                }
            }

            fun onSaveFailed(errorCode: Int, errorMsg: String?) {
               setResult(canceledResultCode);
                finish()
            }
        }
        // DoodleCanvas is an inner class, so it reads and writes the activity's page state
        // directly. The selection listener gets the canvas so it can switch edit mode, and
        // DoodleItemHolder is the gesture listener that keeps the selected item.
        val doodleCanvas = DoodleCanvas(this, bmp, optimizeDrawing, listener)
        val selectionListener = DoodleEventListener(this, doodleCanvas)
        val defaultTouchDetector = DoodleItemHolder(doodleCanvas, selectionListener)

        // Runs only when doodleParams.mChangePanelVisibilityDelay is greater than 0. A finger down
        // hides the panel after that many ms, and a finger up or cancel shows it after the same
        // delay. The opposite pending task is removed first, so only one is ever queued. Returning
        // false lets the canvas still handle the touch.
        doodleCanvas.setOnTouchListener { _, event ->

            if (doodleParams!!.mChangePanelVisibilityDelay > 0) {
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        binding.linearLayout3.removeCallbacks(hidePanelTask)
                        binding.linearLayout3.removeCallbacks(showPanelTask)
                        binding.linearLayout3.postDelayed(hidePanelTask, doodleParams!!.mChangePanelVisibilityDelay)
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        binding.linearLayout3.removeCallbacks(hidePanelTask)
                        binding.linearLayout3.removeCallbacks(showPanelTask)
                        binding.linearLayout3.postDelayed(showPanelTask, doodleParams!!.mChangePanelVisibilityDelay)
                    }
                }
            }
            false
        }

        // Pointing currentDoodle at the new canvas makes the setup calls below act on it. After
        // five builds it is the last page, until setupPagesCount resets it.
        currentDoodle = doodleCanvas
        doodleCanvas.setDefaultTouchDetector(DoodleTouchDetector(this.applicationContext, defaultTouchDetector))
        currentDoodle!!.setIsDrawableOutside( doodleParams!!.mIsDrawableOutside)
        currentDoodle!!.setDoodleMinScale(doodleParams!!.mMinScale)
        currentDoodle!!.setDoodleMaxScale(doodleParams!!.mMaxScale)

        // Both fades last 150 ms; hideWithAnimation and showWithAnimation use them.
        fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation!!.duration = 150
        fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)
        fadeOutAnimation!!.duration = 150
        hidePanelTask = Runnable { hideWithAnimation(binding.linearLayout3) }
        showPanelTask = Runnable { showWithAnimation(binding.linearLayout3) }

        // Both lists are appended together, so a page and its gesture listener share an index.
        doodlePages.add(doodleCanvas)
        pageStates.add(defaultTouchDetector)
    }

    @SuppressLint("NewApi", "SuspiciousIndentation")
    private fun requestPermissions() {

        PermissionX.init(this)
            .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    recorder = ScreenRecordHelper.Builder()
                        .setActivity(this)
                        .setFrameRate(25)
                        .setBitRate(20 * 1024 * 1000)
                        .setRecordCallback(ScreenRecordCallback(this))
                        .build()

                } else {
                    Toast.makeText(
                        this,
                        "These permissions are denied: $deniedList",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }

    /**
     * Handler() binds to the looper of the thread that creates it, the main thread here. Each tick
     * adds a second, updates the label and posts the next tick, so it keeps counting until its
     * message is removed or the activity is collected. For example, after 75 ticks the label reads
     * 01:15.
     */
    private class TimerHandler(activity: MicroCourseScreenRecordActivity) : Handler() {
        private val activityRef: WeakReference<MicroCourseScreenRecordActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            activity.elapsedSeconds++
            activity.binding.superTextView1.text = activity.formatDuration(activity.elapsedSeconds * 1000)
            sendEmptyMessageDelayed(activity.timerMessageId, 1000)
        }
    }

    /**
     * Tap point and target item stored by pickImageAt and read when the album result arrives.
     * Editing an existing item stores -1, -1.
     */
    private var touchX = 0f
    private var touchY = 0f
    private var pendingBitmapItem: DoodleBitmap? = null
    /**
     * Request code that sends the picker result to the album branch of onActivityResult.
     */
    private val albumRequestCode = 236

    /**
     * Stores the picked color, applies it to the shown page and paints superButton with it. The
     * page's setColor also recolors a selected item when the pen draws.
     */
    private fun onColorChecked(imgColorGroup: IMGColorGroup, group: RadioGroup, checkedId: Int) {
        LogUtils.d(imgColorGroup.checkColor)
        penColor = imgColorGroup.checkColor
        currentDoodle!!.setColor(DoodleColor(penColor))
        binding.superButton.setBackgroundColor(penColor)
    }

    /**
     * Small, normal and big map to sizes 12, 18 and 22. Through DoodleCanvas.setSize they also
     * update penSize, the seek bar, the label and any selected item; other ids change nothing.
     */
    private fun onSizeChecked(imgSizeGroup: RadioGroup, group: RadioGroup, checkedId: Int) {

        AppLog.e(imgSizeGroup.checkedRadioButtonId)
        if (imgSizeGroup.checkedRadioButtonId == R.id.rb_small) {
            currentDoodle!!.setSize(12f)
        } else if (imgSizeGroup.checkedRadioButtonId == R.id.rb_normal) {
            currentDoodle!!.setSize(18f)
        } else if (imgSizeGroup.checkedRadioButtonId == R.id.rb_big) {
            currentDoodle!!.setSize(22f)
        }

    }

    /**
     * 根据 toolMode 应用当前选中的涂鸦工具到 DoodleView
     */
    private fun applyCurrentTool() {
        // Any other toolMode value leaves the pen unchanged.
        when (toolMode) {
            brushTool -> currentDoodle!!.setPen(DoodlePen.BRUSH)
            eraserTool -> currentDoodle!!.setPen(DoodlePen.ERASER)
            textTool -> currentDoodle!!.setPen(DoodlePen.TEXT)
            bitmapTool -> currentDoodle!!.setPen(DoodlePen.BITMAP)
        }
    }

    private fun setPenColorToDoodle() {
        // Does nothing once currentDoodle is null, for example when the delayed call from the
        // next-page button runs after onDestroy.
        currentDoodle?.setColor(DoodleColor(penColor))
    }


    /**
     * brushTool is declared and set to 0 earlier, so toolMode starts at 0. textTool and bitmapTool
     * are only read when a method runs.
     */
    private var toolMode = brushTool // 当前工具模式
    private val textTool = 3
    private val bitmapTool = 4

    /**
     * Returns early when the view is already visible, so a repeated show task does not restart the
     * fade.
     */
    private fun showWithAnimation(vToAnim: View) {
        if (vToAnim.visibility == View.VISIBLE) {
            return
        }
        vToAnim.clearAnimation()
        vToAnim.startAnimation(fadeInAnimation)
        vToAnim.visibility = View.VISIBLE
    }

    /**
     * Returns early unless the view is visible. The view becomes GONE right after its fade-out
     * starts.
     */
    private fun hideWithAnimation(vToAnim: View) {
        if (vToAnim.visibility != View.VISIBLE) {
            return
        }
        vToAnim.clearAnimation()
        vToAnim.startAnimation(fadeOutAnimation)
        vToAnim.visibility = View.GONE
    }

    private fun initColorPickers(){
        // The color group's id comes from the album library's resources, while the size group's id
        // comes from this app's.
        val colorGroup = binding.popupPenColorSelect.container.findViewById<View>(com.zhongjh.albumcamerarecorder.R.id.cg_colors) as IMGColorGroup
        val sizeGroup = binding.popupPenColorSelect.container.findViewById<View>(R.id.cg_sizes) as RadioGroup

        colorGroup.setOnCheckedChangeListener { group, checkedId -> onColorChecked(colorGroup,group, checkedId)}
        sizeGroup.setOnCheckedChangeListener { group, checkedId -> onSizeChecked(sizeGroup, group, checkedId)}
        // Preselects the current color; penColor is red here because init set it before calling
        // this method.
        if (penColor != 0) {
            colorGroup.setCheckColor(penColor)
        }
    }

     /**
      * Dispatches on the clicked view's id. The tool buttons leave edit mode before changing the
      * pen, because leaving edit mode clears the selection and applies the pen again.
      */
     fun onClick(v: View?) {
         if (v!!.getId() == R.id.tool_brush) {

             toolMode = brushTool
             // Only the brush shows the color popup; the eraser hides it.
             binding.popupPenColorSelect.container.visibility = View.VISIBLE
             doodlePages[currentPage].setEditMode(false)
             currentDoodle!!.setPen(DoodlePen.BRUSH)
         } else if (v.getId() == R.id.tool_eraser) {
             toolMode = eraserTool
             binding.popupPenColorSelect.container.visibility = View.GONE
             doodlePages[currentPage].setEditMode(false)
             currentDoodle?.setPen(DoodlePen.ERASER)
         } else if (v.getId() == com.zhongjh.albumcamerarecorder.R.id.btn_undo) {
             currentDoodle!!.undo()
         } else if (v.getId() == R.id.btn_redo) {
             // Redoes one step; when nothing is redone, the redo button is hidden.
             if (!currentDoodle!!.redo(1)) {
                 binding.imageView8.visibility = View.GONE
             }
         } else if (v.getId() == R.id.doodle_btn_brush_edit) {
             //编辑模式
             doodlePages[currentPage].setEditMode(!doodlePages[currentPage].isEditMode)
         }else if (v.getId() == R.id.tool_bitmap) {
             toolMode = bitmapTool
             doodlePages[currentPage].setEditMode(false)
             currentDoodle!!.setPen(DoodlePen.BITMAP)
             ToastUtils.showShort("点击屏幕位置开始添加图片")
         }else if (v.getId() == R.id.btn_change_map) {
         }else if (v.getId() == R.id.tool_text) {
             toolMode = textTool
             doodlePages[currentPage].setEditMode(false)
             currentDoodle!!.setPen(DoodlePen.TEXT)
             ToastUtils.showShort("点击屏幕位置开始添加文字")
         }else if (v.getId() == R.id.btn_clear) {
             // Removes the selected item from the shown page, then clears the selection.
             currentDoodle!!.removeItem(pageStates[currentPage]!!.selectedItem)
             pageStates[currentPage]!!.setSelectedItem(null)
         }
         else if(v.id == R.id.btn_edit){
             if(pageStates[currentPage]!!.selectedItem is DoodleText){
                 var item = pageStates[currentPage]!!.selectedItem
                 // Passes -1, -1 because an existing item keeps its place; only new items use the
                 // coordinates.
                 showTextInputDialog(item as DoodleText, -1f, -1f)
             }else if(pageStates[currentPage]!!.selectedItem is DoodleBitmap){
                 var item = pageStates[currentPage]!!.selectedItem
                 pickImageAt(item as DoodleBitmap, -1f, -1f)
             }
         }
         else if (v.getId() == R.id.doodle_btn_resetscreen) {
             // Toggles edit mode on the shown page. Entering hides the drawing panels, shows
             // constraintLayout3 and sets the lock icon; leaving shows the panels and sets the
             // unlock icon.
             val page = doodlePages[currentPage]
             if(!page.isEditMode){
                 doodlePages[currentPage].setEditMode(true)
                 binding.imageView5.visibility = View.GONE
                 binding.popupPenColorSelect.container.visibility = View.GONE
                 binding.linearLayout2.visibility = View.GONE
                 binding.constraintLayout3.visibility = View.VISIBLE

                 binding.imageView15.setImageResource(R.drawable.lock)

             }else{
                 doodlePages[currentPage].setEditMode(false)

                 binding.imageView5.visibility = View.VISIBLE
                 binding.popupPenColorSelect.container.visibility = View.VISIBLE
                 binding.linearLayout2.visibility = View.VISIBLE
                 binding.imageView15.setImageResource(R.drawable.unlock)
             }

         }else if (v.getId() == R.id.btn_close_annotation) {
             // Leaves edit mode and restores the drawing panels, hiding constraintLayout3.
             doodlePages[currentPage].setEditMode(false)
             binding.imageView5.visibility = View.VISIBLE
             binding.constraintLayout3.visibility = View.GONE

             binding.popupPenColorSelect.container.visibility = View.VISIBLE
             binding.linearLayout2.visibility = View.VISIBLE
             binding.imageView15.setImageResource(R.drawable.unlock)
         }

     }

    /**
     * Integer division splits the value. For example, 3,725,000 ms is 3725 s: 1 hour, (3725 / 60)
     * % 60 = 2 minutes and 5 seconds, giving "01:02:05". 75,000 ms gives "01:15". Hours appear
     * only when at least one has passed.
     */
    fun formatDuration(millis: Int): String {
        LogUtils.d(millis)
        val seconds = millis / 1000
        val second = seconds % 60
        val minute = (seconds / 60) % 60
        val hour = seconds / 3600

        return if (hour > 0) {
            String.format("%02d:%02d:%02d", hour, minute, second)
        } else {
            String.format("%02d:%02d", minute, second)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * Any result other than RESULT_OK is ignored, including results meant for the recorder. Album
     * results are handled and return early. Every other OK result that has data goes to the
     * recorder, and request code 0 also reports the overlay permission.
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != RESULT_OK) {
            return
        }
        // 处理相册选择结果
        if (requestCode == albumRequestCode) {
            // At most one image can be picked, so only results[0] is used. It is decoded to fit a
            // quarter of the page size, for example at most 480x270 on a 1920x1080 page.
            val results = MultiMediaSetting.obtainLocalFileResult(intent!!)
            // A null result list leaves the page unchanged.
            if (results != null) {
                // 获取选中的图片路径
                val imagePath = results[0].path

                // 创建缩放后的 Bitmap
                val bitmap = ImageUtils.createBitmapFromPath(
                    imagePath,
                    doodlePages[currentPage].width / 4,
                    doodlePages[currentPage].height / 4
                )

                // 如果是新建图片 Item
                if (pendingBitmapItem == null) {
                    val newItem = DoodleBitmap(currentDoodle!!, bitmap, currentDoodle!!.size, touchX, touchY)
                    currentDoodle!!.addItem(newItem)
                    pageStates[currentPage]!!.setSelectedItem(newItem)
                } else {
                    // 更新已有 Item
                    pendingBitmapItem!!.bitmap = bitmap
                }

                currentDoodle!!.refresh()
                LogUtils.d(results[0].path)
            }
            return
        }
        if (intent == null) {
            return
        }

        recorder?.onActivityResult(requestCode, resultCode, intent)

        if ( requestCode == 0) {
            // Reads the overlay permission as it stands after returning from settings.
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(
                    this,
                    "授权失败",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    "授权成功",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }


    /**
     * Uses the same rule as the exit control: while recording or paused, the exit has to be
     * confirmed first.
     */
    override fun onBackPressed() {
        if(recordState == recordingState || recordState == pausedState) {
            showExitConfirm()
            return
        }
        super.onBackPressed()
        finish()
    }

    /**
     * Builds the five pages, makes page 0 current, sets the label to "1/5" and adds that page to
     * the container at full size. It needs init to have created doodleParams and found
     * doodleContainer.
     */
    fun setupPagesCount() {

        repeat(5) {
            setupPages()
        }

        currentDoodle = doodlePages[currentPage]

        var pageNum = String.format("%d/%d", currentPage + 1, maxPages)
        binding.textView5.text = pageNum
        doodleContainer!!.addView(
            doodlePages[currentPage],
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * The order matters: binding first, then init for doodleParams and the container, then the
     * pages that need both.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScreenRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()

        setupPagesCount()
    }

    /**
     * Removes the page views, stops the clock, drops the panel tasks and page references, and
     * releases the recorder.
     */
    override fun onDestroy() {
        super.onDestroy()
        doodleContainer?.removeAllViews()
        // A null token removes every pending tick, so TimerHandler stops posting.
        timerHandler.removeCallbacksAndMessages(null)
        hidePanelTask = null
        showPanelTask = null
        currentDoodle = null
        doodlePages.clear()
        pageStates.clear()
        recorder?.release()
        recorder = null
    }

    /**
     * A page canvas that keeps the toolbar in sync with its pen, size, color, undo/redo and
     * edit-mode changes. It reads and writes the activity's shared state, including penSize,
     * currentPage and pageStates.
     */
    inner class DoodleCanvas(
        context: Context?, bitmap: Bitmap?, optimizeDrawing: Boolean,
        listener: IDoodleListener?
    ) : DoodleView(context, bitmap, optimizeDrawing, listener) {

        /**
         * Maps each of the six pens to its toolbar button. setPen looks a pen up here with !!, so
         * only these pens can be set.
         */
        private val penButtonIds: MutableMap<IDoodlePen, Int> = HashMap()
        private val shapeButtonIds: MutableMap<IDoodleShape, Int> =
            HashMap()
        private val editButton: View
        /**
         * The drawable-outside flag saved when edit mode is entered, restored when it is left.
         */
        private var savedDrawableOutside: Boolean? = null

        init {
            // Looked up from the activity, so the layout must already be set when a page is built.
            editButton = this@MicroCourseScreenRecordActivity.findViewById(R.id.doodle_btn_brush_edit)!!

            penButtonIds[DoodlePen.BRUSH] = R.id.tool_brush
            penButtonIds[DoodlePen.MOSAIC] = R.id.doodle_btn_mosaic
            penButtonIds[DoodlePen.COPY] = R.id.doodle_btn_copy
            penButtonIds[DoodlePen.ERASER] = R.id.tool_eraser
            penButtonIds[DoodlePen.TEXT] = R.id.tool_text
            penButtonIds[DoodlePen.BITMAP] = R.id.tool_bitmap
        }

        /**
         * Does nothing when the mode is unchanged. Entering shows a tip, saves currentDoodle's
         * drawable-outside flag and sets it to true. Leaving restores the flag and recenters
         * through the shown page's listener. If nothing is selected it applies the pen again, and
         * it always clears the selection.
         */
        override fun setEditMode(editMode: Boolean) {
            if (editMode == isEditMode) {
                return
            }
            super.setEditMode(editMode)
            editButton.isSelected = editMode
            if (editMode) {
                Toast.makeText(
                    this@MicroCourseScreenRecordActivity,
                    R.string.doodle_tip_huabuying,
                    Toast.LENGTH_SHORT
                ).show()

                savedDrawableOutside = currentDoodle?.isDrawableOutside

                currentDoodle?.setIsDrawableOutside(true)

            } else {
                if (savedDrawableOutside != null) {
                    currentDoodle?.let {
                        it.setIsDrawableOutside(savedDrawableOutside!!)
                    }

                }

                pageStates[currentPage]!!.center()
                if (pageStates[currentPage]!!.selectedItem == null) {
                    setPen(pen)
                }

                pageStates[currentPage]!!.setSelectedItem(null)
            }
        }

        /**
         * Marks the zoomer label as selected and, when zooming is turned on, shows "x" followed by
         * mZoomerScale.
         */
        override fun enableZoomer(zoomChecked: Boolean) {
            super.enableZoomer(zoomChecked)
            this@MicroCourseScreenRecordActivity.findViewById<View>(R.id.tv_zoomer)!!.isSelected = zoomChecked
            if (zoomChecked) {
                Toast.makeText(
                    this@MicroCourseScreenRecordActivity,
                    "x" + (doodleParams?.mZoomerScale),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * After the base setPen, highlights the matching toolbar button. For brush, text and
         * bitmap it copies superButton's background into currentDoodle: a ColorDrawable gives a
         * solid color, and anything else is cast to BitmapDrawable for a bitmap color. Mosaic,
         * copy and eraser keep their color.
         */
        override fun setPen(pen: IDoodlePen) {

            LogUtils.d("setPen $pen.toString()" )

            val previousPen = this.pen
            super.setPen(pen)

            val ids: Collection<Int> = penButtonIds.values
            val clickedId = penButtonIds[pen]!!
            updatePenButtons(ids, clickedId)

            if (pen == DoodlePen.BRUSH) {
                val buttonBackground: Drawable = binding.superButton.background
                if (buttonBackground is ColorDrawable) {
                    currentDoodle?.setColor(DoodleColor(buttonBackground.color))
                } else {
                    currentDoodle?.setColor(DoodleColor((buttonBackground as BitmapDrawable).bitmap))
                }
            } else if (pen == DoodlePen.MOSAIC || pen == DoodlePen.COPY || pen == DoodlePen.ERASER) {
            } else if (pen == DoodlePen.TEXT) {
                val buttonBackground: Drawable = binding.superButton.background
                if (buttonBackground is ColorDrawable) {
                    currentDoodle?.setColor(DoodleColor(buttonBackground.color))
                } else {
                    currentDoodle?.setColor(DoodleColor((buttonBackground as BitmapDrawable).bitmap))
                }
            } else if (pen == DoodlePen.BITMAP) {
                val buttonBackground: Drawable = binding.superButton.background
                if (buttonBackground is ColorDrawable) {
                    currentDoodle?.setColor(DoodleColor(buttonBackground.color))
                } else {
                    currentDoodle?.setColor(DoodleColor((buttonBackground as BitmapDrawable).bitmap))
                }
            }

        }

        /**
         * Selects the clicked button and deselects the rest. For the four tool buttons it also
         * sets the plain icon, then the active icon on the clicked one. Mosaic and copy only
         * change their selected state, and all six ids must exist in the layout.
         */
        private fun updatePenButtons(ids: Collection<Int>, clickedId: Int) {
            val activity = this@MicroCourseScreenRecordActivity
            for (id in ids) {
                if (id == clickedId) {
                    activity.findViewById<View>(id)!!.setSelected(true)
                } else {
                    activity.findViewById<View>(id)!!.setSelected(false)
                }
                when (id) {
                    R.id.tool_brush -> {
                        (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.magicstroke)
                        if (id == clickedId) {
                            (activity.findViewById<View>(id) as ImageView)
                                .setImageResource(R.drawable.magicstrokeone)
                        }
                    }

                    R.id.tool_eraser -> {
                        (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.sideklicken)
                        if (id == clickedId) {
                            (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.zhubl)
                        }
                    }

                    R.id.tool_bitmap -> {
                        (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.picture)
                        if (id == clickedId) {
                            (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.picturon)
                        }
                    }

                    R.id.tool_text -> {
                        (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.word)
                        if (id == clickedId) {
                            (activity.findViewById<View>(id) as ImageView).setImageResource(R.drawable.wordone)
                        }
                    }
                }
            }
        }

        /**
         * After the base setSize, the seek bar and label show the integer part (18.7 shows as 18),
         * while penSize keeps the exact float. A selected item on the shown page is given the
         * canvas size.
         */
        override fun setSize(v: Float) {
            super.setSize(v)
            LogUtils.d("paintSize $v")
            var size = v.toInt()
            binding.seekBar.progress = size
            penSize = v
            binding.textView4.text = ""+size
            if (pageStates[currentPage]!!.selectedItem != null) {
                pageStates[currentPage]!!.selectedItem!!.setSize(this.size)
            }
        }

        override fun setShape(shape: IDoodleShape) {
            super.setShape(shape)
        }

        /**
         * Clears the selection before undoing, then shows the redo button only while redo steps
         * remain.
         */
        override fun undo(): Boolean {
            pageStates[currentPage]!!.setSelectedItem(null)
            val undone = super.undo()
            if (this.redoItemCount > 0) {
                binding.imageView8.visibility =View.VISIBLE
            } else {
                binding.imageView8.visibility = View.GONE
            }

            return undone
        }

        /**
         * Shows the redo button only while the canvas still reports redo steps after the add.
         */
        override fun addItem(item: IDoodleItem) {
            super.addItem(item)
            if (this.redoItemCount > 0) {
                binding.imageView8.visibility = View.VISIBLE
            } else {
                binding.imageView8.visibility = View.GONE
            }
        }

        /**
         * Clears the selection and hides the redo button.
         */
        override fun clear() {
            super.clear()
            pageStates[currentPage]!!.setSelectedItem(null)
            binding.imageView8.visibility = View.GONE

        }

        /**
         * Reads the pen before the base call. When the new color is a DoodleColor and the pen
         * draws, a bitmap color becomes superButton's background, and a selected item gets a copy
         * of the color so it does not share the object. Solid colors leave superButton to the
         * callers.
         */
        override fun setColor(color: IDoodleColor) {
            val pen = this.pen
            super.setColor(color)
            var doodleColor: DoodleColor? = null
            if (color is DoodleColor) {
                doodleColor = color
            }
            if (doodleColor != null) {
                if (pen.isDrawingPen) {

                    if (doodleColor.type === DoodleColor.Type.COLOR) {

                    } else if (doodleColor.type === DoodleColor.Type.BITMAP) {
                        binding.superButton.background = BitmapDrawable(doodleColor.bitmap)
                    }

                    //同步修改当前选中item的颜色
                    if (pageStates[currentPage]!!.selectedItem != null) {
                        pageStates[currentPage]!!.selectedItem!!.setColor(this.color.copy())
                    }
                }
            }
            // For the mosaic pen, a level of 5, 20 or 50 that differs from lastMosaicSize
            // clicks the matching pattern button. Any other value does nothing.
            if (doodleColor != null && pen === DoodlePen.MOSAIC && doodleColor.level != lastMosaicSize) {
                when (doodleColor.level) {
                    5 -> {
                        this@MicroCourseScreenRecordActivity.findViewById<View>(R.id.mosaic_pattern_1)!!.performClick()
                    }

                    20 -> {
                        this@MicroCourseScreenRecordActivity.findViewById<View>(R.id.mosaic_pattern_2)!!.performClick()
                    }

                    50 -> {
                        this@MicroCourseScreenRecordActivity.findViewById<View>(R.id.mosaic_pattern_3)!!.performClick()
                    }
                }
            }
        }

    }

    /**
     * Returns the base sizes so other code can read them.
     */
    fun getMosaicSize(): Int {
        return mosaicSize
    }

    fun getCopySize(): Int {
        return copySize
    }

    fun getTextSize(): Int {
        return textSize
    }

    fun getBitmapSize(): Int {
        return bitmapSize
    }

    /**
     * Opens the picker in landscape for images only. Each grid cell is a fifth of the screen width
     * minus 5, for example 1920 / 5 − 5 = 379 px. Files go through the app's file provider into
     * zenreren/temp. The result comes back under albumRequestCode.
     */
    fun openMediaPicker() {

        val cameraSetting = CameraSetting().mimeTypeSet(MimeType.ofVideo())

        val albumSetting = AlbumSetting(true)
            .mimeTypeSet(MimeType.ofImage())
            .showSingleMediaType(true)
            .gridExpectedSize((ScreenUtils.getScreenWidth() / 5) - 5)
            .countable(true)
            .originalEnable(true)
            .maxOriginalSize(10)

        val setting = MultiMediaSetting.from(this).choose(MimeType.ofAll())
        setting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        setting.albumSetting( albumSetting)
        setting.allStrategy(
                SaveStrategy(
                    true,
                    "com.zenreren.cloudclassassitant.fileprovider",
                    "zenreren/temp"
                )
            ).imageEngine(Glide4Engine())
            .maxSelectablePerMediaType(1,1,1,0,0,0,0)
            .forResult(albumRequestCode)

    }

    /**
     * Does nothing while finishing. Opens the input dialog with the item's text, or empty for a
     * new item. Confirming creates a text item at x, y with the current size and a copy of the
     * color and selects it, or replaces the text of the given item, then refreshes the page.
     */
    private fun showTextInputDialog(textItem: DoodleText?, x: Float, y: Float) {
        if (isFinishing) {
            return
        }
        var initialText: String? = null
        if (textItem != null) {
            initialText = textItem.text
        }
        DialogUtil.showInputTextDialog(this, initialText, { view ->
            val tagText =
                "" + view.tag
            // Trims spaces and control characters at both ends, so "  hi \n" becomes "hi"; a
            // result that is empty is ignored.
            val text = tagText.trim { it <= ' ' }
            if (TextUtils.isEmpty(text)) {
                return@showInputTextDialog
            }
            if (textItem == null) {
                val newItem =
                    DoodleText(currentDoodle!!, text, currentDoodle!!.size, currentDoodle!!.color.copy(), x, y)
                currentDoodle!!.addItem(newItem)
                pageStates[currentPage]!!.setSelectedItem(newItem)
            } else {
                textItem.text = text
            }
            currentDoodle!!.refresh()
        }, null)
        // For a new item, a queued panel-hide task is cancelled while the dialog is open.
        if (textItem == null) {
            binding.linearLayout3.removeCallbacks(hidePanelTask)
        }
        LogUtils.d(this.currentFocus)
    }

    /**
     * Stores the target item and tap point before opening the picker, because onActivityResult
     * reads them later.
     */
    private fun pickImageAt(bitmapItem: DoodleBitmap?, x: Float, y: Float) {
        pendingBitmapItem = bitmapItem
        touchX = x
        touchY = y
        openMediaPicker()
    }


    // ---- the helpers the activity hands its recorder, editor and doodle pages


    class ScreenRecordCallback(private val activity: MicroCourseScreenRecordActivity) : ScreenRecorderCallback {
        /**
         * Pause needs no work here, because the pause handlers already set pausedState and remove
         * the pending tick.
         */
        override fun pause() {
        }

        /**
         * Runs once the recorder has started: enters recordingState, resets the clock to "00:00",
         * shows the time and stop controls, hides the start button and posts the first tick one
         * second later.
         */
        override fun onStart() {
            activity.recordState = activity.recordingState
            activity.elapsedSeconds = 0
            val binding = activity.binding
            binding.superTextView1.setText(activity.formatDuration(0))
            binding.constraintLayout2.visibility = View.VISIBLE
            binding.superTextView2.visibility = View.VISIBLE
            binding.superTextView1.visibility = View.VISIBLE
            binding.imageView10.visibility = View.GONE
            binding.superTextView1.setCompoundDrawablesWithIntrinsicBounds(
                binding.superTextView1.resources.getDrawable(R.drawable.microlesson_screen_record_time_icon),
                null,
                null,
                null
            )
            binding.imageView10.setImageResource(R.drawable.microlesson_screen_record_state_start)
            activity.timerHandler.sendEmptyMessageDelayed(activity.timerMessageId, 1000L)
        }

        /**
         * Ignored after an exit was confirmed. Otherwise the string is kept and handed to
         * cropVideo as the video path; it must not be null because of the !!.
         */
        override fun onMessage(message: String?) {
            if (activity.exitConfirmed) {
                return
            }
            activity.pendingTitle = message
            activity.cropVideo(message!!)
        }

        override fun error(message: String?) {
            ToastUtils.showShort(message)
        }
    }

    /**
     * Loads editor images from file paths through ImageManager; resource ids load nothing.
     */
    class VideoEditPicLoader : VideoEditFunPicCallback{
        override fun loadImage(res: Int, view: ImageView) {
        }

        override fun loadImage(path: String, view: ImageView) {
            ImageManager.getInstance().loadNormalPic(path, view)
        }
    }

    /**
     * The per-page gesture listener, stored in pageStates; its override only delegates to the
     * base.
     */
    class DoodleItemHolder(doodleCanvas: DoodleCanvas, listener: DoodleEventListener) : DoodleOnTouchGestureListener(doodleCanvas, listener) {
        override fun setSupportScaleItem(show: Boolean) {
            super.setSupportScaleItem(show)
        }
    }

    /**
     * Switches the toolbar between drawing and item editing. When an item is first selected, it
     * saves the drawing pen, color and size and applies the item's own. When nothing is selected
     * any more, it restores the saved values and the drawing panels.
     */
    class DoodleEventListener(private val activity: MicroCourseScreenRecordActivity, private val doodleCanvas: DoodleCanvas?) :
        DoodleOnTouchGestureListener.ISelectionListener {

        /**
         * One listener object is reused, so removeItemListener can remove what addItemListener
         * added.
         */
        private val itemCallback = IDoodleItemListener {
            activity.pageStates[activity.currentPage]!!.selectedItem
        }

        /**
         * Saved drawing settings, where null means nothing is saved. Only the first selection
         * saves them, so switching between items keeps the original values.
         */
        private var pen: IDoodlePen? = null
        private var color: IDoodleColor? = null
        private var size: Float? = null

        /**
         * The item is edited, selected, unselected
         */
        override fun onSelectedItem(doodle: IDoodle, selectableItem: IDoodleSelectableItem, newCreated: Boolean) {
            if (newCreated) {
                LogUtils.d("selectableItem.size " + selectableItem.getSize())
                if (pen == null) {
                    pen = activity.currentDoodle!!.getPen()
                }
                if (color == null) {
                    color = activity.currentDoodle!!.getColor()
                }
                if (size == null) {
                    size = activity.currentDoodle!!.getSize()
                }
                // Switches edit mode on this listener's own canvas; the other calls act on
                // activity.currentDoodle.
                doodleCanvas?.setEditMode(true)
                activity.currentDoodle!!.setPen(selectableItem.getPen())
                if (selectableItem.getColor() != null) {
                    activity.currentDoodle!!.setColor(selectableItem.getColor())
                }
                activity.currentDoodle!!.setSize(selectableItem.getSize())
                // This call runs last, so penSize is the size that takes effect.
                activity.currentDoodle!!.setSize(activity.penSize)
                activity.binding.linearLayout1.visibility = View.VISIBLE
                activity.binding.linearLayout3.visibility = View.GONE
                activity.binding.popupPenColorSelect.container.visibility = View.GONE
                activity.binding.linearLayout2.visibility = View.GONE

                selectableItem.addItemListener(itemCallback)
                return
            }
            // Runs on each selection change that did not create a new item, and detaches the
            // listener from that item.
            selectableItem.removeItemListener(itemCallback)
            val pageState = activity.pageStates[activity.currentPage]!!

            // Restores only when no item remains selected on the shown page.
            if (pageState.selectedItem == null) {
                //No item is edited
                if (pen != null) {
                    activity.currentDoodle!!.setPen(pen)
                    pen = null
                }
                if (color != null) {
                    activity.currentDoodle!!.setColor(color)
                    color = null
                }
                if (size != null) {
                    activity.currentDoodle!!.setSize(size!!)
                    size = null
                }
                activity.binding.linearLayout3.visibility = View.VISIBLE
                activity.binding.popupPenColorSelect.container.visibility = View.VISIBLE
                activity.binding.linearLayout2.visibility = View.VISIBLE

                activity.binding.imageView1.visibility = View.GONE
                activity.binding.linearLayout1.visibility = View.GONE

                activity.doodlePages[activity.currentPage]!!.setEditMode(false)
                activity.binding.imageView15.setImageResource(R.drawable.doodle_btn_pen)
            }
        }

        /**
         * A tap on empty canvas opens the text dialog with the text pen or the picker with the
         * bitmap pen, at the tapped point; other pens do nothing.
         */
        override fun onCreateSelectableItem(doodle: IDoodle, x: Float, y: Float) {
            if (activity.currentDoodle!!.getPen() == DoodlePen.TEXT) {
                activity.showTextInputDialog(null, x, y)
            } else if (activity.currentDoodle!!.getPen() == DoodlePen.BITMAP) {
                activity.pickImageAt(null, x, y)
            }
        }
    }
}
