/*
 * Builds and shows the app's modal dialogs: tips and confirmations, group and pick results, an
 * attendance-status wheel, timed pick animations, a quick-answer result, a numeric key prompt and
 * a text-input panel. Most methods follow the same path: inflate a layout, wrap it in a Dialog
 * with a style, size and centre the window through its LayoutParams, show it, then wire its
 * buttons. Most buttons dismiss the dialog first and then report through one of the nested
 * callback interfaces. No state is shared between calls, so each call builds a fresh dialog and
 * view tree.
 */
package com.zenreren.cloudclassassitant.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.adapter.GroupAdapter;
import com.zenreren.cloudclassassitant.common.GroupSpaceItemDecoration;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.view.GroupItemView;
import com.zenreren.useraccount.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import insets.WindowInsetsHelper;
import logging.AppLog;

/**
 * Stateless holder of static factory methods; nothing here keeps a reference to a dialog after it
 * is shown, except the two methods that return it to the caller.
 */
public class DialogUtil {
    /**
     * 按当前界面是否全屏创建透明对话框
     */
    private static Dialog getDialog(Activity context) {
        // Mirrors the activity's FLAG_FULLSCREEN bit so the translucent dialog theme hides the
        // status bar only when the host screen already does; otherwise the dialog would show the
        // bar over a full-screen activity or hide it on a normal one.
        if ((context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
            return new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        else
            return new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * 展示断开连接对话框
     */
    public static void showDisconnectDialog(Activity context, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null, false);
        // The dialog_custom style is used by most dialogs here; the window size and gravity below
        // are set on top of whatever that style supplies.
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        // getAttributes hands back the window's params; the edits only reach the window once
        // setAttributes is called with them.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Touching outside does not close this dialog, but it stays cancelable, so the back key
        // can still dismiss it without any callback.
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.show();

        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another screen or dialog starts with this one already closing.
                inputdialog.dismiss();
                callback.callSure();
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; callCancel is never invoked by this method, so
                // callers cannot observe a cancel here.
                inputdialog.dismiss();

            }
        });

    }
    /**
     * 展示断开连接对话框
     */
    public static void showDisconnectScreen(Activity context,String title, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Unlike showDisconnectDialog, a touch outside closes this dialog, and that path calls
        // neither callSure nor callCancel.
        inputdialog.setCanceledOnTouchOutside(true);
        inputdialog.show();
        TextView mTitle = layout.findViewById(R.id.tv_title);
        mTitle.setText(title);
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppLog.flush runs before the dialog is dismissed and before the caller's
                // callSure, so it has completed by the time the callback acts.
                AppLog.flush();
                inputdialog.dismiss();
                callback.callSure();
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                // Here cancel does report back, unlike the cancel button of showDisconnectDialog.
                callback.callCancel();

            }
        });

    }

    /**
     * 退出确认弹窗
     */
    public static void showExitDialog(Activity context, String content, String title, String sureText, String cancelText, DialogCallback callback) {
        // Reuses the dialog_tip layout of the disconnect dialogs but overwrites title, message and
        // both button labels from the arguments.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(true);
        inputdialog.show();
        TextView mTitle = layout.findViewById(R.id.tv_title);
        TextView mMessage = layout.findViewById(R.id.tv_message);
        TextView mCancel = layout.findViewById(R.id.tv_cancel);
        TextView mSure = layout.findViewById(R.id.tv_sure);
        mMessage.setText(content);
        mCancel.setText(cancelText);
        mSure.setText(sureText);
        mTitle.setText(title);
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.flush();
                inputdialog.dismiss();
                callback.callSure();
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callCancel();
            }
        });

    }

    /**
     * 分组展示弹窗
     */
    public static void showGroupResultDialog(Activity context, List<GroupInfoBean> list, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_group_result, null, false);
        // The bottom_dialog style with MATCH_PARENT width and height fills the window; together
        // with setCancelable(false) below, neither the back key nor an outside touch can close it,
        // so only the two buttons end it.
        final Dialog inputdialog = new Dialog(context, R.style.bottom_dialog);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.setCancelable(false);
        inputdialog.show();

        RecyclerView recyclerView = layout.findViewById(R.id.recycler);
        TextView closeView = layout.findViewById(R.id.tv_close);
        Button okView = layout.findViewById(R.id.btn_sure);
        // Column count is the group count capped at three: 5 groups give 3 columns, 2 groups give
        // 2. The list must hold at least one group, since an empty list yields a span count of 0,
        // which GridLayoutManager rejects.
        int num = 3;
        if (list.size() < 3) {
            num = list.size();
        }
        GroupAdapter adapter = new GroupAdapter(context, list);
        adapter.setDragMode(false, false);

        recyclerView.setLayoutManager(new GridLayoutManager(context, num));
        recyclerView.addItemDecoration(new GroupSpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callCancel();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callSure();
            }
        });


    }

    /**
     * 上课点名结束点名结果
     */
    public static void showGroupByClassResultDialog(Activity context, List<TimeSheetBean> list, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_group_by_class_result, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        // Not cancelable and not closable by an outside touch, so the result stays until one of
        // the two buttons is pressed.
        inputdialog.setCancelable(false);
        inputdialog.show();
        // Every child is 70 dp wide with 10 dp bottom and right margins so the flexbox wraps names
        // into rows; one LayoutParams instance is shared by all children, so changing it changes
        // every item.
        int itemWidth = SizeUtils.dp2px(70.0F);
        ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = SizeUtils.dp2px(10.0F);
        params.rightMargin = SizeUtils.dp2px(10.0F);
        FlexboxLayout fl = layout.findViewById(R.id.fl);
        Button cancelView = layout.findViewById(R.id.tv_close);
        TextView tvTitle = layout.findViewById(R.id.tv_pick_result);
        Button okView = layout.findViewById(R.id.btn_sure);
        // One GroupItemView per picked student, filled from that entry's head and name; an empty
        // list leaves the flexbox empty.
        for (int i = 0; i < list.size(); i++) {
            GroupItemView child = new GroupItemView(context);
            child.setInfo(list.get(i).getUserHead(), list.get(i).getUserName());
            child.setLayoutParams(params);
            fl.addView(child);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callCancel();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callSure();
            }
        });
        // With exactly one pick the name is coloured inside the title. The prefix "本轮挑人结束," plus
        // "恭喜" is 9 chars, so for the name "张三" the span covers indices 9 to 11.
        if (list.size() == 1) {
            String text = "本轮挑人结束," + "恭喜" + list.get(0).getUserName() + "同学~";
            SpannableString msp = new SpannableString(text);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 9, 9 + list.get(0).getUserName().length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(msp);
        } else {
            // Zero or several picks fall back to a fixed title without names.
            tvTitle.setText("本轮挑人结束，恭喜这些同学被选中啦~");
        }

    }

    /**
     * 考勤状态选择
     */
    public static void showDisposeTimeSheetDialog(Activity context, DialogTimeSheetCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_timesheet, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.show();
        final WheelView wv = layout.findViewById(R.id.wv);
        // Non-cyclic, so the wheel stops at the first and last status instead of wrapping around.
        wv.setCyclic(false);
        final List<String> mOptionsItems = new ArrayList<>();

        // The order of these four statuses defines the wheel positions 0 to 3 that getCurrentItem
        // returns below.
        mOptionsItems.add("出勤");
        mOptionsItems.add("缺勤");
        mOptionsItems.add("迟到");
        mOptionsItems.add("早退");

        wv.setAdapter(new WheelAdapter() {

            @Override
            public int getItemsCount() {
                return mOptionsItems.size();
            }

            @Override
            public Object getItem(int i) {
                return mOptionsItems.get(i);
            }

            @Override
            public int indexOf(Object o) {
                // indexOf always answers 0 whatever item is passed in.
                return 0;
            }
        });
        // Nothing is recorded on selection; the confirm button reads the wheel's current position
        // directly instead.
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {


            }
        });
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                // Maps the wheel position back to its status string, e.g. position 2 sends "迟到" to
                // callSure.
                callback.callSure(mOptionsItems.get(wv.getCurrentItem()));

            }
        });


        // Cancel only dismisses; callCancel of the callback is not invoked.
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();

            }
        });

    }

    /**
     * 考勤状态选择（显示3项）
     */
    public static void showCollegeDisposeTimeSheetDialog(Activity context, DialogTimeSheetCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_timesheet, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.show();
        final WheelView wv = layout.findViewById(R.id.wv);
        wv.setCyclic(false);
        // Same dialog as showDisposeTimeSheetDialog except that the wheel shows three rows at a
        // time; all four statuses remain selectable.
        wv.setItemsVisibleCount(3);
        final List<String> mOptionsItems = new ArrayList<>();

        mOptionsItems.add("出勤");
        mOptionsItems.add("缺勤");
        mOptionsItems.add("迟到");
        mOptionsItems.add("早退");

        wv.setAdapter(new WheelAdapter() {

            @Override
            public int getItemsCount() {
                return mOptionsItems.size();
            }

            @Override
            public Object getItem(int i) {
                return mOptionsItems.get(i);
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        wv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {


            }
        });
        layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callSure(mOptionsItems.get(wv.getCurrentItem()));

            }
        });


        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();

            }
        });

    }

    /**
     * 点名动画（无背景遮罩）
     */
    public static void showMouthPickAnimation(Activity context, String name, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_mouth_pick_animation, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.setCancelable(false);
        // A dim amount of 0 removes the darkened backdrop, so the screen behind stays fully
        // visible during the animation.
        inputdialog.getWindow().setDimAmount(0f);
        inputdialog.show();
        ImageView iv_manager = layout.findViewById(R.id.iv_manager);
        TextView tvName = layout.findViewById(R.id.tv_name);
        tvName.setText(name);
        // The iv_manager background in this layout must be an AnimationDrawable, otherwise this
        // cast throws ClassCastException.
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_manager.getBackground();
        animationDrawable.start();
        // The animation runs for 1500 ms; the posted task then stops it, calls callSure, and only
        // then dismisses, so the callback runs while the dialog is still showing.
        iv_manager.postDelayed(new Runnable() {
            public void run() {
                animationDrawable.stop();
                callback.callSure();
                inputdialog.dismiss();
            }
        }, 1500);

    }

    /**
     * 点名动画
     */
    public static void showPickAnimation(Activity context, String name, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pick_animation, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.setCancelable(false);
        inputdialog.show();
        ImageView iv_manager = layout.findViewById(R.id.iv_manager);
        TextView tvName = layout.findViewById(R.id.tv_name);
        tvName.setText(name);
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_manager.getBackground();
        animationDrawable.start();
        // Same sequence as showMouthPickAnimation but lasting 2000 ms and with the style's default
        // dimmed backdrop.
        iv_manager.postDelayed(new Runnable() {
            public void run() {
                animationDrawable.stop();
                callback.callSure();
                inputdialog.dismiss();
            }
        }, 2000);

    }

    /**
     * 抢答
     */
    public static void showQuickAnswerAnimation(Activity context, String name, DialogCallback callback) {
        // Shares the pick-animation layout but reveals the close icon and posts no timer, so the
        // animation loops until the icon is tapped.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pick_animation, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.setCancelable(false);
        inputdialog.show();
        ImageView iv_manager = layout.findViewById(R.id.iv_manager);
        TextView tvName = layout.findViewById(R.id.tv_name);

        ImageView ivClose = layout.findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        tvName.setText(name);
        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_manager.getBackground();
        animationDrawable.start();

        // The dialog cannot be cancelled by back or outside touch, so this icon is its only exit;
        // callback is never invoked by this method.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationDrawable.stop();
                inputdialog.dismiss();
            }
        });


    }
    /**
     * 随堂提问保存提示
     */
    public static void showQuestionSaveTips(Activity context, String content, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_save, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(true);
        inputdialog.show();
        TextView mTitle = layout.findViewById(R.id.tv_title);
        mTitle.setText(content);
        // Three choices: yes flushes AppLog and calls callSure, no calls callCancel, and the third
        // button only closes the dialog, as does a touch outside.
        layout.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.flush();
                inputdialog.dismiss();
                callback.callSure();
            }
        });
        layout.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callCancel();

            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without telling the caller, leaving the question in whatever state it was
                // before the prompt.
                inputdialog.dismiss();

            }
        });

    }


    /**
     * 抢答结果
     */
    public static void showQuickAnswerResult(Activity context, int questionType, String userHead, String name, int costTime, String answer, int restart, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_quick_result, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full-window and not cancelable, so the result stays until either button is pressed.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.setCancelable(false);
        inputdialog.show();
        ImageView ivAvatar = layout.findViewById(R.id.iv_avatar);
        Button tvConfirm = layout.findViewById(R.id.tv_confirm);
        TextView tvTime = layout.findViewById(R.id.tv_time);

        TextView tvName = layout.findViewById(R.id.tv_answer_name);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        Button tvContinue = layout.findViewById(R.id.tv_continue);

        // The time view is hidden, yet its text is still filled in below.
        tvTime.setVisibility(View.GONE);
        // Integer division runs before the float multiply, so the fraction is dropped: costTime
        // 2500 becomes 2, then 2.0f, showing "2.0S".
        tvTime.setText((costTime / 1000 * 1.0f) + "S");
        // A restart value of 1 relabels the confirm button; any other value keeps the layout's
        // label, and the button still calls callSure.
        if (restart == 1) {
            tvConfirm.setText("重新挑人");
        }
        // userHead must not be null. An empty string leaves the avatar as the layout defines it.
        if (!userHead.equals("")) {
            Picasso.get().load(userHead).into(ivAvatar);
        }
        // questionType is compared with the enum's ordinal, so callers must pass QuestionTypeEnum
        // ordinals. Fill-in-the-blank answers appear as scrollable plain text under a "name的答案"
        // heading.
        if (questionType == QuestionTypeEnum.BLANK.ordinal()) {
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvName.setText(name + "的答案");
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(answer);
        } else {


            // 判断题答案 "0"/"1" 显示为错误/正确，其余原样显示
            String text = name + "的答案：  "
                    + (!answer.contains("0") && !answer.contains("1") ? answer : answer.equals("0") ? "错误" : "正确");
            // Answer mapping: text with neither "0" nor "1" is shown as is, exactly "0" shows 错误,
            // and any other text containing "0" or "1", such as "1" or "01", shows 正确.
            SpannableString msp = new SpannableString(text);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), 0, name.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The separator "的答案：  " is 6 chars, so the answer starts at name.length() + 6. For
            // name "李四" and answer "1" the text is "李四的答案：  正确" (10 chars): indices 0 to 2 and 8
            // to 10 are blue, and the latter are 1.5 times larger.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), name.length() + 6, text.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new RelativeSizeSpan(1.5f), name.length() + 6, text.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvName.setMovementMethod(LinkMovementMethod.getInstance());
            tvName.setText(msp);
            tvContent.setVisibility(View.GONE);
        }


        // Confirm reports callSure and continue reports callCancel, each after the dialog is
        // dismissed.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callSure();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callCancel();
            }
        });

    }

    /**
     * 悬浮提示弹窗
     */
    public static void showSuspensionDialog(Activity context, DialogCallback callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_suspension, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.show();
        // Tapping the mask closes the dialog and calls callSure.
        layout.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
                callback.callSure();

            }
        });
        // Tapping the ll view only closes the dialog; callCancel is not invoked on any path of
        // this dialog.
        layout.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();

            }
        });

    }

    /**
     * 密钥输入弹窗
     */
    public static Dialog showsecretKeydialog(Activity context, final DialogCallback2 callback) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_secretkey, null, false);
        final Dialog inputdialog = new Dialog(context, R.style.dialog_custom);
        inputdialog.setContentView(layout);
        Window dialogWindow = inputdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        inputdialog.setCanceledOnTouchOutside(false);
        inputdialog.show();
        ImageView confirm = layout.findViewById(R.id.ivConfirm);
        ImageView cancel = layout.findViewById(R.id.iv_cancel);

        EditText etinput = (EditText) layout.findViewById(R.id.etinput);
        // Restricts the soft keyboard to digits, so the key entered here is numeric.
        etinput.setInputType(InputType.TYPE_CLASS_NUMBER);
        etinput.setFocusable(true);
        etinput.requestFocus();
        // Forces the soft keyboard open as soon as the dialog window gains focus, together with
        // the requestFocus above.
        inputdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the untrimmed text, so input made only of spaces passes
                // and reaches callSure as an empty string after trim.
                if (TextUtils.isEmpty(etinput.getText().toString())) {
                    ToastUtils.showShort("密钥不能为空!");
                    return;
                }
                inputdialog.dismiss();
                // The dialog is dismissed before the key is handed on, trimmed of surrounding
                // whitespace.
                callback.callSure(etinput.getText().toString().trim());


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputdialog.dismiss();
            }
        });
        // Returned so the caller can dismiss the prompt from outside, for example after the key
        // has been checked.
        return inputdialog;
    }
    /**
     * Most dialogs here report through this pair, callSure for the confirming action and
     * callCancel for the declining one; several dismiss paths above call neither.
     */
    public interface DialogCallback {
        void callSure();

        void callCancel();

    }
    /**
     * Used by showsecretKeydialog; callSure carries the trimmed key entered by the user.
     */
    public interface DialogCallback2 {
        void callSure(String key);
        void callCancel();

    }

    public interface DialogSaveCallback {
        void callYes();

        void callNo();

        void callCancel();

    }

    /**
     * callSure receives one of the four status strings from the attendance wheel.
     */
    public interface DialogTimeSheetCallback {
        void callSure(String timeSheet);

        void callCancel();

    }


    /**
     * 输入文字弹窗
     */
    public static Dialog showInputTextDialog(Activity context, String text, View.OnClickListener enter, View.OnClickListener cancel) {
        // Repeats the full-screen test that getDialog makes internally, because the result is
        // needed again below to decide on the insets handling.
        final boolean isFullScreen = (context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        final Dialog dialog = getDialog(context);

        // ADJUST_RESIZE makes the dialog window shrink when the keyboard appears so the input
        // panel stays above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
        // The panel is inflated after show and then set as content; tapping any part of its root
        // that does not handle the click itself closes the dialog without calling either listener.
        ViewGroup vg = (ViewGroup) View.inflate(context, R.layout.input_panel_text, null);
        vg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(vg);
        // WindowInsetsHelper.apply runs only for full-screen hosts.
        if (isFullScreen)
            WindowInsetsHelper.apply(dialog.getWindow());

        EditText etinput = vg.findViewById(R.id.et_annotation);
        View cancelbtn = vg.findViewById(R.id.cancelbtn);
        TextView enterbtn = vg.findViewById(R.id.enterbtn);

        etinput.requestFocus();

        // The watcher is attached before the initial setText below, so the prefilled text runs
        // through it and sets the enter button's state from the start.
        etinput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = "" + etinput.getText();

                // Whitespace-only text counts as empty: the enter button is disabled and greyed
                // (0xffB3B3B3); any visible character enables it in near-black (0xff232323).
                if (TextUtils.isEmpty(str.trim())) {
                    enterbtn.setEnabled(false);
                    enterbtn.setTextColor(0xffB3B3B3);
                } else {
                    enterbtn.setEnabled(true);
                    enterbtn.setTextColor(0xff232323);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A null text is shown as an empty field, which leaves the enter button disabled.
        etinput.setText(text == null ? "" : text);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog closes even when no cancel listener is given; a listener receives the
                // cancel button as its view.
                if (cancel != null) cancel.onClick(cancelbtn);
            }
        });

        enterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (enter != null) {
                    // The trimmed text travels to the enter listener as the button's tag, which it
                    // reads with getTag(); the tag is set only when a listener exists.
                    enterbtn.setTag(("" + etinput.getText()).trim());
                    enter.onClick(enterbtn);
                }
            }
        });

        // Returned already showing, so the caller can dismiss it itself or keep a reference while
        // it is open.
        return dialog;
    }
}
