/*
 * Runs an online question session over the inherited questions list. showQuestion draws the
 * question at a position, sets the navigation buttons, and sends or resets answer-progress state
 * depending on answerType. loadData sends the whole list as JSON over TcpUtil shortly after it is
 * called. showQuestionList opens a popup; picking a different question updates questionIndex,
 * redraws it, and sends a switch command carrying the new index.
 */
package com.zenreren.cloudclassassitant.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.QuestionQuickSwitchCallback;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.PopupShowEditQuestion;
import com.squareup.picasso.Picasso;

public class OnlineQuestionCollegeTestActivity extends ClassQuestionCollegeBaseTestActivity {
    /**
     * showQuestion indexes this array directly by the question's type value, so a type outside 0–3
     * would throw.
     */
    private String[] questionTypeNames = {"选择题", "多选题", "简答题", "判断题"};
    /**
     * Used only for choice questions that have no choice beans; an option count above ten would
     * run past the end.
     */
    private String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private final int typeSingleChoice = 0, typeMultiChoice = 1, typeShortAnswer = 2, typeJudge = 3;


    @Override
    protected void showQuestion(int position) {
        AppLog.e(position);
        tvCompleteProgress.setEnabled(true);
        // This block only disables buttons. switchCallback re-enables both before calling here, so
        // with five questions, position 0 leaves previous off and next on.
        if (questions.size() == 1) {
            tvLastQuestion.setEnabled(false);
            tvNextQuestion.setEnabled(false);
        } else {
            if (position == 0) {
                tvLastQuestion.setEnabled(false);
            } else if (position == questions.size() - 1) {
                tvNextQuestion.setEnabled(false);
                ToastUtils.showShort("当前已是最后一题！");
            }
        }
        // Class mode asks the peer for progress over TCP. Quick mode instead resets the progress
        // button to the start-quick-answer label.
        if (answerType == ANSWER_TYPE_CLASS) {
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_PROCESS");
        } else if (answerType == ANSWER_TYPE_QUICK) {
            tvCompleteProgress.setText("开始抢答");
            tvCompleteProgress.setEnabled(true);
        }
        tvShowAnswer.setText("公布答案");
        QuestionBean questionBean = questions.get(position);
        questionMode = questionBean.getQueType();
        // The counter reads questionIndex, not position. For example, questionIndex 2 of 5 with
        // type 1 gives "3/5 多选题".
        sbQuestionNumber.setText(String.format("%d/%d %s", questionIndex + 1, questions.size(), questionTypeNames[questions.get(position).getQueType()]));
        String queAnswer = questionBean.getQueAnswer();
        // Judge questions keep their answer in getJudgeAnswer rather than the text answer. So the
        // answer row is hidden only for non-judge questions with empty answer text.
        if (queAnswer.equals("") && questionBean.getQueType() != QuestionTypeEnum.JUDGE.ordinal()) {
            tvShowAnswer.setVisibility(View.GONE);
            cl_question_answer.setVisibility(View.GONE);
        } else {
            tvShowAnswer.setVisibility(View.VISIBLE);
            cl_question_answer.setVisibility(View.VISIBLE);
        }
        // An empty title is shown as a grey placeholder rather than blank text.
        if (questionBean.getQueLocalTitle().equals("")) {
            tvContent.setTextColor(Color.parseColor("#cccccc"));
        } else {
            tvContent.setTextColor(Color.parseColor("#333333"));
        }
        tvContent.setText(questionBean.getQueLocalTitle().equals("") ? "未设置题干内容" : questionBean.getQueLocalTitle());
        if (questionBean.getQueType() == QuestionTypeEnum.JUDGE.ordinal()) {
            tvAnswer.setText("答案： " + (questionBean.getJudgeAnswer() == 1 ? "正确" : "错误"));
        } else {
            tvAnswer.setText("答案： " + (questionBean.getQueAnswer().equals("") ? "无" : questionBean.getQueAnswer()));
        }
        if (questionBean.getImagePath().equals("")) {
            ivImageQuestion.setVisibility(View.GONE);
        } else {
            ivImageQuestion.setVisibility(View.VISIBLE);
            Picasso.get().load("file://" + questionBean.getImagePath())
                    .into(ivImageQuestion);
        }
        // The first display marks the question answered, so every later visit labels the finish
        // button "再次作答".
        if (questionBean.isbAnswered()) {
            tvFinishQuestion.setText("再次作答");
        } else {
            tvFinishQuestion.setText("结束作答");
            questionBean.setbAnswered(true);
        }
        // One params object with a 30dp right margin is shared by every option view added below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SizeUtils.dp2px(30);
        // Old option views are cleared so that switching questions does not stack them.
        flexContent.removeAllViews();
        if (questions.get(position).getQueType() == QuestionTypeEnum.SINGLE_CHOICE.ordinal() || questions.get(position).getQueType() == QuestionTypeEnum.MULTI_CHOICE.ordinal()) {
            String str = "";
            // With choice beans, all choices go into one multiline view as "name.content" lines.
            // Without them, one label is added per option count; for example, 4 gives "A ", "B ",
            // "C ", "D ". Other question types get no option views.
            if (questionBean.getQuestionChoiceBeans() != null) {
                for (int i = 0; i < questionBean.getQuestionChoiceBeans().size(); i++) {
                    str += questionBean.getQuestionChoiceBeans().get(i).getChoiceName() + "." +
                            questionBean.getQuestionChoiceBeans().get(i).getContent() + "\n";
                }
                TextView tv = new TextView(getApplicationContext());
                tv.setLayoutParams(lp);
                tv.setLineSpacing(1, 1.3f);
                tv.setTextColor(getResources().getColor(R.color.black));
                tv.setText(str);
                flexContent.addView(tv);
            } else {
                for (int i = 0; i < questionBean.getOptionsNum(); i++) {
                    TextView tv = new TextView(getApplicationContext());
                    tv.setLayoutParams(lp);
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setText(optionLabels[i] + " ");
                    flexContent.addView(tv);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d();
        // Runs after the base onCreate, so the question scroll area can be shown here.
        scrollView_question.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showQuestionList() {
        new PopupShowEditQuestion(getApplicationContext(), questions, new QuestionQuickSwitchCallback() {
            @Override
            public void switchCallback(int position) {
                // Picking the current question does nothing, which avoids a redraw and a TCP
                // message.
                if (position != questionIndex) {
                    tvLastQuestion.setEnabled(true);
                    tvNextQuestion.setEnabled(true);
                    // The index is set before showQuestion because its counter reads
                    // questionIndex.
                    questionIndex = position;
                    showQuestion(position);
                    //通过TCP发送切换题目的命令。
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + position);

                }
            }
        }).setPopupGravity(Gravity.BOTTOM).showPopupWindow(clAboutTitle);
    }


    @Override
    protected void loadData() {
        // The Handler binds to the calling thread's looper and delays the send by 10 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Gson gson = new Gson();
                String sQuestions = gson.toJson(questions);
                // "|" separates the message fields, so it is replaced in the JSON payload
                sQuestions = sQuestions.replaceAll("\\|", "Я");
                // The sent message is "MP_QUESTION|MP_START_ONLINE_QUESTION|<answerType>|<json>".
                // For example, answerType 1 gives "MP_QUESTION|MP_START_ONLINE_QUESTION|1|[...]".
                TcpUtil.getInstance().sendMessage(String.format("%s|%d|%s",
                        "MP_QUESTION|MP_START_ONLINE_QUESTION",
                        answerType, sQuestions));
            }
        }, 10);

    }

}
