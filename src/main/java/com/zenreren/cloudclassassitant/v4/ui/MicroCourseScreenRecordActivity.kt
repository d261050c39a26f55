package com.zenreren.cloudclassassitant.v4.ui

import android.view.View
import android.widget.ImageView
import cn.hzw.doodle.e_2
import cn.hzw.doodle.h_2
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.n_2
import com.frank.screenprojection.screenrecorder.helper.ScreenRecorderCallback
import com.frank.videoedit.listener.VideoEditFunPicCallback
import com.frank.videoedit.loadpic.ImageManager
import com.zenreren.cloudclassassitant.R
import j.a_2
import j.b_2
import j.d_2
import j.f_2

class MicroCourseScreenRecordActivity {

    class ScreenRecordCallback(private val activity: MicroCourseScreenRecordActivity) : ScreenRecorderCallback {
        override fun pause() {
        }

        override fun onStart() {
            activity.mRecordState = activity.mRunningState
            activity.mElapsedSeconds = 0
            val binding = activity.binding
            binding.K.setText(activity.formatDuration(0))
            binding.o.visibility = View.VISIBLE
            binding.M.visibility = View.VISIBLE
            binding.K.visibility = View.VISIBLE
            binding.k.visibility = View.GONE
            binding.K.setCompoundDrawablesWithIntrinsicBounds(
                binding.K.resources.getDrawable(R.drawable.microlesson_screen_record_time_icon),
                null,
                null,
                null
            )
            binding.k.setImageResource(R.drawable.microlesson_screen_record_state_start)
            // The first tick is posted one second after start, so the counter stays at the zero
            // shown above until then.
            activity.mTimerHandler.sendEmptyMessageDelayed(activity.mTimerMessageId, 1000L)
        }

        override fun onMessage(message: String?) {
            // Once exit has been confirmed, incoming messages are dropped so no crop flow starts
            // on a closing screen.
            if (activity.mExitConfirmed) {
                return
            }
            activity.mPendingTitle = message
            activity.startCropFor(message)
        }

        override fun error(message: String?) {
            // Errors are only shown as a toast; the record state and views are left as they were.
            ToastUtils.w(message)
        }
    }

    class VideoEditPicLoader : VideoEditFunPicCallback{
        override fun loadImage(res: Int, view: ImageView) {
        }

        override fun loadImage(path: String, view: ImageView) {
            ImageManager.getInstance().loadNormalPic(path, view)
        }
    }

    class DoodleItemHolder(doodleCanvas: DoodleCanvas, listener: DoodleEventListener) : e_2(doodleCanvas, listener) {
        override fun s(show: Boolean) {
            super.s(show)
        }
    }

    class DoodleEventListener(private val activity: MicroCourseScreenRecordActivity, private val doodleCanvas: DoodleCanvas?) :
        e_2.c_2 {

        private val itemCallback = d_2 {
            activity.mPageStates[activity.mCurrentPage]!!.o()
        }

        private var pen: j.e_2? = null
        private var color: b_2? = null
        private var size: Float? = null

        /**
         * The item is edited, selected, unselected
         */
        override fun a(doodle: a_2, selectableItem: f_2, newCreated: Boolean) {
            if (newCreated) {
                n_2.q("selectableItem.size " + selectableItem.getSize())
                // The pen, colour and size before editing are saved only when no earlier value is
                // held, so successive new items keep the first originals.
                if (pen == null) {
                    pen = activity.mCurrentDoodle!!.getPen()
                }
                if (color == null) {
                    color = activity.mCurrentDoodle!!.getColor()
                }
                if (size == null) {
                    size = activity.mCurrentDoodle!!.getSize()
                }
                doodleCanvas?.setEditMode(true)
                activity.mCurrentDoodle!!.setPen(selectableItem.getPen())
                // An item without a colour leaves the current doodle colour unchanged.
                if (selectableItem.getColor() != null) {
                    activity.mCurrentDoodle!!.setColor(selectableItem.getColor())
                }
                activity.mCurrentDoodle!!.setSize(selectableItem.getSize())
                // This call runs last, so mPenSize is the size that takes effect.
                activity.mCurrentDoodle!!.setSize(activity.mPenSize)
                activity.binding.u.visibility = View.VISIBLE
                activity.binding.E.visibility = View.GONE
                activity.binding.N.h.visibility = View.GONE
                activity.binding.C.visibility = View.GONE

                selectableItem.i(itemCallback)
                return
            }
            selectableItem.b(itemCallback)
            val pageState = activity.mPageStates[activity.mCurrentPage]!!

            if (pageState.o() == null) {
                //No item is edited
                if (pen != null) {
                    activity.mCurrentDoodle!!.setPen(pen)
                    pen = null
                }
                if (color != null) {
                    activity.mCurrentDoodle!!.setColor(color)
                    color = null
                }
                if (size != null) {
                    activity.mCurrentDoodle!!.setSize(size!!)
                    size = null
                }
                activity.binding.E.visibility = View.VISIBLE
                activity.binding.N.h.visibility = View.VISIBLE
                activity.binding.C.visibility = View.VISIBLE

                activity.binding.b.visibility = View.GONE
                activity.binding.u.visibility = View.GONE

                activity.mDoodlePages[activity.mCurrentPage]!!.setEditMode(false)
                activity.binding.z.setImageResource(R.drawable.doodle_btn_pen)
            }
        }

        override fun b(doodle: a_2, x: Float, y: Float) {
            // Taps only act for the TEXT and BITMAP pens; other pens ignore them.
            if (activity.mCurrentDoodle!!.getPen() == h_2.TEXT) {
                activity.showTextInputAt(null, x, y)
            } else if (activity.mCurrentDoodle!!.getPen() == h_2.BITMAP) {
                activity.pickImageAtPoint(null, x, y)
            }
        }
    }
}
