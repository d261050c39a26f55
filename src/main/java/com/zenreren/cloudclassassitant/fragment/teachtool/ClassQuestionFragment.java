/*
 * Lets the teacher open one of three question modes (bank, mouth, online) from a phone, with a
 * locked view standing in when the device has no access. A tap records the chosen mode, shows a
 * blocking HUD and sends an open command over TcpUtil. 500 ms later it sends a state query. The
 * reply comes back as a TCP_MESSAGE EventBus event split on '|'. A state of "0" means the PC is
 * busy; any other value opens the editor activity for the recorded mode. The subscriber is
 * registered only between onResume and onPause, so replies that arrive while paused are not
 * received.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.PcEditionBean;
import com.zenreren.cloudclassassitant.ui.BankQuestionEditActivity;
import com.zenreren.cloudclassassitant.ui.MouthQuestionEditActivity;
import com.zenreren.cloudclassassitant.ui.OnlineQuestionEditActivity;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassQuestionFragment extends NewLazyFragment {

    private View bankQuestionView;
    private View mouthQuestionView;
    private View onlineQuestionView;
    private View lockedView;

    /**
     * Mode codes stored in questionType. The default of 0 matches neither bank nor mouth, so a
     * reply with no recorded mode opens the online editor.
     */
    private final int bankType = 1;
    private final int mouthType = 2;
    private final int onlineType = 3;
    private int questionType;

    private KProgressHUD waitingHud;

    @Override
    protected void initData() {
        super.initData();
        waitingHud = new KProgressHUD(getActivity());
        AppLog.d();

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        bankQuestionView = view.findViewById(R.id.bankQuestionView);
        onlineQuestionView = view.findViewById(R.id.onlineQuestionView);
        mouthQuestionView = view.findViewById(R.id.mouthQuestionView);
        lockedView = view.findViewById(R.id.lockedView);

        bankQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The bank mode needs a non-empty questions address in the shared
                // ConstDefine.classBasicInfoBean. Without one, only a toast is shown and no
                // command is sent.
                if (ConstDefine.classBasicInfoBean.getQuestionsAddr().equals("")) {
                    ToastUtils.showShort("未安装题库");
                    return;
                }
                questionType = bankType;
                startQuestion();
            }
        });

        onlineQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                questionType = onlineType;
                startQuestion();
            }
        });


        // The locked view starts the online mode just as onlineQuestionView does.
        lockedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionType = onlineType;
                startQuestion();
            }
        });


        mouthQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                questionType = mouthType;
                startQuestion();
            }
        });


        // Only the no-access case is applied here, and the layout's own visibility is kept
        // otherwise. refreshAccessViews handles both directions later.
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            onlineQuestionView.setVisibility(View.INVISIBLE);
            mouthQuestionView.setVisibility(View.INVISIBLE);
            lockedView.setVisibility(View.VISIBLE);
        }
        AppLog.d();
    }

    /**
     * The HUD cannot be cancelled and is dismissed by the delayed runnable whether or not a reply
     * ever arrives.
     */
    private void startQuestion() {

        waitingHud.setLabel("请稍候...").setCancellable(false).show();


        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_OPEN_CLASS_QUESTION");

        // The Handler is built on the thread running the click listener, so the delayed query and
        // the dismiss run on that same thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
                waitingHud.dismiss();
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so each resume registers once and each pause
        // unregisters once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    private void refreshAccessViews() {
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            onlineQuestionView.setVisibility(View.INVISIBLE);
            mouthQuestionView.setVisibility(View.INVISIBLE);
            lockedView.setVisibility(View.VISIBLE);
        } else {
            onlineQuestionView.setVisibility(View.VISIBLE);
            mouthQuestionView.setVisibility(View.VISIBLE);
            lockedView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String revMsg = (String) messageEvent.getObject();
            AppLog.e(revMsg);
            // The '|' is escaped because split takes a regex. Field 1 carries the message type, so
            // messages need at least two fields.
            String[] words = revMsg.split("\\|");
            //1 可以提问 0 不能提问

            String type = words[1];
            if (type.equals("MT_CLASS_QUESTION_STATE")) {

                if (words[2].equals("0")) {
                    ToastUtils.showShort("PC端正在提问测试，请先结束");
                } else {
                    PcEditionBean pcEditionBean;
                    if (questionType == bankType) {

                        // Edition data is read only when there are exactly six fields. For
                        // example, "X|MT_CLASS_QUESTION_STATE|1|a|b|c" gives
                        // PcEditionBean("a","b","c"); any other count gives empty strings.
                        if (words.length == 6) {
                            pcEditionBean = new PcEditionBean(words[3], words[4], words[5]);
                        } else {
                            pcEditionBean = new PcEditionBean("", "", "");
                        }


                        Intent intent = new Intent(getActivity(), BankQuestionEditActivity.class);
                        intent.putExtra("data", pcEditionBean);
                        startActivity(intent);
                    } else if (questionType == mouthType) {
                        startActivity(new Intent(getActivity(), MouthQuestionEditActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), OnlineQuestionEditActivity.class));
                    }
                }
            } else if (type.equals("MT_UpdateMobileJoin")) {
                // "0" revokes access and any other value grants it. The shared bean is updated so
                // other readers see the change, and the views are refreshed to match.
                ConstDefine.classBasicInfoBean.setDeviceAccess(!words[2].equals("0"));
                refreshAccessViews();
            }
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.class_question_activity;
    }
}
