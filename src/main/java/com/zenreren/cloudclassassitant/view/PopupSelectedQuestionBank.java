/*
 * Shows a slide-in popup that renders a list of chapter questions as HTML cards inside a WebView
 * and lets the page report which ones are picked. The constructor copies the questions and sets
 * the layout. onViewCreated wires the WebView, registers JsBridge under the name AndroidWebView
 * and loads a bundled page. Once that page finishes loading, renderQuestions pushes one card per
 * question into it through callJsOnclick. Picks in the page come back through
 * JsBridge.showInfoFromJs, which updates the focus flag of the matching question and, in
 * single-pick mode, stores its index and closes the popup; callers read the outcome through
 * getSelectedIndex and getQuestions.
 */
package com.zenreren.cloudclassassitant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import logging.AppLog;

import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;

public class PopupSelectedQuestionBank extends BasePopupWindow {

    /**
     * Index into questions of the last pick made in single-pick mode; it starts at 0 and only
     * JsBridge writes it.
     */
    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the live list, not a copy, so each entry's focus flag reflects the picks the page
     * has reported.
     */
    public List<ChapterQuestionBean> getQuestions() {
        return questions;
    }

    private WebView webView;
    private View closeButton;
    /**
     * The popup's own list: an entry's position is the card number shown minus one, and it is the
     * index stored in selectedIndex.
     */
    private List<ChapterQuestionBean> questions = new ArrayList<>();
    private List<ChapterQuestionBean> pendingQuestions = new ArrayList<>();
    /**
     * 是否选择后消失
     */
    private boolean dismissAfterSelect = false;
    /**
     * Guards renderQuestions so cards are injected only on the first onPageFinished; without it,
     * any later page-finished event would push every card again.
     */
    private boolean questionsRendered = false;
    private List<String> scoreIc = new ArrayList<String>() {{
        add("简单");
        add("中等");
        add("困难");
    }};


    /**
     * dismissAfterSelect true means single-pick mode, where cards start unselected and the first
     * pick closes the popup; false means cards start selected with the tick shown.
     */
    public PopupSelectedQuestionBank(Context context, boolean dismissAfterSelect, List<ChapterQuestionBean> questionBeans) {
        super(context);
        this.dismissAfterSelect=dismissAfterSelect;
        // Copies the entries into the popup's own list, so later additions or removals in the
        // caller's list do not change what is rendered.
        this.questions.addAll(questionBeans);
        setContentView(R.layout.layout_test_question_chapter);
    }

