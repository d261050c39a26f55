/*
 * Lets the teacher enter two opposing debate titles, publish them over the shared TCP connection,
 * and then open, refresh or finish the debate. Commands go out as '|'-separated strings through
 * TcpUtil, and replies come back as EventBus MessageEvents handled in receiveMessage on the main
 * thread. The debateState field links the two paths: a PT_DebateState reply fills it, bt_start
 * clears it, and openDebateActivity hands it to DebateActivity, building one from the input fields
 * when it is null. setPanelState switches between the idle input view and the controls of a
 * running debate.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.bean.DebateStateBean;
import com.zenreren.cloudclassassitant.v3.ui.DebateActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 课堂辩论
 */
public class DebateFragment extends NewLazyFragment {

    private EditText et_positive;
    private ImageView iv_positive_clear;
    private EditText et_negative;
    private ImageView iv_negative_clear;
    private SuperButton bt_start;

    // 教师端辩题界面正常流转需要用的实体类
    private DebateStateBean debateState;

    // 辩题操作区
    private ConstraintLayout layout_control;
    private SuperButton bt_refresh;
    private SuperButton bt_finish;
    private ConstraintLayout layout_debate_idle;

    /**
     * 全局控制区的显示状态
     */
    private void setPanelState(boolean flag) {
        // true shows refresh and finish and hides the start button and idle layout; false does the
        // reverse. In the true case those views use INVISIBLE and keep their layout space, while
        // in the false case the controls collapse with GONE.
        if (flag) {
            layout_control.setVisibility(View.VISIBLE);
            bt_refresh.setVisibility(View.VISIBLE);
            bt_finish.setVisibility(View.VISIBLE);
            bt_start.setVisibility(View.INVISIBLE);
            layout_debate_idle.setVisibility(View.INVISIBLE);
        } else {
            bt_start.setVisibility(View.VISIBLE);
            layout_debate_idle.setVisibility(View.VISIBLE);
            layout_control.setVisibility(View.GONE);
            bt_refresh.setVisibility(View.GONE);
            bt_finish.setVisibility(View.GONE);
        }

    }


    /**
     * 打开课堂辩论教师端界面
     */
    private void openDebateActivity() {

        // 如果为空，初始化一个
        if (debateState == null) {
            // Every '|' in a title becomes 'Я' because '|' separates the fields of each TCP
            // message. The new bean starts in state "select".
            debateState = new DebateStateBean();
            debateState.setPositiveTitle(et_positive.getText().toString().replaceAll("\\|", "Я"));
            debateState.setNegativeTitle(et_negative.getText().toString().replaceAll("\\|", "Я"));
            debateState.setState("select");
        }

        // A non-null debateState, such as one parsed from a PT_DebateState reply, is passed
        // through unchanged under the "data" key.
        Intent intent = new Intent(getActivity(), DebateActivity.class);
        intent.putExtra("data", debateState);
        startActivity(intent);
    }


    @Override
    protected void initData() {
        super.initData();

        // 限制字数和输入内容
        et_negative.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), emojiFilter});
        // Both fields are capped at 30 characters, and emojiFilter then rejects any insertion that
        // contains a matching character.
        et_positive.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), emojiFilter});

        // Requests the current state so the panel reflects a debate that is already running.
        TcpUtil.getInstance().sendMessage("MP_Debate|GetDebateState");

        // 发起课堂辩论
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有1组时不支持该功能
                if (ConstDefine.classBasicInfoBean.getMaxGroupCount() == 1) {
                    ToastUtils.showShort("当前只有1组，不支持该功能");
                    return;
                }

                // Whitespace-only titles count as empty, but the published text is not trimmed.
                if ((et_positive.getText().toString().trim().equals("")) || et_negative.getText().toString().trim().equals("")) {
                    ToastUtils.showShort("辩题内容不能为空!");
                } else {

                    // 发起课堂辩论时，把之前的实体类的状态置空
                    debateState = null;

                    // Example: positive "A|B" and negative "C*D" give "AЯB*C＊D". '*' joins the two
                    // titles, so any '*' inside a title becomes the full-width '＊'.
                    String titles = et_positive.getText().toString().replaceAll("\\|", "Я").replace("*", "＊") + "*" + et_negative.getText().toString().replaceAll("\\|", "Я").replace("*", "＊");
                    TcpUtil.getInstance().sendMessage("MP_Debate|PublishPoint|" + titles);


                   // debateState was just nulled, so this builds a fresh bean from the fields
                   // instead of reusing the previous debate's state.
                   openDebateActivity();

                    setPanelState(true);

                }


            }
        });


        //刷新辩题状态
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until the delayed task finishes, so repeated taps cannot queue
                // several requests and activities.
                bt_refresh.setEnabled(false);
                TcpUtil.getInstance().sendMessage("MP_Debate|GetDebateState");
                // The 200 ms wait gives the PT_DebateState reply a chance to replace debateState.
                // If the reply has not arrived by then, the bean already held is used, or a new
                // one is built from the fields.
                bt_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        openDebateActivity();

                        bt_refresh.setEnabled(true);
                    }
                }, 200);
            }
        });


        // 结束辩题
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TcpUtil.getInstance().sendMessage("MP_Debate|FinishDebate");

                setPanelState(false);

            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideSoftInput(et_negative);
                return false;
            }
        });
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        et_positive = (EditText) v.findViewById(R.id.et_positive);
        iv_positive_clear = (ImageView) v.findViewById(R.id.iv_positive_clear);
        et_negative = (EditText) v.findViewById(R.id.et_negative);
        iv_negative_clear = (ImageView) v.findViewById(R.id.iv_negative_clear);
        bt_start = (SuperButton) v.findViewById(R.id.bt_start);
        layout_control = (ConstraintLayout) v.findViewById(R.id.layout_control);
        bt_refresh = (SuperButton) v.findViewById(R.id.bt_refresh);
        bt_finish = (SuperButton) v.findViewById(R.id.bt_finish);
        layout_debate_idle = (ConstraintLayout) v.findViewById(R.id.layout_debate_idle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debate_v3;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only on destroy, not in onPause, keeps the panel updating while
        // DebateActivity is in front.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Without this check, a second onResume would register again, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) event.getObject();
            AppLog.e(message);
            // Messages look like "<prefix>|<type>|...". msgs[1] picks the case and later fields
            // are read by fixed index, so each handled type must carry every field it reads.
            String[] msgs = message.split("\\|");
            switch (msgs[1]) {
                case "PT_DebateState": {
                    // "1" means a debate is running, and msgs[3] holds its JSON state. Any other
                    // value returns the screen to idle but leaves debateState as it was.
                    if (msgs[2].equals("1")) {
                        Gson gson = new Gson();
                        debateState = gson.fromJson(msgs[3], new TypeToken<DebateStateBean>() {
                        }.getType());
                        setPanelState(true);
                    } else {
                        setPanelState(false);
                    }
                    break;
                }
                case "ClassActivity": {
                    // 下课时
                    if (msgs[2].equals("Debate") && msgs[3].equals("Stop")) {
                        // Only the "Debate" / "Stop" pair resets the panel; other ClassActivity
                        // messages are ignored.
                        setPanelState(false);
                    }
                    break;
                }
                default: {
                    break;
                }
            }


        }
    }

    /**
     * 辩题输入过滤特殊字符
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" discards the whole insertion, including any allowed characters in it,
            // while null keeps the text unchanged. For example, pasting "ab" followed by a
            // matching character inserts nothing.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showShort("不支持输入表情");
                return "";
            }
            return null;
        }
    };


}
