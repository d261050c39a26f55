/*
 * Gives three entry points to the student-question tool: take a photo, edit, and view history.
 * Tapping any of them only records pendingAction and asks the PC side for the question state. The
 * MT_CLASS_QUESTION_STATE reply then runs the recorded action, unless field 2 is "0", in which
 * case it shows a toast and does nothing. A badge counts student questions: it is set from the
 * list reply, raised by one for each incoming question, and cleared when history opens. EventBus
 * is registered only between onResume and onPause, so TCP messages that arrive while the fragment
 * is paused are not handled here.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.bean.StudentQuestionBean;
import com.zenreren.cloudclassassitant.v3.ui.ClassQuestionEditActivity;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollegeClassQuestionFragment extends NewLazyFragment {
    private View clTakePhoto;
    private View clEdit;
    private View clHistory;
    private View clEditAndHistory;
    private TextView tvMsgNum;

    private KProgressHUD progressHud7;
    /**
     * Codes for pendingAction. The state reply dispatches on them and uses the last one set.
     */
    private final int photoAction = 1;
    private final int viewAction = 2;
    private final int editAction = 3;
    /**
     * Badge count shown in tvMsgNum.
     */
    private int questionCount = 0;
    private int pendingAction;

    @Override
    protected void initData() {
        super.initData();
        progressHud7 = new KProgressHUD(getActivity());
        TcpUtil.getInstance().sendMessage("MP_GetStudentQuestions");
        AppLog.d();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college_class_question;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        clTakePhoto = view.findViewById(R.id.cl_take_photo);
        clEdit = view.findViewById(R.id.cl_edit);
        clHistory = view.findViewById(R.id.cl_history);
        clEditAndHistory = view.findViewById(R.id.cl_edit_and_history);
        tvMsgNum = (TextView) view.findViewById(R.id.tv_message_num);
        clTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens here; the picker or editor starts only from the state reply in
                // receiveMessage.
                pendingAction = photoAction;
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
            }
        });
        clEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = editAction;
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
            }
        });
        clEditAndHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The combined view takes the same path as the plain edit view.
                pendingAction = editAction;
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
            }
        });
        clHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening history, on the state reply, clears the local badge and tells the PC
                // side to hide its red point too.
                pendingAction = viewAction;
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
            }
        });
        AppLog.d();

    }

    private void refreshJoinState() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 236:
                List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);

                // A photo is taken only while the shared ConstDefine path is empty, so a path
                // already stored there stops a new editor from opening. The editor gets type 0 for
                // a photo, 1 for edit and 2 for history.
                if (localFiles != null && ConstDefine.takePhotoQuestionImagePath.equals("")) {
                    AppLog.e(localFiles.get(0));
                    ConstDefine.takePhotoQuestionImagePath = localFiles.get(0).getPath();
                    Intent intent = new Intent(getActivity(), ClassQuestionEditActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String msg = (String) event.getObject();

            AppLog.e(msg);
            String vals[] = msg.split("\\|");
            String msgType = vals[1];
            if (msgType.equals("MT_CLASS_QUESTION_STATE")) {
                // "0" means the PC side is busy with a question test, so the pending action is
                // refused.
                if (vals[2].equals("0"))
                    ToastUtils.showShort("PC端正在提问测试，请先结束");
                else {
                    if (pendingAction == photoAction) {
                        openPhotoPicker();
                    } else if (pendingAction == editAction) {
                        Intent intent = new Intent(getActivity(), ClassQuestionEditActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        // The history branch clears the local badge and tells the PC side to hide
                        // its red point before opening the list.
                        questionCount = 0;
                        tvMsgNum.setVisibility(View.GONE);
                        TcpUtil.getInstance().sendMessage("MP_HideStudentQuestionRedPoint");
                        Intent intent = new Intent(getActivity(), ClassQuestionEditActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
            } else if (msgType.equals("MT_UpdateMobileJoin")) {
                // Any value other than "0" turns device access on in the shared class info.
                boolean isEnable = !vals[2].equals("0");
                ConstDefine.classBasicInfoBean.setDeviceAccess(isEnable);

                refreshJoinState();
            } else if ("PS_StudentQuestion".equals(msgType)) {
                questionCount++;
                tvMsgNum.setText("" + questionCount);
                tvMsgNum.setVisibility(View.VISIBLE);
            }
            if ("PT_StudentQuestios".equals(msgType)) {
                // The JSON is taken as everything after a fixed character offset of the raw
                // message, not from a split field, so any "|" inside the JSON is kept.
                String baseJson = msg.substring(21);
                List<StudentQuestionBean> data = new Gson().fromJson(baseJson, new TypeToken<List<StudentQuestionBean>>() {
                }.getType());
                // A null or empty list leaves the badge as it was.
                if (data != null && data.size() > 0) {
                    tvMsgNum.setVisibility(View.VISIBLE);
                    questionCount = data.size();
                    tvMsgNum.setText(questionCount + "");
                }
            }
        }
    }

    private void openPhotoPicker() {
        // 相机的配置
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());

        // Limits each pick to a single item; onActivityResult uses only the first file returned
        // under request code 236.
        Integer maxSelectable = 1;
        Integer maxImageSelectable = 1;
        Integer maxVideoSelectable = 1;


        // 相册的配置
        AlbumSetting albumSetting = new AlbumSetting(true)
                .mimeTypeSet(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
                .originalEnable(true)
                .maxOriginalSize(10);


        GlobalSetting globalSetting = MultiMediaSetting.from(getActivity())
                .choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        globalSetting.defaultPosition(1);

        globalSetting.albumSetting(albumSetting);
        globalSetting.cameraSetting(cameraSetting);

        globalSetting
                .allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(maxSelectable, maxImageSelectable, maxVideoSelectable, 0, 0, 0, 0)
                .forResult(236);
    }
}
