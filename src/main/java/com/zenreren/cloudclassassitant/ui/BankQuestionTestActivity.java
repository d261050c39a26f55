/*
 * Runs a question-bank quiz on top of QuestionBankBaseTestActivity, showing each question as HTML
 * in a web view and sending its state over TcpUtil. initData sends the whole question list once.
 * showQuestion updates the navigation buttons and the counter, then renders the question.
 * showQuestionList lets the user jump to another question and sends the switch. Rendering calls
 * two JavaScript functions on the loaded page, ClearContent and MyOnclick, so the page must define
 * them; chapterQuestions, currentQuestionIndex, answerType and the views come from the base class.
 */
package com.zenreren.cloudclassassitant.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.PopupSelectedQuestionBank;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringEscapeUtils;

import razerdp.basepopup.BasePopupWindow;

public class BankQuestionTestActivity extends QuestionBankBaseTestActivity {

    private void buildQuestionHtml(final ChapterQuestionBean chapterQuestion) {
        // Clears the page first, then builds two blocks, the question and its answer, and appends
        // each one through MyOnclick.
        webview.loadUrl("javascript:ClearContent()");
        chapterQuestion.getQuestionsId();
        String questionTitle = "\t\t\t\t\t" + chapterQuestion.getTitle() + "\n";

        //handle options
        String selectAnswer = "";
        String options = "";
        String questionType = chapterQuestion.getQtpye();
        // Only single-choice questions get option lines and a chosen-answer line; true/false and
        // short-answer items show only the reference answer and the analysis.
        questionType = normalizeQuestionType(questionType);
        AppLog.e("initData  i    " + questionTitle);
        if (questionType.equals("单选题")) {
            // Empty options are skipped but the letters stay fixed, so an empty C gives lines for
            // A, B and D.
            if (!chapterQuestion.getOption_a().equals("")) {
                String optionA = "\t\t\t\t<div> A. " + chapterQuestion.getOption_a() + "</div>";
                options += optionA;
            }
            if (!chapterQuestion.getOption_b().equals("")) {
                options += "\t\t\t\t<div> B. " + chapterQuestion.getOption_b() + "</div>";
            }
            if (!chapterQuestion.getOption_c().equals("")) {
                options += "\t\t\t\t<div> C. " + chapterQuestion.getOption_c() + "</div>";
            }
            if (!chapterQuestion.getOption_d().equals("")) {
                options += "\t\t\t\t<div> D. " + chapterQuestion.getOption_d() + "</div>";
            }
            selectAnswer = "\t\t\t\t<p>答案：" + chapterQuestion.getAnswer1() + "</p>";
        }

        // 参考答案
        String referenceAnswer = "\t\t\t\t<p>参考答案：" + chapterQuestion.getAnswer2() + "</p>";
        String questionAnalysis = "\t\t\t\t<p>试题解析：" + chapterQuestion.getPharse() + "</p>";
        chapterQuestion.getKnowledges();

        String questionHtml = "<div class=\"container\">\n" +
                "\t\t\t\t<div class=\"top\">\n" +
                "\t\t\t\t\t<span class=\"question_type_l\">" + questionType + "</span>\n" +
                "\t\t\t\t</div>\n" +
                "\t\t\t\t<div class=\"content test\">\n" +
                questionTitle +
                options +
                "\t\t\t\t</div>\n" +
                "\t\t\t\t<div class=\"bottom\">\n" +
                "\t\t\t\t</div>\n" + "\t\t\t\t</div>";


        String answerHtml = "<div class=\"container\">\n" +
                "\t\t\t\t<div class=\"top\">\n" +
                "\t\t\t\t\t<span class=\"question_type_l\">答案</span>\n" +
                "\t\t\t\t</div>\n" +
                "\t\t\t\t<div class=\"analysistest\">\n" +
                "\t\t\t\t\t<div class=\"test\">\n" +
                selectAnswer +
                referenceAnswer +
                questionAnalysis +
                "\t\t\t\t\t</div>\n" +
                "\t\t\t\t</div>\n" +
                "\t\t\t\t</div>";

        // Escaping lets this HTML, which holds double quotes, tabs and newlines, sit inside the
        // single-quoted JavaScript literal that showInWebView builds.
        String escapedQuestionHtml = StringEscapeUtils.escapeJavaScript(questionHtml);
        String escapedAnswerHtml = StringEscapeUtils.escapeJavaScript(answerHtml);
        showInWebView(escapedQuestionHtml);
        showInWebView(escapedAnswerHtml);
    }

    /**
     * Maps 单选题 and 选择题 to 单选题, keeps 判断题, and turns every other type, 填空题 included, into 简答题.
     */
    private String normalizeQuestionType(String questionType) {
        if (questionType.equals("单选题") || questionType.equals("选择题")) {
            return "单选题";
        } else if (questionType.equals("判断题")) {
            return questionType;
        } else return "简答题";
    }

