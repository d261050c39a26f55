/*
 * Shows one question at a time from the inherited question list during an online quiz and keeps
 * the PC side in step over TCP. initData sends the whole list as JSON shortly after start,
 * together with the answer mode. showQuestion then renders the question at an index: navigation
 * button states, the progress or grab-answer control, the answer row, stem, image and options.
 * showQuestionList lets the user jump to any question and reports the new index to the PC.
 * questions, currentQuestionIndex and answerType come from the base class and are shared by all
 * three paths.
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.QuestionQuickSwitchCallback;
import com.zenreren.cloudclassassitant.common.QuestionTypeEnum;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.PopupShowEditQuestion;
import com.squareup.picasso.Picasso;

public class OnlineQuestionTestActivity extends QuestionBankBaseTestActivity {

    /**
     * Indexed directly by getQueType, which elsewhere is compared with QuestionTypeEnum ordinals,
     * so this order must follow those ordinals.
     */
    private String[] questionTypeNames = new String[]{"选择题", "多选题", "简答题", "判断题"};
    /**
     * Fallback option letters when a question has no choice objects; there are ten entries, so
     * getOptionsNum must not exceed ten.
     */
    private String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};

    private final int singleChoiceType = 0;
    private final int multiChoiceType = 1;
    private final int shortAnswerType = 2;
    private final int judgeType = 3;

    /**
     * The finish button's label from the layout, captured in onCreate so it can be restored after
     * the answer-again text has replaced it.
     */
    private CharSequence finishQuestionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d();
        scrollView_question.setVisibility(View.VISIBLE);
        finishQuestionText = tvFinishQuestion.getText();
    }

    @Override
    protected void showQuestion(int index) {
        AppLog.e(index);
        // Buttons are only ever disabled here, never re-enabled, so callers that move away from an
        // end must enable them first, as the quick-switch callback does. With five questions,
        // index 4 disables next and shows the last-question toast, and index 0 disables previous.
        tvCompleteProgress.setEnabled(true);

        if (questions.size() == 1) {
            tvLastQuestion.setEnabled(false);
            tvNextQuestion.setEnabled(false);
        } else if (index == 0) {
            tvLastQuestion.setEnabled(false);
        } else if (index == questions.size() - 1) {
            tvNextQuestion.setEnabled(false);
            ToastUtils.showShort("当前已是最后一题！");
        }
        // In whole-class mode the PC is asked for answer progress; in grab mode the progress
        // control becomes the start-grab button instead.
        if (answerType == ANSWER_WHOLE_CLASS) {
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_PROCESS");
        } else if (answerType == ANSWER_GRAB) {
            tvCompleteProgress.setText("开始抢答");
            tvCompleteProgress.setEnabled(true);
        }

        tvShowAnswer.setText("公布答案");

        QuestionBean questionBean = questions.get(index);
        savedQuestionType = questionBean.getQueType();
        // The counter uses currentQuestionIndex, so callers set it to index before calling.
        sbQuestionNumber.setText(String.format("%d/%d %s", currentQuestionIndex + 1, questions.size(), questionTypeNames[questions.get(index).getQueType()]));

        // Judge questions keep their answer in judgeAnswer rather than queAnswer, so they still
        // show the answer row when queAnswer is empty.
        if (questionBean.getQueAnswer().equals("") && questionBean.getQueType() != QuestionTypeEnum.JUDGE.ordinal()) {

            tvShowAnswer.setVisibility(View.GONE);
            cl_question_answer.setVisibility(View.GONE);

        } else {
            tvShowAnswer.setVisibility(View.VISIBLE);
            cl_question_answer.setVisibility(View.VISIBLE);

        }
        // An empty stem is shown as a placeholder text in light gray; a real stem is shown in dark
        // gray.
        if (questionBean.getQueLocalTitle().equals("")) {
            tvContent.setTextColor(Color.parseColor("#cccccc"));
        } else {
            tvContent.setTextColor(Color.parseColor("#333333"));
        }

        tvContent.setText(questionBean.getQueLocalTitle().equals("") ? "未设置题干内容" : questionBean.getQueLocalTitle());

        if (questionBean.getQueType() == QuestionTypeEnum.JUDGE.ordinal()) {
            // A judgeAnswer of 1 is shown as correct; any other value is shown as wrong.
            tvAnswer.setText("答案： " + (questionBean.getJudgeAnswer() == 1 ? "正确" : "错误"));
        } else {
            tvAnswer.setText("答案： " + (questionBean.getQueAnswer().equals("") ? "无" : questionBean.getQueAnswer()));
        }

        if (questionBean.getImagePath().equals("")) {
            ivImageQuestion.setVisibility(View.GONE);
        } else {
            ivImageQuestion.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load("file://" + questionBean.getImagePath()).into(ivImageQuestion);
        }

        // The flag is set on first display, so the answer-again label appears only when a question
        // is shown again.
        if (questionBean.isbAnswered()) {
            tvFinishQuestion.setText("再次作答");
        } else {
            if (finishQuestionText != null) {
                tvFinishQuestion.setText(finishQuestionText);
            }
            questionBean.setbAnswered(true);
        }
        // One params object, with a 30 dp right margin, is shared by all option views created
        // below.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SizeUtils.dp2px(30);

        // Options from the previous question are always cleared, so short-answer and judge
        // questions leave this area empty.
        flexContent.removeAllViews();

        if (questions.get(index).getQueType() == QuestionTypeEnum.SINGLE_CHOICE.ordinal() || questions.get(index).getQueType() == QuestionTypeEnum.MULTI_CHOICE.ordinal()) {

            // Full choice objects render as name.content; without them only the letters for
            // getOptionsNum options are shown.
            if (questionBean.getQuestionChoiceBeans() != null) {
                for (int i = 0; i < questionBean.getQuestionChoiceBeans().size(); i++) {

                    TextView tvOption = new TextView(getApplicationContext());
                    tvOption.setLayoutParams(lp);
                    tvOption.setTextColor(getResources().getColor(R.color.gray_6c7482));

                    tvOption.setText(questionBean.getQuestionChoiceBeans().get(i).getChoiceName() + "." + questionBean.getQuestionChoiceBeans().get(i).getContent());
                    flexContent.addView(tvOption);
                }
            } else {

                for (int i = 0; i < questionBean.getOptionsNum(); i++) {

                    TextView tvOption = new TextView(getApplicationContext());
                    tvOption.setLayoutParams(lp);
                    tvOption.setTextColor(getResources().getColor(R.color.gray_6c7482));
                    tvOption.setText(optionLabels[i] + " ");
                    flexContent.addView(tvOption);
                }
            }
        }
    }

    @Override
    protected void showQuestionList() {
        // The popup receives the live question list and reports the chosen position back through
        // the callback.
        PopupShowEditQuestion popupShowEditQuestion = new PopupShowEditQuestion(getApplicationContext(), questions, new QuestionQuickSwitchCallback() {
            @Override
            public void switchCallback(int index) {

                // Picking the current question does nothing. Otherwise both navigation buttons are
                // enabled first, so that showQuestion can disable whichever one the new position
                // requires.
                if (index != currentQuestionIndex) {
                    tvLastQuestion.setEnabled(true);
                    tvNextQuestion.setEnabled(true);
                    currentQuestionIndex = index;
                    showQuestion(index);

                    // The PC receives the new zero-based index as the third pipe-separated field.
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + index);
                }

            }
        });

        popupShowEditQuestion
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow(clAboutTitle);
    }

    @Override
    protected void initData() {

        // The send is deferred by 10 ms on the creating thread's looper. The list is serialized
        // when the runnable runs, not when initData is called.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = new Gson().toJson(questions);
                // Pipes inside the JSON are replaced because the message itself uses pipes as
                // field separators. The result has the form
                // MP_QUESTION|MP_START_ONLINE_QUESTION|answerType|json.
                str = str.replaceAll("\\|", "Я");
                TcpUtil.getInstance().sendMessage(String.format("%s|%d|%s", "MP_QUESTION|MP_START_ONLINE_QUESTION", answerType,
                        str));
            }
        }, 10);
    }
}