    /**
     * Builds one HTML card per question and hands each to the page separately, in list order, so
     * question i is shown as number i+1. It calls the page's MyOnclick function, which is only
     * reachable once the page has loaded; onPageFinished is its only caller.
     */
    private void renderQuestions()  {
        //初始化
        for (int i = 0; i < questions.size(); i++) {
            // Every question starts marked focused, which matches the selected look of multi-pick
            // mode; JsBridge later sets the flag per pick.
            questions.get(i).setfocus(true);
            // Index and id are wrapped in double quotes so they can be dropped straight into HTML
            // attribute values.
            String indexs = "\""+i+"\"";
            String id = "\"" + questions.get(i).getQuestionsId() + "\"";

            // Turns the numeric difficulty into a label; for example, a diff of 3 gives 中等 (see
            // difficultyLabel).
            String difficultyText = ""+ difficultyLabel(Integer.valueOf(questions.get(i).getDiff()));
            String questionTypeStr = "单选题";
            // Normalises the type shown in the card header: 选择题 and 单选题 both show 单选题, 判断题 stays
            // as it is, and 简答题 or any other value shows 简答题.
            switch (questions.get(i).getQtpye()){
                case "选择题": {
                    questionTypeStr = "单选题";
                    break;
                }
                case "单选题": {
                    questionTypeStr = "单选题";
                    break;
                }
                case "判断题": {
                    questionTypeStr = "判断题";
                    break;
                }
                case "简答题": {
                    questionTypeStr = "简答题";
                    break;
                }
                default: {
                    questionTypeStr = "简答题";
                    break;
                }
            }
            String optionsHtml = "";
            // The reference answer and analysis lines go into every card; only the choice types
            // below add option rows and an answer line.
            String referenceAnswerHtml = "\t\t\t\t<p>参考答案：" + questions.get(i).getAnswer2() + "</p>";
            String phraseStr = "\t\t\t\t<p>试题解析：" + questions.get(i).getPharse() + "</p>";
            String titleHtml = "\t\t\t\t\t" + questions.get(i).getTitle() + "\n";
            String answerHtml = "";
            String keywords = "\t\t\t\t\t<span class=\"key\" title=\"位置\">知识点: "+questions.get(i).getKnowledges()+"</span>\n";
            String circleIconHtml = "\t\t\t\t\t<img class=\"question_type_r circle\"  src=\"image/circle.png\"  width=\"21px\" height=\"21px\"data="+id+"/>\n";
            String tickIconHtml = "\t\t\t\t\t<img class=\"question_type_r tick\" src=\"image/tick.png\"  width=\"21px\" height=\"21px\" data="+id+" style=\"display: none;\"/>\n";
            String html= "<div class=\"container \">\n";
            // In multi-pick mode the card starts in the selected state: the container gets the
            // selected class, the tick shows, the circle is hidden, and both icons also carry the
            // card's list index. In single-pick mode the circle shows and the tick stays hidden.
            if(!dismissAfterSelect){
                circleIconHtml = "\t\t\t\t\t<img class=\"question_type_r circle\"  src=\"image/circle.png\"  width=\"21px\" height=\"21px\"data="+id+"index="+indexs+" style=\"display: none;\"/>\n";
                tickIconHtml = "\t\t\t\t\t<img class=\"question_type_r tick\" src=\"image/tick.png\"  width=\"21px\" height=\"21px\" data="+id+"index="+indexs+"/>\n";
                html = "<div class=\"container selected\">\n";
            }
            String difficulty = "\t\t\t\t\t<span class=\"key\">难度:"+difficultyText+"</span>\n";
            AppLog.e("initData  i " + i + "   " + titleHtml);


            // Only 单选题 and 选择题 get option rows, and each of A to D is added only when it is
            // non-empty, so a question with two filled options shows just A and B. Other types
            // keep empty options and answer strings.
            switch (questions.get(i).getQtpye()) {
                case "单选题": {
                    if (!questions.get(i).getOption_a().equals("")) {
                        optionsHtml += "\t\t\t\t<div> A. " + questions.get(i).getOption_a() + "</div>";
                    }
                    if (!questions.get(i).getOption_b().equals("")) {
                        optionsHtml += "\t\t\t\t<div> B. " + questions.get(i).getOption_b() + "</div>";
                    }
                    if (!questions.get(i).getOption_c().equals("")) {
                        optionsHtml += "\t\t\t\t<div> C. " + questions.get(i).getOption_c() + "</div>";
                    }
                    if (!questions.get(i).getOption_d().equals("")) {
                        optionsHtml += "\t\t\t\t<div> D. " + questions.get(i).getOption_d() + "</div>";
                    }
                    answerHtml = "\t\t\t\t<p>答案：" + questions.get(i).getAnswer1()+"</p>";
                    break;
                }
                case "选择题": {
                    if (!questions.get(i).getOption_a().equals("")) {
                        optionsHtml += "\t\t\t\t<div> A. " + questions.get(i).getOption_a() + "</div>";
                    }
                    if (!questions.get(i).getOption_b().equals("")) {
                        optionsHtml += "\t\t\t\t<div> B. " + questions.get(i).getOption_b() + "</div>";
                    }
                    if (!questions.get(i).getOption_c().equals("")) {
                        optionsHtml += "\t\t\t\t<div> C. " + questions.get(i).getOption_c() + "</div>";
                    }
                    if (!questions.get(i).getOption_d().equals("")) {
                        optionsHtml += "\t\t\t\t<div> D. " + questions.get(i).getOption_d() + "</div>";
                    }
                    answerHtml = "\t\t\t\t<p>答案：" +questions.get(i).getAnswer1()+"</p>";
                    break;
                }
            }

            // escapeJavaScript escapes quotes, backslashes and line breaks, so the whole card fits
            // inside the single-quoted string literal that callJsOnclick builds.
            callJsOnclick(StringEscapeUtils.escapeJavaScript(html +
                    "\t\t\t\t<div class=\"top\">\n" +
                            "\t\t\t\t\t<span class=\"question_type_l\">" + (i + 1) + ". "+ questionTypeStr + "</span>\n"+
                            circleIconHtml +
                            tickIconHtml +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t\t<div class=\"content test\">\n" +
                    titleHtml +
                    optionsHtml +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t\t<div class=\"bottom\">\n" +
                    "\t\t\t\t\t<a class=\"answer up\" href=\"javascript:;\"></a>\n" +
                    "\t\t\t\t\t<a class=\"answer down\" href=\"javascript:;\"></a>\n" +
                            keywords +
                            difficulty +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t\t<div class=\"analysis\">\n" +
                    "\t\t\t\t\t<div class=\"test\">\n" +
                            answerHtml +

                            referenceAnswerHtml +
                            phraseStr +
                    "\t\t\t\t\t</div>\n" +
                    "\t\t\t\t</div>\n" +
                            "\t\t\t</div>"
            ));
        }
    }

