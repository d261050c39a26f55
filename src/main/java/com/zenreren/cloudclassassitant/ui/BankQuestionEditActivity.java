/*
 * Lets a teacher browse a question bank by textbook edition and chapter tree, pick questions, and
 * start an in-class quiz on a connected PC. On create, loadBankData chains grade, subject,
 * edition, question-type and top-level chapter requests and fills the chapter tree; clicking a
 * leaf chapter runs loadQuestions, whose results renderQuestions turns into HTML and pushes into a
 * local WebView page. The page reports picks back through the JsBridge object into
 * selectedQuestions, which the selected-questions popup, the selection counter and the quiz launch
 * all share. Starting a quiz sends open and state messages over TcpUtil, and the PC's answer,
 * delivered on EventBus, decides whether BankQuestionTestActivity opens with the picked questions.
 */
package com.zenreren.cloudclassassitant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.adapter.MultiTypeQuestionAdapter;
import com.zenreren.cloudclassassitant.adapter.RecyclerAdapter;
import com.zenreren.cloudclassassitant.adapter.SecondaryListAdapter;
import com.zenreren.cloudclassassitant.adapter.SimpleTreeRecyclerAdapter;
import com.zenreren.cloudclassassitant.app.ApiService;
import com.zenreren.cloudclassassitant.app.QuestionResult;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.ChapterNode;
import com.zenreren.cloudclassassitant.model.ChapterQuestionBean;
import com.zenreren.cloudclassassitant.model.ChaptersBean;
import com.zenreren.cloudclassassitant.model.EditionBean;
import com.zenreren.cloudclassassitant.model.GradeBean;
import com.zenreren.cloudclassassitant.model.PcEditionBean;
import com.zenreren.cloudclassassitant.model.QuestionTypeBean;
import com.zenreren.cloudclassassitant.model.SubjectBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.cloudclassassitant.view.PopupQuestionBankSwitch;
import com.zenreren.cloudclassassitant.view.PopupSelectedQuestionBank;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.ObservableSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.RxSchedulers2;

import io.reactivex.functions.Function;

import record.RecordManager;

import razerdp.basepopup.BasePopupWindow;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import tree.TreeNode;
import tree.TreeNodeClickListener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import logging.AppLog;

public class BankQuestionEditActivity extends BaseActivity {

    @BindView(2131297790)
    NiceSpinner ns_edition;
    @BindView(2131297674)
    RecyclerView rvChapters;
    @BindView(2131297447)
    NiceSpinner nsQuestionType;
    @BindView(2131297446)
    NiceSpinner nsDifficultype;
    @BindView(2131297448)
    NiceSpinner nsTimeType;
    /**
     * Filled from the first step of loadBankData and then searched by name in resolveGradeId.
     */
    private List<GradeBean> gradeList = new ArrayList<>();
    private List<SubjectBean> subjectList = new ArrayList<>();
    private List<EditionBean> editionList = new ArrayList<>();
    private List<ChaptersBean> chapterList = new ArrayList<>();
    private List<ChapterQuestionBean> questionList = new ArrayList<>();
    /**
     * Questions the teacher has ticked in the web page; JsBridge adds and removes entries, the
     * selected-questions popup can drop entries, and the list is handed to the quiz screen as an
     * extra.
     */
    private List<ChapterQuestionBean> selectedQuestions = new ArrayList<>();
    private List<QuestionTypeBean> questionTypeList = new ArrayList<>();
    /**
     * Question-type labels in the order shown by the spinner and the filter popup, so a selected
     * index maps straight back to a label here; index 0 is the "all types" entry.
     */
    private List<String> questionTypeNames = new ArrayList<String>() {
        {
            add("全部题型");
            add("单选题");
            add("判断题");
            add("简答题");
        }
    };
    /**
     * Difficulty labels whose list index is used directly as difficultyFilter, so 0 means all, 1
     * simple, 2 medium and 3 hard.
     */
    private List<String> difficultyNames = new ArrayList<String>() {
        {
            add("全部难度");
            add("简单");
            add("中等");
            add("困难");
        }
    };
    @BindView(2131297815)
    SmartRefreshLayout srlQuestion;
    @BindView(2131297694)
    RecyclerView rvQuestionContent;
    @BindView(2131298312)
    TextView tvSelectCount;
    @BindView(2131298029)
    TextView tvBeginQuestion;
    @BindView(2131298358)
    TextView tvTeachingMaterail;
    @BindView(2131298252)
    TextView tvquestiontype;
    @BindView(2131298370)
    TextView tvtimetype;
    @BindView(2131296589)
    ConstraintLayout clAboutTitle;
    @BindView(2131296831)
    EmptyView emptyView;
    @BindView(2131296599)
    ConstraintLayout clChapters;
    @BindView(2131298038)
    TextView tvChapterPack;
    @BindView(2131298036)
    TextView tvChapterEmpty;
    @BindView(2131296598)
    ConstraintLayout clChapter;
    @BindView(2131298037)
    TextView tvChapteropen;
    @BindView(2131298519)
    WebView webview;
    @BindView(2131298241)
    TextView tvQuestionEmpty;
    @BindView(2131298318)
    TextView tvSwitchTeachingMaterail;
    @BindView(2131297624)
    RadioGroup rgAnswerType;
    @BindView(2131298088)
    TextView tvdifficulty_type;

    private KProgressHUD progressDialog;
    private RecyclerAdapter recyclerAdapter;
    private int selectedGroupPosition;
    private MultiTypeQuestionAdapter questionAdapter;
    private List<SecondaryListAdapter.Group<String, ChaptersBean>> chapterGroups =
            new ArrayList<>();
    /**
     * Fallback grade id kept when resolveGradeId finds neither a PC-supplied grade nor a grade
     * whose name matches the class.
     */
    private int gradeId = 19;
    /**
     * Fallback subject id kept when resolveSubjectId finds neither a PC-supplied subject nor a
     * name match.
     */
    private int subjectId = 1;
    /**
     * Current type filter; it holds a label from questionTypeNames, and loadQuestions collapses
     * any value containing the "all" word to that word.
     */
    private String questionTypeFilter = "全部题型";
    private String timeRangeFilter = "全部时间";//过滤条件
    private int chapterId = 0;//资源树的节点ID
    private int editionId = 0;
    private int difficultyFilter = 0;//难易程度 0:全部