    @Override
    protected void showQuestion(int position) {

        AppLog.e(position);
        tvCompleteProgress.setEnabled(true);
        // A single question disables both arrows; otherwise only the arrow at the end reached is
        // disabled, and reaching the last question also shows a toast.
        if (chapterQuestions.size() == 1) {
            tvLastQuestion.setEnabled(false);
            tvNextQuestion.setEnabled(false);
        } else if (position == 0) {
            tvLastQuestion.setEnabled(false);
        } else if (position == chapterQuestions.size() - 1) {
            tvNextQuestion.setEnabled(false);
            ToastUtils.showShort("当前已是最后一题！");
        }
        // Whole-class mode asks over TCP for answer progress; grab mode resets the button so a new
        // grab can start.
        if (answerType == ANSWER_WHOLE_CLASS) {
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_PROCESS");
        } else if (answerType == ANSWER_GRAB) {
            tvCompleteProgress.setText("开始抢答");
            tvCompleteProgress.setEnabled(true);
        }
        tvShowAnswer.setText("公布答案");
        final ChapterQuestionBean chapterQuestion = chapterQuestions.get(position);
        //动态设置题目类型
        String questionType = chapterQuestions.get(position).getQtpye();
        if (questionType.equals("单选题")|| questionType.equals("选择题")) {
            questionType = "单选题";
        } else if (questionType.equals("填空题")) {
            questionType = "简答题";
        }
        // Reads currentQuestionIndex, not position, so callers must update the index first; index
        // 2 of 10 questions shows "单选题 3/10".
        sbQuestionNumber.setText(String.format("%s %d/%d", questionType, currentQuestionIndex + 1, chapterQuestions.size()));
        //若已经作答，则可提前统计
        if (chapterQuestion.isbAnswered()) {
            tvCensus.setEnabled(true);
            tvFinishQuestion.setText("再次作答");
        } else {
            // finishQuestionText stays null until onCreate stores it, and the label is restored
            // only after that.
            if (finishQuestionText != null) {
                tvFinishQuestion.setText(finishQuestionText);
            }
            chapterQuestion.setbAnswered(true);
        }

        // Rendering runs 500 ms later through the web view's message queue, after the labels above
        // have been updated.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildQuestionHtml(chapterQuestion);
            }
        }, 500);
    }

    /**
     * Holds the finish button's original label so it can be restored for questions not yet
     * answered.
     */
    private CharSequence finishQuestionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview.setVisibility(View.VISIBLE);
        scrollView_question.setVisibility(View.GONE);
        // Stored here, before showQuestion can change the label to 再次作答.
        finishQuestionText = tvFinishQuestion.getText();
    }

    @Override
    protected void showQuestionList() {
        // The popup lists the questions and reports the picked index once it is dismissed.
        final PopupSelectedQuestionBank popup = new PopupSelectedQuestionBank(getApplicationContext(), true, chapterQuestions);
        popup.setPopupGravity(Gravity.BOTTOM).showPopupWindow(clAboutTitle);
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                int selectedPosition = popup.getSelectedIndex();
                // Picking the current question again changes nothing and sends no message.
                if (selectedPosition != currentQuestionIndex) {
                    tvLastQuestion.setEnabled(true);
                    tvNextQuestion.setEnabled(true);
                    // The index is set before showQuestion because its counter reads
                    // currentQuestionIndex; picking 3 then sends MP_QUESTION|MP_QUESTION_SWITCH|3.
                    currentQuestionIndex = selectedPosition;
                    showQuestion(selectedPosition);
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_QUESTION_SWITCH|" + selectedPosition);
                }
            }
        });
    }

    /**
     * Expects text already escaped for JavaScript, because it is placed inside single quotes.
     */
    private void showInWebView(String QuestionStr) {
        webview.loadUrl("javascript:MyOnclick('" + QuestionStr + "')");
    }

    @Override
    protected void initData() {
        // new Handler() posts to the calling thread's looper, so the list is sent 10 ms later on
        // that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Every | in the JSON becomes &Lg; because | separates the fields of the TCP
                // message.
                String jsonStr = gson.toJson(chapterQuestions).replaceAll("\\|", "&Lg;");
                // Each occurrence of the character decoded from these UTF-8 bytes is replaced with
                // a plain space before sending.
                byte[] b = {-62, -96};
                String strSpace = new String(b, StandardCharsets.UTF_8);
                jsonStr = jsonStr.replaceAll(strSpace, " ");
                // The message layout is MP_QUESTION|MP_QUESTION_QUESTIONBANK|answerType|json, so
                // answerType 1 gives MP_QUESTION|MP_QUESTION_QUESTIONBANK|1|[...].
                TcpUtil.getInstance().sendMessage(String.format("%s|%d|%s", "MP_QUESTION|MP_QUESTION_QUESTIONBANK", answerType, jsonStr));
            }
        }, 10);
    }
}