    /**
     * Sets up the WebView and the two close controls once the layout exists; the page load started
     * here is what later triggers renderQuestions.
     */
    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        closeButton = contentView.findViewById(R.id.view_close_bg_root);
        webView = contentView.findViewById(R.id.popup_chapter_question_webView);
        ImageView ivClose = contentView.findViewById(R.id.iv_select_question_close);
        WebSettings webSettings = webView.getSettings();
        // Script must be enabled both for the cards to be injected and for the page to call back
        // into JsBridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);

        // Exposes JsBridge to page scripts as AndroidWebView; registering it before loadUrl makes
        // it available to the page being loaded.
        webView.addJavascriptInterface(new JsBridge(getContext()), "AndroidWebView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!questionsRendered) {
                    questionsRendered = true;
                    renderQuestions();
                }
            }
        });
        webView.loadUrl("file:///android_asset/www/test.html");

        webView.setClickable(false);
        webView.setFocusable(false);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Slides in from the right edge, and on dismiss slides back out to the right.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_RIGHT).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_RIGHT).toDismiss();
    }

    /**
     * Runs the page's MyOnclick with one card's HTML; the argument must already be
     * JavaScript-escaped because it is placed inside single quotes.
     */
    private void callJsOnclick(String itemHtml) {
        webView.loadUrl("javascript:MyOnclick('" + itemHtml + "')");
    }

    /**
     * Levels up to 2 give 简单, 3 and 4 give 中等, and 5 or more give 困难; zero and negative values
     * also fall under 简单.
     */
    private String difficultyLabel(int level) {
        if (level <= 2) {
            return "简单";
        } else if (level <= 4) {
            return "中等";
        } else {
            return "困难";
        }
    }

    /**
     * Object the page calls into; its JavascriptInterface methods run on a WebView background
     * thread, not the main thread.
     */
    @SuppressLint("JavascriptInterface")
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by the page with a question id and the new checked state. It finds the question
         * by building a probe bean that holds only that id and passing it to List.indexOf, so the
         * match depends on ChapterQuestionBean.equals; an unknown id is ignored.
         */
        @JavascriptInterface
        public void showInfoFromJs(String name, boolean checked) {
            AppLog.e("JS页面输入内容：" + name + " checked " + checked);
            ChapterQuestionBean  bean=new ChapterQuestionBean();
            bean.setQuestionsId(name);
            int position=questions.indexOf(bean);
            if (position!= -1) {
                questions.get(position).setfocus(checked);
                if(dismissAfterSelect){
                    selectedIndex=position;
                    // dismiss touches views, so it is posted to the main thread through
                    // closeButton rather than called on the bridge thread.
                    closeButton.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        }
    }


}