    /**
     * Page requested next; reset to 1 whenever the chapter or a filter changes, incremented by
     * load-more and decremented again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request; the load-more check also assumes pages of 10.
     */
    private int pageSize = 10;
    /**
     * Answer mode chosen in rgAnswerType (0, 1 or 2) and passed to the quiz screen under
     * "answerType".
     */
    private int answerType = 0;
    /**
     * Edition, grade and subject chosen on the PC side, read from the launching intent; a
     * non-empty id in it wins over the values resolved locally.
     */
    private PcEditionBean pcEdition;
    /**
     * Display names parallel to editionList, so index i in one list names entry i in the other.
     */
    private List<String> editionNames = new ArrayList<>();
    /**
     * Top-level chapter nodes currently shown; kept so loadChapters can remove exactly these nodes
     * from the tree adapter before adding a fresh top level.
     */
    protected List<TreeNode> treeNodes = new ArrayList<>();
    private SimpleTreeRecyclerAdapter chapterTreeAdapter;
    /**
     * The leaf chapter currently checked, remembered so that checking another leaf can uncheck it.
     */
    private TreeNode selectedTreeNode = null;
    /**
     * Shown in the selection counter and in the page's limit toast; the count itself is tracked by
     * the page script, which calls showMaxCountTips.
     */
    private int maxSelectCount = 5;
    /**
     * Chooses between the V2 and the plain endpoints in loadQuestions and loadChapters.
     */
    private boolean useV2Api = false;
    private int unusedFlag = 0;

    /**
     * One handler for three click ids: the first opens the selected-questions popup, the second
     * starts the quiz only when at least one question is picked, and the third goes through the
     * same exit confirmation as the back key.
     */
    @OnClick({2131298312, 2131298029, 2131297977})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131298312:
                showSelectedQuestionsPopup();
                break;
            case 2131298029:
                if (selectedQuestions.size() == 0) {
                    ToastUtils.showShort("请选择题目");
                    return;
                }

                for (int i = 0; i < selectedQuestions.size(); i++) {
                }

                // The quiz screen is not started here; it opens later from receiveMessage once the
                // PC reports its question state.
                openClassQuestion();
                break;
            case 2131297977:
                confirmExit();
                break;
        }
    }

    /**
     * Asks the PC to open an in-class question, then after 500 ms asks for its state; the state
     * reply arrives through receiveMessage, which decides whether the quiz screen opens.
     */
    private void openClassQuestion() {
        progressDialog.setLabel("正在打开随堂提问...").setCancellable(false).show();
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_OPEN_CLASS_QUESTION");

        // The delay gives the PC time to act on the open request before the state query is sent;
        // the progress HUD is dismissed when the query goes out, and receiveMessage dismisses it
        // again when the answer arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
                progressDialog.dismiss();
            }
        }, 500);

    }

    /**
     * Fetches one page of questions for a leaf chapter with the given filters. Page 1 replaces
     * questionList and repaints the web page from scratch; any later page is appended to both the
     * list and the page. Both endpoint variants share this success and error handling and differ
     * only in where the question list sits in the response.
     */
    private void loadQuestions(int chapterId, String questionType, int difficulty, String
            timeRange, int pageIndex, int pageSize) {
        progressDialog.setLabel("正在获取数据...").setCancellable(false).show();
        // Example: "全部题型" contains "全部" and is sent as "全部%", while "单选题" is sent as "单选题%" once
        // the suffix below is added.
        if (questionType.contains("全部")) {
            questionType = "全部";
        }
        // The time label becomes a year count sent as a string: "近3年" gives "3", and "全部时间" or any
        // unknown label gives "0".
        String timeRangeNumber = "" + parseTimeRangeYears(timeRange);

        if (useV2Api) {
            com.allen.library.RxHttpUtils.createApi(ApiService.class).GetQuestionsInfoForChapterV2
                    (chapterId,
                            questionType + "%",
                            difficulty,
                            timeRangeNumber,
                            pageIndex,
                            pageSize).compose(RxSchedulers2.ioMain()).subscribe(new com.allen.library.observer.CommonObserver<Result<PageListResult<List<ChapterQuestionBean>>>>() {
                @Override
                protected void onSuccess(Result<PageListResult<List<ChapterQuestionBean>>> response) {
                    progressDialog.dismiss();
                    if (response.getCode() == 0) {

                        // The V2 response wraps the rows in a page object, so the list is read
                        // from getData().getList().
                        List<ChapterQuestionBean> questions = response.getData().getList();
                        if (questions.size() > 0) {
                            tvQuestionEmpty.setVisibility(View.GONE);
                        } else {
                            tvQuestionEmpty.setVisibility(View.VISIBLE);
                        }
                        // Tests the field rather than the parameter; every caller passes the
                        // field, so both hold the same page number here.
                        if (BankQuestionEditActivity.this.pageIndex == 1) {
                            srlQuestion.finishRefresh();
                            BankQuestionEditActivity.this.questionList.clear();
                            // After clearing, the field is pointed at the response list itself, so
                            // later appends and JsBridge lookups work on that list.
                            BankQuestionEditActivity.this.questionList = response.getData().getList();
                            renderQuestions(questions, false);
                            webview.scrollTo(0, 0);
                        } else {
                            srlQuestion.finishLoadMore();
                            BankQuestionEditActivity.this.questionList.addAll(questions);

                            renderQuestions(questions, true);
                        }
                        AppLog.e(questionList.size());
                    }
                }

                // On failure the refresh spinner is always stopped; for a later page the load-more
                // spinner is stopped too and pageIndex is stepped back, e.g. a failed page 3
                // leaves pageIndex at 2, so the next load-more asks for page 3 again.
                @Override
                protected void onError(String message) {
                    progressDialog.dismiss();
                    srlQuestion.finishRefresh();
                    if (BankQuestionEditActivity.this.pageIndex > 1) {
                        srlQuestion.finishLoadMore();
                        BankQuestionEditActivity.this.pageIndex--;
                    }
                }
            });
        } else {
            // Same flow as the V2 branch, but the response carries the question list directly in
            // getData().
            com.allen.library.RxHttpUtils.createApi(ApiService.class).GetQuestionsInfoForChapter(chapterId, questionType + "%", difficulty, timeRangeNumber, pageIndex, pageSize).compose(RxSchedulers2.ioMain()).subscribe(new com.allen.library.observer.CommonObserver<QuestionResult<List<ChapterQuestionBean>>>() {
                @Override
                protected void onSuccess(QuestionResult<List<ChapterQuestionBean>> listQuestionResult) {
                    progressDialog.dismiss();
                    if (listQuestionResult.getCode() == 0) {

                        List<ChapterQuestionBean> questions = listQuestionResult.getData();
                        if (questions.size() > 0) {
                            tvQuestionEmpty.setVisibility(View.GONE);
                        } else {
                            tvQuestionEmpty.setVisibility(View.VISIBLE);
                        }
                        if (BankQuestionEditActivity.this.pageIndex == 1) {
                            srlQuestion.finishRefresh();
                            BankQuestionEditActivity.this.questionList.clear();
                            BankQuestionEditActivity.this.questionList = listQuestionResult.getData();
                            renderQuestions(questions, false);
                            webview.scrollTo(0, 0);
                        } else {
                            srlQuestion.finishLoadMore();
                            BankQuestionEditActivity.this.questionList.addAll(questions);

                            renderQuestions(questions, true);
                        }
                        AppLog.e(questionList.size());
                    }
                }

                @Override
                protected void onError(String msg) {
                    progressDialog.dismiss();
                    srlQuestion.finishRefresh();
                    if (BankQuestionEditActivity.this.pageIndex > 1) {
                        srlQuestion.finishLoadMore();
                        BankQuestionEditActivity.this.pageIndex--;
                    }
                }
            });
        }
    }

    /**
     * Maps a time-range label to a year count: "近1年" to 1, "近3年" to 3, "近5年" to 5; every other
     * label, including the "all time" entry, maps to 0.
     */
    private int parseTimeRangeYears(String timeRange) {
        int years = 0;

        if ("近1年".equals(timeRange)) {
            years = 1;
        } else if ("近3年".equals(timeRange)) {
            years = 3;
        } else if ("近5年".equals(timeRange)) {
            years = 5;
        }

        return years;

    }

    /**
     * parentId 为 0 时重新加载顶层章节，否则把子节点加到该节点下
     */
    private void loadChapters(int parentId, int editionId, int
            subjectId, int gradeId) {
        progressDialog.setLabel("正在获取数据...").setCancellable(false).show();
        (useV2Api ? com.allen.library.RxHttpUtils.createApi(ApiService.class).GetChapterInfoV2(parentId, editionId,
                subjectId,
                gradeId) : com.allen.library.RxHttpUtils.createApi(ApiService.class).GetChapterInfo
                (parentId, editionId,
                        subjectId,
                        gradeId)).compose(RxSchedulers2.ioMain()).subscribe(new com.allen.library.observer.CommonObserver<QuestionResult<List<ChaptersBean>>>() {
            // Both branches turn each chapter into a TreeNode whose data is a ChapterNode holding
            // the child count; that count later tells the tree click handler whether to fetch
            // children or load questions.
            @Override
            protected void onSuccess(QuestionResult<List<ChaptersBean>> fatherNodeQuestionResult) {
                progressDialog.dismiss();
                if (parentId == 0) {
                    chapterList = fatherNodeQuestionResult.getData();
                    // Removes the previous top level from the adapter before clearing the list,
                    // because the adapter is told which nodes to drop by passing this same list;
                    // clearing first would remove nothing.
                    chapterTreeAdapter.removeNodes(treeNodes);
                    treeNodes.clear();
                    AppLog.e(chapterTreeAdapter.getAllNodes().size());

                    if (chapterList.size() > 0) {
                        for (int i = 0; i < chapterList.size(); i++) {
                            chapterList.get(i).getChapterName();
                            // Top-level nodes use "0" as their parent id.
                            treeNodes.add(new TreeNode(chapterList.get(i).getChapterId() + "",
                                    "0", chapterList.get(i).getChapterName(), new ChapterNode(chapterList.get(i).getSonNum())));
                        }
                        chapterTreeAdapter.addNodes(0, treeNodes);
                    }

                } else {
                    // Children are added only on a success code, each with the requested parentId
                    // as its parent so the adapter places it under the clicked node.
                    if (fatherNodeQuestionResult.getCode() == 0) {
                        chapterList = fatherNodeQuestionResult.getData();
                        for (int i = 0; i < chapterList.size(); i++) {
                            TreeNode node = new TreeNode<>(chapterList.get(i).getChapterId() + "",
                                    parentId + "", chapterList.get(i).getChapterName(), new ChapterNode(chapterList.get(i).getSonNum()));
                            chapterTreeAdapter.addNode(node);
                        }
                    }
                }

            }

            @Override
            protected void onError(String msg) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sets up views, WebView, adapters and listeners, then starts the bank data chain. The order
     * matters: progressDialog and chapterTreeAdapter must exist before bindListeners and
     * loadBankData use them.
     */
    private void init() {

        // The launching intent must carry a PcEditionBean under "data"; resolveGradeId,
        // resolveSubjectId and the edition step all read it without a null check.
        pcEdition = (PcEditionBean) getIntent().getSerializableExtra("data");
        // The answer-mode choice is hidden when the class has no device access, leaving answerType
        // at 0.
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            rgAnswerType.setVisibility(View.GONE);
        }
        progressDialog = new KProgressHUD(this);
        rvChapters.setLayoutManager(new LinearLayoutManager(this));
        rvChapters.setHasFixedSize(true);
        // Color 0 is fully transparent, and the background drawable's alpha is cleared as well, so
        // the layout behind the WebView shows through.
        webview.setBackgroundColor(0); // 设置背景

        Drawable background = webview.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }

        WebSettings settings = webview.getSettings();
        // JavaScript must be on: the activity drives the page by calling ClearContent, MyOnclick
        // and UpdateSelectCount, and the page calls back through the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(true); //大视图模式
        // The page reaches JsBridge under the name "AndroidWebView"; it is registered before
        // loadUrl so the object exists when the page's scripts run.
        webview.addJavascriptInterface(new JsBridge(getApplicationContext()), "AndroidWebView");
        webview.loadUrl("file:///android_asset/www/test.html");

        recyclerAdapter = new RecyclerAdapter(this);
        rvChapters.setAdapter(recyclerAdapter);


        nsDifficultype.attachDataSource(difficultyNames);
        // timeRangeNames is declared further down, but instance field initialisers all run before
        // onCreate, so the list is already filled here.
        nsTimeType.attachDataSource(timeRangeNames);
        // The adapter is built over the current questionList object; the spinner and popup edition
        // handlers later pass it the cleared list again through setQuestions.
        questionAdapter = new MultiTypeQuestionAdapter(getApplicationContext(), questionList);
        rvQuestionContent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvQuestionContent.setAdapter(questionAdapter);
        questionAdapter.setCountView(tvSelectCount);

        // Points RecordManager at the questions address from the class info before any questions
        // are shown.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.classBasicInfoBean.getQuestionsAddr());
        // Maps each radio button id to answer mode 0, 1 or 2; ids outside these three leave
        // answerType unchanged.
        rgAnswerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 2131297577:
                        answerType = 0;
                        break;
                    case 2131297588:
                        answerType = 1;
                        break;
                    case 2131297595:
                        answerType = 2;
                        break;
                    default:
                        break;
                }
            }
        });


        // The chapter tree adapter works on the shared treeNodes list, starting with default
        // expand level 0 and two drawables for the expand states.
        chapterTreeAdapter = new SimpleTreeRecyclerAdapter(rvChapters, this, treeNodes, 0,
                2131231460, 2131231199);
        // This replaces recyclerAdapter as the adapter of rvChapters; recyclerAdapter is still
        // kept because bindListeners registers a click listener on it.
        rvChapters.setAdapter(chapterTreeAdapter);
        // Listeners are attached before data arrives, so spinner and tree callbacks are in place
        // by the time loadBankData fills the edition and chapter views.
        bindListeners();
        loadBankData();
    }

    /**
     * 把每道题拼成 HTML，转义后交给页面脚本显示
     */
    private void renderQuestions(List<ChapterQuestionBean> questions, boolean append) {
        // A full repaint first calls the page's ClearContent, whereas appending keeps the
        // questions already shown.
        if (!append) {
            webview.loadUrl("javascript:ClearContent()");
        }
        for (int i = 0; i < questions.size(); i++) {
            // The id is wrapped in double quotes so it can be placed directly as the value of the
            // data attribute on both selection images.
            String questionId = "\"" + questions.get(i).getQuestionsId() + "\"";

            String title = "\t\t\t\t\t" + questions.get(i).getTitle() + "\n";
            // diff arrives as a string and is parsed to an int; a non-numeric value throws
            // NumberFormatException and stops rendering.
            String questionLevel = difficultyLabel(Integer.valueOf(questions.get(i).getDiff()));
            String questionType = normalizeQuestionType(questions.get(i).getQtpye());
            String options = "";
            String answer1;
            // Only single-choice questions get option rows and a short answer line; blank options
            // are skipped, so a question with A and B filled and C and D empty shows two rows.
            if (questionType.equals("单选题")) {
                if (!questions.get(i).getOption_a().equals("")) {
                    options = "\t\t\t\t<div> A. " + questions.get(i).getOption_a() + "</div>";
                }
                if (!questions.get(i).getOption_b().equals("")) {
                    options = options + "\t\t\t\t<div> B. " + questions.get(i).getOption_b() + "</div>";
                }
                if (!questions.get(i).getOption_c().equals("")) {
                    options = options + "\t\t\t\t<div> C. " + questions.get(i).getOption_c() + "</div>";
                }
                if (!questions.get(i).getOption_d().equals("")) {
                    options = options + "\t\t\t\t<div> D. " + questions.get(i).getOption_d() + "</div>";
                }
                answer1 = "\t\t\t\t<p>答案：" + questions.get(i).getAnswer1() + "</p>";
            } else {
                answer1 = "";
            }

            String answer2 = "\t\t\t\t<p>参考答案：" + questions.get(i).getAnswer2() + "</p>";

            String singleAnalyzeContent = "\t\t\t\t<p>试题解析：" + questions.get(i).getPharse() + "</p>";

            String key = "\t\t\t\t\t<span class=\"key\" title=\"位置\">知识点: " + questions.get(i).getKnowledges() + "</span>\n";
            String imageCircle = "\t\t\t\t\t<img class=\"question_type_r circle\"  src=\"image/circle.png\"  width=\"21px\" height=\"21px\"data=" + questionId + "/>\n";
            String imageTick = "\t\t\t\t\t<img class=\"question_type_r tick\" src=\"image/tick.png\"  width=\"21px\" height=\"21px\" data=" + questionId + " style=\"display: none;\"/>\n";

            // By default a question shows the circle image and hides the tick; if its id matches
            // an entry in selectedQuestions, the tick shows, the circle hides and the container
            // gets the "selected" class, so a repaint keeps earlier picks marked.
            String quesStart = "<div class=\"container \">\n";
            for (int j = 0; j < selectedQuestions.size(); j++) {
                if (questions.get(i).getQuestionsId().equals(selectedQuestions.get(j).getQuestionsId())) {
                    AppLog.e("questionId " + questionId);
                    imageCircle = "\t\t\t\t\t<img class=\"question_type_r circle\"  src=\"image/circle.png\"  width=\"21px\" height=\"21px\"data=" + questionId + " style=\"display: none;\"/>\n";
                    imageTick = "\t\t\t\t\t<img class=\"question_type_r tick\" src=\"image/tick.png\"  width=\"21px\" height=\"21px\" data=" + questionId + "/>\n";
                    quesStart = "<div class=\"container selected\">\n";
                    break;
                }
            }

            // Header row with the normalised type label and both selection images; the "content
            // test" div it opens is closed at the start of bottom, after the title and options.
            String top = "\t\t\t\t<div class=\"top\">\n" +
                    "\t\t\t\t\t<span class=\"question_type_l\">" + questionType + "</span>\n" + imageCircle + imageTick +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t\t<div class=\"content test\">\n";
            String bottom = "\t\t\t\t</div>\n" +
                    "\t\t\t\t<div class=\"bottom\">\n" +
                    "\t\t\t\t\t<img class=\"answer up\"  src=\"image/up.png\"  width=\"86px\" height=\"14px\" />" +
                    "\t\t\t\t\t<img class=\"answer down\"  src=\"image/down.png\"  width=\"86px\" height=\"14px\"  style=\"display: none;\"/>" +
                    "\t\t\t\t\t<span class=\"key\">难度:" + questionLevel + "</span>\n" + key +
                    "\t\t\t\t</div>\n";
            String middle = "\t\t\t\t<div class=\"analysis\">\n" +
                    "\t\t\t\t\t<div class=\"test\">\n";
            String between = answer1 + answer2 + singleAnalyzeContent + "\t\t\t\t\t" +
                    "</div>\n" +
                    "\t\t\t\t</div>\n" +
                    "\t\t\t</div>";
            // Order of the parts: container start, header, title, options, footer with difficulty
            // and knowledge points, then the analysis block with answers and explanation, closing
            // the container.
            String content = quesStart + top + title + options + bottom + middle + between;

            // The HTML is escaped for a JavaScript string literal so quotes and line breaks inside
            // question text cannot end the single-quoted argument built by runWebJs; each question
            // is sent to the page in its own call.
            runWebJs(StringEscapeUtils.escapeJavaScript(content));
        }

    }

    /**
     * Collapses the server's type names into the three labels used for rendering: "单选题" and "选择题"
     * become "单选题", "判断题" stays, and any other name, such as "填空题", becomes "简答题".
     */
    private String normalizeQuestionType(String questionType) {
        if (questionType.equals("单选题") || questionType.equals("选择题")) {
            return "单选题";
        }
        if (questionType.equals("判断题")) {
            return questionType;
        }
        return "简答题";
    }

    /**
     * Hands one escaped question block to the page's MyOnclick function as a single-quoted string
     * argument.
     */
    private void runWebJs(String content) {
        webview.loadUrl("javascript:MyOnclick('" + content + "')");

    }

    /**
     * Maps a numeric difficulty to a label: 1 or 2 gives "简单", 3 or 4 gives "中等", and 5 or more
     * gives "困难".
     */
    private String difficultyLabel(int level) {
        return level <= 2 ? "简单" : (level <= 4 ? "中等" : "困难");
    }

    @SuppressLint("JavascriptInterface")
    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by the page when a pick would go past the limit; it shows the limit from
         * maxSelectCount.
         */
        @JavascriptInterface
        public void showMaxCountTips() {
            ToastUtils.showShort("最多选择" + maxSelectCount + "题");
        }

        /**
         * Called by the page when a question's tick is toggled, with the question id and the new
         * state; it keeps selectedQuestions in step with the page.
         */
        @JavascriptInterface
        public void showInfoFromJs(final String jsMessage, boolean isChecked) {
            AppLog.e("JS页面输入内容：" + jsMessage + " checked " + isChecked);
            // A probe bean carrying only the id is used for the indexOf lookups below, so matching
            // depends on how ChapterQuestionBean defines equals.
            ChapterQuestionBean selectedQuestion = new ChapterQuestionBean();
            selectedQuestion.setQuestionsId(jsMessage);
            if (isChecked) {
                // A tick adds the full bean from the loaded questionList; an id not found there is
                // ignored, and so is an untick of an id not in selectedQuestions.
                int position = questionList.indexOf(selectedQuestion);
                if (position >= 0) {
                    selectedQuestions.add(questionList.get(position));
                }
            } else {
                int position = selectedQuestions.indexOf(selectedQuestion);
                if (position >= 0) {
                    selectedQuestions.remove(position);
                }
            }

            // Bridge methods run on a WebView background thread, so the counter label is updated
            // through post to reach the UI thread.
            tvSelectCount.post(new Runnable() {
                @Override
                public void run() {
                    tvSelectCount.setText(String.format("已选(%d/%d)", selectedQuestions.size(), maxSelectCount));
                }
            });
        }
    }

    /**
     * Wires every control: chapter list and tree clicks, edition and filter spinners,
     * pull-to-refresh and load-more, the filter text views that open popups, and the chapter panel
     * fold and unfold.
     */
    private void bindListeners() {

        // Listener for the grouped chapter list: a child click loads page 1 of that chapter's
        // questions, and a group click fetches the group's chapters when it has none yet.
        recyclerAdapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onSubItemClick(int groupPosition, int childPosition) {
                pageIndex = 1;
                chapterId = chapterGroups.get(groupPosition).getChildren().get(childPosition).getChapterId();

                loadQuestions(chapterId, questionTypeFilter, difficultyFilter, timeRangeFilter,
                        pageIndex, pageSize);
            }

            @Override
            public void onGroupItemClick(int position) {
                AppLog.e(position);
                selectedGroupPosition = position;
                //如果该课程下面没有章节数据
                if (chapterGroups.get(position).getChildren().size() == 0) {
                    // Children are fetched with the first edition's id and the current subject and
                    // grade ids.
                    loadChapters(chapterList.get(position).getChapterId(),
                            editionList.get(0).getEditionId(), subjectId,
                            gradeId);
                }

            }
        });

        // Changing edition clears the chapter choice, reloads the top-level chapters, and empties
        // the question list and the checked tree node.
        ns_edition.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                chapterId = 0;
                editionId = editionList.get(position).getEditionId();
                loadChapters(0, editionId, subjectId, gradeId);
                tvQuestionEmpty.setVisibility(View.VISIBLE);
                pageIndex = 1;
                questionList.clear();
                selectedTreeNode = null;
                questionAdapter.setQuestions(questionList);
            }
        });


        // A new type reloads only when a leaf chapter is chosen; the "all types" label is stored
        // as "全部", the same value loadQuestions would derive.
        nsQuestionType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                questionTypeFilter = questionTypeNames.get(position);
                if (chapterId != 0) {
                    pageIndex = 1;
                    if (questionTypeFilter.equals("全部题型")) {
                        questionTypeFilter = "全部";
                    }
                    loadQuestions(chapterId, questionTypeFilter, difficultyFilter, timeRangeFilter,
                            pageIndex, pageSize);
                }
            }
        });


        nsDifficultype.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                //全部 0 简单 1 中等 2 困难3
                difficultyFilter = position;

                // As with the other filters, chapterId 0 means no leaf chapter has been chosen
                // yet, so there is nothing to reload.
                if (chapterId != 0) {
                    pageIndex = 1;
                    loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                            timeRangeFilter, pageIndex, pageSize);
                }
            }
        });

        // Pull-to-refresh always reloads page 1 of the current chapter with the current filters.
        srlQuestion.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                int selectChapterId = chapterId;
                pageIndex = 1;
                questionList.clear();
                loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                        timeRangeFilter, pageIndex, pageSize);
            }
        });

        srlQuestion.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Another page is requested only when the loaded count is a multiple of 10: 20
                // rows asks for page 3, while 17 rows means the last page was short and the user
                // is told there is no more data.
                if (questionList.size() % 10 == 0) {
                    pageIndex++;
                    loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                            timeRangeFilter, pageIndex, pageSize);
                } else {
                    srlQuestion.finishLoadMore();
                    ToastUtils.showShort("没有更多数据了!");
                }
            }
        });

        // Stores the chosen time label and reloads with the current chapter, filters and page
        // number.
        nsTimeType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                timeRangeFilter = timeRangeNames.get(position);
                loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                        timeRangeFilter, pageIndex, pageSize);
            }
        });

        // Tree nodes load lazily: a node with children on the server but none loaded fetches them,
        // and a leaf becomes the current chapter and loads its questions.
        chapterTreeAdapter.setOnTreeNodeClickListener(new TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode treeNode, int position) {
                AppLog.e(treeNode.getName() + " isExpand " + treeNode.isExpand() + " getLevel " + treeNode.getLevel());
                // Records the node's current expand state on the node before deciding what to do
                // with it.
                treeNode.setExpandOnLoad(treeNode.isExpand());

                ChapterNode chapterNode = (ChapterNode) treeNode.data;
                // getSonNum comes from the server; a node with sonNum above 0 and no loaded
                // children is expanded and its children are fetched with loadChapters, using the
                // node id as parentId.
                if (treeNode.getChildren().size() == 0 && chapterNode.getSonNum() > 0) {
                    if (!treeNode.isExpand()) {
                        treeNode.setExpand(true);
                    }
                    // Nodes whose id is not "0" are also flagged to open once their children
                    // arrive.
                    if (!treeNode.getId().equals("0")) {
                        treeNode.setExpandOnLoad(true);
                    }
                    //获取其下层数据
                    loadChapters(Integer.valueOf(treeNode.getId().toString()), editionId, subjectId, gradeId);
                } else if (!treeNode.isExpand() && chapterNode.getSonNum() == 0) {
                    //末级节点
                    chapterId = Integer.valueOf(treeNode.getId().toString());
                    // Checks the new leaf and unchecks the previous one only when it is a
                    // different node, so clicking the same leaf twice leaves it checked.
                    treeNode.setChecked(true);
                    if (selectedTreeNode != null) {
                        if (!selectedTreeNode.getId().equals(treeNode.getId())) {
                            selectedTreeNode.setChecked(false);
                        }
                    }
                    selectedTreeNode = treeNode;
                    // A new leaf starts from an empty list at page 1; notifyDataSetChanged then
                    // redraws the tree so the check marks update.
                    questionList.clear();
                    pageIndex = 1;
                    loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                            timeRangeFilter, pageIndex, pageSize);
                    chapterTreeAdapter.notifyDataSetChanged();
                }
            }
        });

        // Opens the edition popup (type 0) with the edition names; the button's drawables are
        // swapped while it is open and set back in the popup's dismiss handler.
        tvSwitchTeachingMaterail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSwitchTeachingMaterail.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231387), null, getResources().getDrawable(2131231389), null);

                showFilterPopup(tvSwitchTeachingMaterail, 0, editionNames);
            }
        });

        // Opens the type popup (type 1); the trailing drawable changes while the popup is open and
        // is reset on dismiss.
        tvquestiontype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvquestiontype.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131231460), null);
                showFilterPopup(tvquestiontype, 1, questionTypeNames);
            }
        });

        // Opens the time-range popup (type 3).
        tvtimetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvtimetype.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131231460), null);
                showFilterPopup(tvtimetype, 3, timeRangeNames);
            }
        });

        // Opens the difficulty popup (type 2); the selected index becomes difficultyFilter on
        // dismiss.
        tvdifficulty_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvdifficulty_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131231460), null);
                showFilterPopup(tvdifficulty_type, 2, difficultyNames);
            }
        });
        // Folds the chapter panel away and shows the control that unfolds it; the listener below
        // does the reverse.
        tvChapterPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clChapters.setVisibility(View.GONE);
                tvChapteropen.setVisibility(View.VISIBLE);
            }
        });

        tvChapteropen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChapteropen.setVisibility(View.GONE);
                clChapters.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Sets gradeId for the chapter and edition requests. A non-empty PC grade id wins; otherwise
     * the class grade plus a term suffix is matched against gradeList names, and with no match the
     * default of 19 stays.
     */
    private void resolveGradeId() {
        // Term "01" adds "上", any other term adds "下"; a grade G in term "01" is thus looked up as
        // "G上".
        String currGrade = ConstDefine.classBasicInfoBean.getGrade() + (ConstDefine.classBasicInfoBean.getTerm().equals("01") ? "上" : "下");
        AppLog.e(currGrade);

        if (gradeList != null) {
            if (!pcEdition.getGradeId().equals("")) {
                gradeId = Integer.valueOf(pcEdition.getGradeId());
                return;
            }
            // The first grade whose name equals the built string wins.
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).getGradeName().equals(currGrade)) {
                    gradeId = gradeList.get(i).getGradeId();
                    return;
                }
            }
        }
    }

    /**
     * Runs the startup request chain, each step feeding ids to the next: grades, then subjects,
     * editions for that subject and grade, question types, and finally the top-level chapters of
     * the chosen edition. Any failure shows the empty view with a retry that runs the whole chain
     * again.
     */
    private void loadBankData() {
        progressDialog.setLabel("正在获取数据...").setCancellable(false).show();
        com.allen.library.RxHttpUtils.createApi(ApiService.class).GetGradeInfo().flatMap(new Function<QuestionResult<List<GradeBean>>, ObservableSource<QuestionResult<List<SubjectBean>>>>() {
            @Override
            public ObservableSource<QuestionResult<List<SubjectBean>>> apply(QuestionResult<List<GradeBean>> gradeBeanQuestionResult) throws Exception {
                // The grade list must be stored before resolveGradeId runs, since that method
                // searches it.
                if (gradeBeanQuestionResult.getCode() == 0) {
                    gradeList = gradeBeanQuestionResult.getData();
                    resolveGradeId();
                    return com.allen.library.RxHttpUtils.createApi(ApiService.class).GetSubjectInfo();
                }
                return null;
            }
        }).flatMap(new Function<QuestionResult<List<SubjectBean>>, ObservableSource<QuestionResult<List<EditionBean>>>>() {
            @Override
            public ObservableSource<QuestionResult<List<EditionBean>>> apply(QuestionResult<List<SubjectBean>> subjectBeanQuestionResult) throws Exception {
                // Subject resolution happens here so the edition request below gets the final
                // subjectId and gradeId.
                if (subjectBeanQuestionResult.getCode() == 0) {
                    subjectList = subjectBeanQuestionResult.getData();
                    resolveSubjectId();
                    return com.allen.library.RxHttpUtils.createApi(ApiService.class).GetEditionInfo(subjectId, gradeId);
                }
                return null;
            }
        }).flatMap(new Function<QuestionResult<List<EditionBean>>, ObservableSource<QuestionResult<List<QuestionTypeBean>>>>() {
            @Override
            public ObservableSource<QuestionResult<List<QuestionTypeBean>>> apply(QuestionResult<List<EditionBean>> editionBeanQuestionResult) throws Exception {
                if (editionBeanQuestionResult.getCode() == 0) {
                    editionList = editionBeanQuestionResult.getData();


                    if (editionList.size() == 0) {
                        return null;
                    }

                    // Edition names are rebuilt in the same order as editionList so popup indexes
                    // line up with it.
                    editionNames.clear();
                    for (int i = 0; i < editionList.size(); i++) {
                        editionNames.add(editionList.get(i).getEditionName());
                    }

                    // The flatMap steps do not run on the UI thread, so the edition label is
                    // updated through post; with a PC-chosen edition the label is the matching
                    // name, otherwise the first edition's name.
                    ns_edition.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!pcEdition.getEditionId().equals("")) { //PC端选择了 使用PC端的版本
                                editionId = Integer.valueOf(pcEdition.getEditionId());

                                for (int i = 0; i < editionList.size(); i++) {
                                    if (editionList.get(i).getEditionId() == editionId) {
                                        tvSwitchTeachingMaterail.setText(editionNames.get(i));
                                        break;
                                    }
                                }
                            } else {
                                editionId = editionList.get(0).getEditionId();
                                tvSwitchTeachingMaterail.setText(editionNames.get(0));
                            }

                        }
                    });

                    // editionId is also set synchronously here because the posted runnable may not
                    // have run before the chapter request below reads it.
                    if (pcEdition.getEditionId().equals("")) {
                        editionId = editionList.get(0).getEditionId();
                    } else {
                        editionId = Integer.valueOf(pcEdition.getEditionId());
                    }
                    AppLog.e("  mEditionId  " + editionId);
                    // Question types are requested for the resolved subject with a fixed second
                    // argument of 1.
                    return com.allen.library.RxHttpUtils.createApi(ApiService.class).GetQuestionsTypesInfo(subjectId
                            , 1);
                }
                return null;
            }
        }).flatMap(new Function<QuestionResult<List<QuestionTypeBean>>, ObservableSource<QuestionResult<List<ChaptersBean>>>>() {
            @Override
            public ObservableSource<QuestionResult<List<ChaptersBean>>> apply(QuestionResult<List<QuestionTypeBean>> questionTypeBeanQuestionResult) throws Exception {
                if (questionTypeBeanQuestionResult.getCode() == 0) {
                    questionTypeList = questionTypeBeanQuestionResult.getData();
                    List<String> questionTypeNamesTemp = new ArrayList<>();
                    for (int i = 0; i < questionTypeList.size(); i++) {
                        if (questionTypeList.get(i).getQuestionsTypeName().equals("选择题")
                                || questionTypeList.get(i).getQuestionsTypeName().equals
                                ("判断题") || questionTypeList.get(i).getQuestionsTypeName().equals("解答题") || questionTypeList.get(i).getQuestionsTypeName().equals("填空题")) {
                            questionTypeNamesTemp.add(questionTypeList.get(i).getQuestionsTypeName());
                        }
                    }

                    // The type spinner is filled on the UI thread with the fixed questionTypeNames
                    // list.
                    nsQuestionType.post(new Runnable() {
                        @Override
                        public void run() {
                            nsQuestionType.attachDataSource(questionTypeNames);
                        }
                    });
                    // The last step asks for the top-level chapters (parent 0) of the chosen
                    // edition.
                    return com.allen.library.RxHttpUtils.createApi(ApiService.class).GetChapterInfo(0, editionId
                            , subjectId, gradeId);
                }
                return null;
            }
        }).compose(RxSchedulers2.ioMain()).subscribe(new com.allen.library.observer.CommonObserver<QuestionResult<List<ChaptersBean>>>() {
            @Override
            protected void onSuccess(QuestionResult<List<ChaptersBean>> chaptersBeanQuestionResult) {
                progressDialog.dismiss();
                emptyView.hide();
                // On a success code the top level of the tree is built the same way as in
                // loadChapters, with each node's parent id "0".
                if (chaptersBeanQuestionResult.getCode() == 0) {
                    chapterList = chaptersBeanQuestionResult.getData();
                    treeNodes.clear();
                    if (chapterList.size() > 0) {
                        for (int i = 0; i < chapterList.size(); i++) {
                            String name = chapterList.get(i).getChapterName();
                            treeNodes.add(new TreeNode(chapterList.get(i).getChapterId() + "", "0",
                                    chapterList.get(i).getChapterName(), new ChapterNode(chapterList.get(i).getSonNum())));
                        }
                        chapterTreeAdapter.addNodes(0, treeNodes);
                    }
                }
            }

            // A chain failure hides the HUD and shows an error view whose retry restarts
            // loadBankData from the grade request.
            @Override
            protected void onError(String msg) {
                AppLog.e(msg);
                progressDialog.dismiss();
                emptyView.showError(new EmptyView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadBankData();
                    }
                });
            }

            // Returning true keeps the HTTP observer from showing its own toast, since failures
            // are shown through the empty view instead.
            @Override
            protected boolean isHideToast() {
                return true;
            }
        });
    }

    /**
     * Sets subjectId for the edition, question-type and chapter requests: a non-empty PC subject
     * wins, otherwise the first subject whose name appears in the class's subject text is used,
     * and with no match the default of 1 stays.
     */
    private void resolveSubjectId() {
        if (subjectList != null) {
            if (!pcEdition.getSubject().equals("")) {
                subjectId = Integer.valueOf(pcEdition.getSubject());
                return;
            }
            for (int i = 0; i < subjectList.size(); i++) {
                if (ConstDefine.classBasicInfoBean.getSubject().contains
                        (subjectList.get(i).getSubjectName())) {
                    subjectId = subjectList.get(i).getSubjectId();
                    return;
                }
            }
        }
    }

    /**
     * Time-range labels in popup order; loadQuestions turns a label into a year count through
     * parseTimeRangeYears.
     */
    private List<String> timeRangeNames = new ArrayList<String>() {
        {
            add("全部时间");
            add("近1年");
            add("近3年");
            add("近5年");
        }
    };

    /**
     * Shows a list popup under a filter control and applies the choice when it closes. type picks
     * the filter: 0 edition, 1 question type, 2 difficulty, 3 time range.
     */
    private void showFilterPopup(View view, int type, List<String> datas) {
        String currentText = ((TextView) view).getText().toString();
        // Popups are 100 dp wide, except the edition popup at 150 dp.
        int width = SizeUtils.dp2px(100);
        if (type == 0) {
            width = SizeUtils.dp2px(150);
        }
        PopupQuestionBankSwitch popupQuestionBankSwitch = new PopupQuestionBankSwitch
                (getApplicationContext(), width, datas, currentText);
        popupQuestionBankSwitch.setPopupGravity(Gravity.CENTER | Gravity.BOTTOM).showPopupWindow(view);
        // All choices are applied in the dismiss handler; it first restores the control's
        // drawable, then ignores index -1 (closed with no choice) and a choice equal to the
        // current value.
        popupQuestionBankSwitch.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppLog.e(popupQuestionBankSwitch.getSelectedIndex() + "  " + popupQuestionBankSwitch.getSelectedItem());
                if (type == 0) {
                    tvSwitchTeachingMaterail.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231387), null, getResources().getDrawable(2131231388), null);
                    if (popupQuestionBankSwitch.getSelectedIndex() == -1) {
                        return;
                    }
                    // Picking the edition already in use changes nothing; a different one resets
                    // chapterId, reloads the top-level chapters and clears the web page.
                    if (editionList.get(popupQuestionBankSwitch.getSelectedIndex()).getEditionId() == editionId) {
                        return;
                    } else {
                        chapterId = 0;
                        editionId = editionList.get(popupQuestionBankSwitch.getSelectedIndex()).getEditionId();
                        loadChapters(0, editionId, subjectId, gradeId);
                        webview.loadUrl("javascript:ClearContent()");

                        tvQuestionEmpty.setVisibility(View.VISIBLE);
                    }

                    // Reached only after a real edition change: the label, page, question list and
                    // checked tree node are all reset for the new edition.
                    tvSwitchTeachingMaterail.setText(popupQuestionBankSwitch.getSelectedItem());

                    pageIndex = 1;
                    questionList.clear();
                    selectedTreeNode = null;
                    questionAdapter.setQuestions(questionList);
                } else if (type == 2) {
                    tvdifficulty_type.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131231459), null);

                    if (popupQuestionBankSwitch.getSelectedIndex() == -1) {
                        return;
                    }
                    // The popup index is compared with difficultyFilter directly because the list
                    // index is the filter value, e.g. picking "中等" gives index 2 and, if
                    // different, difficultyFilter becomes 2.
                    if (popupQuestionBankSwitch.getSelectedIndex() == difficultyFilter) {
                        return;
                    }
                    tvdifficulty_type.setText(popupQuestionBankSwitch.getSelectedItem());
                    difficultyFilter = popupQuestionBankSwitch.getSelectedIndex();
                    // Questions reload only when a leaf chapter is chosen; otherwise the new
                    // filter waits for the next chapter click.
                    if (chapterId != 0) {
                        pageIndex = 1;
                        loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                                timeRangeFilter, pageIndex, pageSize);
                    }
                } else if (type == 3) {
                    tvtimetype.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131231459), null);
                    if (popupQuestionBankSwitch.getSelectedIndex() == -1) {
                        return;
                    }
                    // Time ranges are compared by label; a new label is stored, shown on the
                    // control and, with a chapter chosen, reloads page 1.
                    if (timeRangeNames.get(popupQuestionBankSwitch.getSelectedIndex()).equals(timeRangeFilter)) {
                        return;
                    }
                    timeRangeFilter = timeRangeNames.get(popupQuestionBankSwitch.getSelectedIndex());
                    tvtimetype.setText(timeRangeFilter);
                    if (chapterId != 0) {
                        pageIndex = 1;
                        loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                                timeRangeFilter, pageIndex, pageSize);
                    }
                } else if (type == 1) {
                    tvquestiontype.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(2131231459), null);

                    if (popupQuestionBankSwitch.getSelectedIndex() == -1) {
                        return;
                    }
                    // The type filter is stored as the chosen label, which loadQuestions collapses
                    // to "全部" when it contains that word.
                    if (questionTypeNames.get(popupQuestionBankSwitch.getSelectedIndex()).equals(questionTypeFilter)) {
                        return;
                    }
                    questionTypeFilter = questionTypeNames.get(popupQuestionBankSwitch.getSelectedIndex());
                    tvquestiontype.setText(questionTypeFilter);
                    if (chapterId != 0) {
                        pageIndex = 1;
                        loadQuestions(chapterId, questionTypeFilter, difficultyFilter,
                                timeRangeFilter, pageIndex, pageSize);
                    }
                }

            }
        });

    }

    /**
     * Leaves at once when nothing is selected; otherwise asks for confirmation, and only the
     * confirm button finishes the activity while cancel keeps it open.
     */
    private void confirmExit() {
        if (selectedQuestions.size() == 0) {
            finish();
            return;
        }
        DialogUtil.showDisconnectScreen(this, "确认退出抽题？", new DialogUtil
                .DialogCallback() {
            @Override
            public void callCancel() {
            }

            @Override
            public void callSure() {

                finish();
            }
        });
    }

    /**
     * Shows the picked questions in a popup anchored to the title area; nothing opens while the
     * selection is empty.
     */
    private void showSelectedQuestionsPopup() {
        if (selectedQuestions.size() == 0) {
            ToastUtils.showShort("还未选择题目");
            return;
        }
        PopupSelectedQuestionBank popupSelectedQuestionBank = new
                PopupSelectedQuestionBank(
                getApplicationContext(), false, selectedQuestions);
        popupSelectedQuestionBank.setPopupGravity(Gravity.BOTTOM).showPopupWindow(clAboutTitle);
        // When the popup closes, each question it reports with isfocus false is dropped from
        // selectedQuestions and the counter is refreshed.
        popupSelectedQuestionBank.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                List<ChapterQuestionBean> leftQuestionBeans = popupSelectedQuestionBank.getQuestions();
                for (int i = 0; i < leftQuestionBeans.size(); i++) {
                    if (leftQuestionBeans.get(i).isfocus() == false) {
                        selectedQuestions.remove(leftQuestionBeans.get(i));
                    }
                }
                tvSelectCount.setText(String.format("已选(%d/%d)", selectedQuestions.size(), maxSelectCount));
                // Differing sizes mean at least one pick was dropped, so the whole current list is
                // repainted, clearing the dropped questions' ticks, and the page is told the new
                // count through UpdateSelectCount.
                if (selectedQuestions.size() != leftQuestionBeans.size()) {
                    renderQuestions(questionList, false);
                    webview.loadUrl("javascript:UpdateSelectCount" + "('" + selectedQuestions.size() + "')");
                }
            }
        });
    }

    /**
     * Binds the views with ButterKnife before init runs, since init uses the bound fields right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492955);
        ButterKnife.bind(this);
        //注册EventBus总线，开启监听
        EventBus.getDefault().register(this);
        // init must follow registration so that no state reply from the PC arrives before this
        // activity is listening.
        init();
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, then tells the PC to close
     * the in-class question.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
    }

    /**
     * Handles PC replies delivered on the main thread. A TCP message is split on "|", and a state
     * message whose third field is "0" means the PC is already running a question; any other value
     * opens the quiz screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.d();
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String content = (String) messageEvent.getObject();
            AppLog.e(content);
            // Example: "X|MT_CLASS_QUESTION_STATE|1" splits into three fields, so the state check
            // reads "MT_CLASS_QUESTION_STATE" and the value "1" starts the quiz.
            String[] contentArray = content.split("\\|");
            if (contentArray[1].equals("MT_CLASS_QUESTION_STATE")) {
                progressDialog.dismiss();

                if (contentArray[2].equals("0")) {
                    ToastUtils.showShort("PC端正在提问测试，请先结束");
                } else {
                    // The selected questions travel as a Serializable extra under "data", together
                    // with the chosen answer mode.
                    Intent intent = new Intent(BankQuestionEditActivity.this, BankQuestionTestActivity.class);
                    intent.putExtra("data", (Serializable) selectedQuestions);
                    intent.putExtra("answerType", answerType);

                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The back key goes through the same confirmation as the exit control, so a non-empty
     * selection is not lost without asking.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

}
