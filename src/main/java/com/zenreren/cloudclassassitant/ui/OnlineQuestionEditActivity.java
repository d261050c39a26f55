/*
 * Lets a teacher compose up to five classroom questions, keep them per teacher as one Gson JSON
 * row in LitePal, and launch them as a test. Questions load from the stored row in onCreate and
 * are edited through QuestionOnlineAdapter, whose image callbacks first record the touched row in
 * selectedPosition. Starting a test sends TCP open and state-query messages; the state reply
 * arrives over EventBus in receiveMessage, which prepares the questions, uploads pending images
 * one after another, and only then opens OnlineQuestionTestActivity. Leaving goes through
 * confirmExit, which may save, sends a close message and unregisters from EventBus and AppManager.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionOnlineAdapter;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.OnlineQuestionChoiceBean;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.model.QuestionDatabaseBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class OnlineQuestionEditActivity extends AppCompatActivity {

    /**
     * These codes are the values stored as a question's type; their order matches
     * questionTypeNames, so a spinner position can be stored directly as a type.
     */
    private final int typeSingleChoice = 0;           //单选题
    private final int typeMultiChoice = 1;            //多选题
    private final int typeShortAnswer = 2;            //简答题
    private final int typeJudge = 3;                  //判断题

    @BindView(R.id.tv_save)
    ImageView tvSave;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.rg_answer_type)
    RadioGroup rgAnswerType;
    @BindView(R.id.tv_add_question)
    TextView tvAddQuestion;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ns_question_type)
    NiceSpinner nsQuestionType;
    @BindView(R.id.cl_about_title)
    ConstraintLayout clAboutTitle;
    @BindView(R.id.tv_about_title)
    TextView tvAboutTitle;
    @BindView(R.id.tv_about_return)
    TextView tvAboutReturn;

    /**
     * Ten labels cover indexes 0 to 9; addQuestion only uses the first four.
     */
    private String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};    //选项标签
    /**
     * Holds 0, 1 or 2 from the answer-mode radio group and is passed to the test screen as the
     * "answerType" extra.
     */
    private int answerType = 0;//答案类型

    private KProgressHUD progressHud;
    /**
     * Row index written by each image callback of the adapter; onActivityResult,
     * confirmDeleteImage and previewImage read it later, so it must be set before they run.
     */
    private int selectedPosition;
    /**
     * Local image paths waiting for upload; prepareQuestions rebuilds it from the questions, and
     * uploadImage consumes it from the front.
     */
    private List<String> pendingImagePaths = new ArrayList<>();

    /**
     * Limit checked in addQuestion and shown in the counter text, e.g. "已编(3/5)".
     */
    private int maxQuestionCount = 5;
    private List<String> questionTypeNames = new ArrayList<String>() {
        {
            add("单选题");
            add("多选题");
            add("简答题");
            add("判断题");
        }
    };
    /**
     * Replaced in onCreate by the list parsed from the stored row, before init hands it to the
     * adapter.
     */
    private List<QuestionBean> questions = new ArrayList<>();
    private QuestionOnlineAdapter questionAdapter;
    /**
     * Set by the spinner or by the quick-add buttons, and read by addQuestion as the new
     * question's type.
     */
    private int selectedQuestionType = 0;   //默认选择第一个
    /**
     * Overlay shown while the soft keyboard is hidden and removed while it is open.
     */
    private View maskView;

    /**
     * 适配器回调
     */
    private QuestionOnlineAdapter.OnlineQuestionListener adapterListener = new QuestionOnlineAdapter.OnlineQuestionListener() {
        // Remembers the row so the picked image can be attached to it in onActivityResult.
        @Override
        public void onPickImage(int position) {
            selectedPosition = position;
            pickImage();
        }

        @Override
        public void onDeleteImage(int position) {
            selectedPosition = position;
            confirmDeleteImage();

        }

        @Override
        public void onReplaceImage(int position) {
            selectedPosition = position;
            previewImage();
        }

        @Override
        public void onContentChanged(int position, String content) {
            // Both titles get the text; the local title keeps the plain text so the HTML title
            // built later can be rebuilt, or undone when the image is removed.
            AppLog.e("position " + position + " content " + content);
            questions.get(position).setQueLocalTitle(content);
            questions.get(position).setQueTitle(content);
        }

        @Override
        public void onDeleteQuestion(int position) {
            confirmDeleteQuestion(position);
        }

        @Override
        public void onOptionCountChanged(int position, int optionCount) {
            // Only the stored count changes; the option list built in addQuestion stays as it is.
            questions.get(position).setOptionsNum(optionCount);
        }
    };

    /**
     * 确定删除题目
     */
    private void confirmDeleteQuestion(final int position) {
        // On confirm the row is removed, the adapter reloaded and the counter refreshed; the empty
        // hint comes back only when the list reaches zero.
        DialogUtil.showDisconnectScreen(this, "确定删除吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                questions.remove(position);
                questionAdapter.updateData(questions);
                tvSelectCount.setText("已编(" + questions.size() + "/" + maxQuestionCount + ")");
                if (questions.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 确定删除图片
     */
    private void confirmDeleteImage() {
        DialogUtil.showDisconnectScreen(this, "确定删除图片吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                // Clearing both path and URL and restoring the plain local title turns an image
                // question back into text only; every row is redrawn afterwards.
                questions.get(selectedPosition).setImagePath("");
                questions.get(selectedPosition).setImageUrl("");
                questions.get(selectedPosition).setQueTitle(questions.get(selectedPosition).getQueLocalTitle());
                questionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_question_edit);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        getWindow().setStatusBarColor(Color.parseColor("#0e94fd"));
        // Loads the rows saved for this teacher; only the first is used, and saveQuestions deletes
        // old rows before saving, so one row is expected.
        final List<QuestionDatabaseBean> datas = LitePal.where("userId = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(QuestionDatabaseBean.class);
        if (datas.size() > 0) {
            // The TypeToken supplies the full List<QuestionBean> type, which Gson cannot get from
            // the erased generic at runtime.
            Type type = new TypeToken<List<QuestionBean>>() {
            }.getType();
            questions = new Gson().fromJson(datas.get(0).getContent(), type);
        } else {
            // With no stored row the list stays empty and the empty hint is shown.
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // Must run after questions is assigned, since the adapter and counter are built from it.
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // When device access is off, the answer-mode group is hidden and answerType stays 0.
        if (!ConstDefine.classBasicInfoBean.isDeviceAccess()) {
            rgAnswerType.setVisibility(View.GONE);
        }

        progressHud = new KProgressHUD(this);
        tvSelectCount.setText("已编(" + questions.size() + "/" + maxQuestionCount + ")");
        maskView = findViewById(R.id.v_mask);
        nsQuestionType.attachDataSource(questionTypeNames);
        nsQuestionType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                selectedQuestionType = position;
            }
        });
        questionAdapter = new QuestionOnlineAdapter(getApplicationContext(), questions, adapterListener);
        rvQuestion.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvQuestion.setAdapter(questionAdapter);
        //监听键盘状态
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                AppLog.e(height);
                // A height of 0 means the keyboard closed; the mask is shown after 150 ms, and any
                // other height hides it after the same delay.
                if (height == 0) {
                    maskView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }, 150);
                } else {
                    maskView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            maskView.setVisibility(View.GONE);
                        }
                    }, 150);
                }
            }
        });
        rgAnswerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three radio buttons to answer types 0, 1 and 2; other ids leave the
                // value unchanged.
                if (checkedId == R.id.rb_answer_immediately) {
                    answerType = 0;
                } else if (checkedId == R.id.rb_submit) {
                    answerType = 1;
                } else if (checkedId == R.id.rb_reorder) {
                    answerType = 2;
                }
            }
        });
    }

    /**
     * 添加一道题
     */
    private void addQuestion() {
        // The hint is hidden even when the add is then refused at the limit.
        tvEmpty.setVisibility(View.GONE);
        // At five questions the add is refused with a toast.
        if (questions.size() == maxQuestionCount) {
            ToastUtils.showShort("最多可以添加" + maxQuestionCount + "题");
            return;
        }
        QuestionBean questionBean = new QuestionBean();
        questionBean.setQueType(selectedQuestionType);
        questionBean.setOptionsNum(4);
        // Index is the 1-based position at creation, e.g. the third question gets 3.
        questionBean.setIndex(questions.size() + 1);
        List<OnlineQuestionChoiceBean> questionChoiceBeans = new ArrayList<>();
        // Four blank options labelled A to D, matching the option count of 4 set above.
        for (int i = 0; i < 4; i++) {
            OnlineQuestionChoiceBean questionChoiceBean = new OnlineQuestionChoiceBean(optionLabels[i], "");
            questionChoiceBeans.add(questionChoiceBean);
        }
        questionBean.setQuestionChoiceBeans(questionChoiceBeans);
        questions.add(questionBean);
        questionAdapter.updateData(questions);
        // The scroll to the new last row, at index size - 1, is posted 200 ms after the adapter
        // update.
        rvQuestion.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvQuestion.scrollToPosition(questions.size() - 1);
            }
        }, 200);
        tvSelectCount.setText("已编(" + questions.size() + "/" + maxQuestionCount + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the question unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 236 is the request code passed to forResult in pickImage.
        if (requestCode == 236) {
            List<LocalFile> result = MultiMediaSetting.obtainLocalFileResult(data);
            if (result != null) {

                AppLog.e(result.get(0));
            }
            // Only the first selected file is used; its path is queued and set on the row saved in
            // selectedPosition.
            pendingImagePaths.add(result.get(0).getPath());
            questions.get(selectedPosition).setImagePath(result.get(0).getPath());
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 图片选择
     */
    private void pickImage() {
        //相机构造配置
        CameraSetting cameraSetting = new CameraSetting();
        // Camera and album are limited to images; the album grid cell is a fifth of the screen
        // width less 5, e.g. 1920 / 5 - 5 = 379.
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        AlbumSetting albumSetting = new AlbumSetting(true)
                .mimeTypeSet(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
                .originalEnable(true)
                .maxOriginalSize(10);

        Integer selectMax = 1;

        GlobalSetting select = MultiMediaSetting.from(this)
                .choose(MimeType.ofAll());
        // The picker opens in landscape.
        select.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        select.albumSetting(albumSetting);
        select.cameraSetting(cameraSetting);
        // The first three selection limits are 1 and the remaining four are 0; the result returns
        // to onActivityResult under request code 236.
        select.allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "examplecorp/temp"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(selectMax, selectMax, selectMax, 0, 0, 0, 0)
                .forResult(236);
    }

    /**
     * 文件上传
     */
    private void uploadImage(final String filePath) {
        // The HUD is shown once for the whole chain; later recursive calls find it already
        // showing.
        if (!progressHud.isShowing()) {
            progressHud.setLabel("正在上传图片...").setCancellable(false).show();
        }
        CloudApiCalls.uploadFile(1, filePath, new LgyResultCallback<UploadResultV5>() {

            @Override
            public void onSuccess(UploadResultV5 data) {
                // Every question with this local path gets the URL; if this was the last queued
                // path, the test starts, otherwise the head is dropped and the next is uploaded,
                // e.g. queue [a, b]: upload a, drop a, upload b, start.
                String url = data.getUrl();
                updateImageUrl(filePath, url);
                if (pendingImagePaths.size() == 1) {
                    ToastUtils.showShort("上传成功");
                    progressHud.dismiss();
                    startTest();
                } else {
                    pendingImagePaths.remove(0);
                    uploadImage(pendingImagePaths.get(0));
                }
            }

            @Override
            public void onFail(String message) {
                // A failure stops the chain: the remaining paths stay queued and no test is
                // started.
                AppLog.e(message);
                ToastUtils.showShort("文件上传失败");
                progressHud.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传待上传的图片
     */
    private void uploadPendingImages() {
        // Requires a non-empty queue; receiveMessage only calls it when paths are pending.
        uploadImage(pendingImagePaths.get(0));
    }

    /**
     * 根据文件地址设置文件Url
     */
    private void updateImageUrl(String filePath, String imageUrl) {
        // Matches by local path, so questions sharing one file all receive the same URL.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getImagePath().equals(filePath)) {
                questions.get(i).setImageUrl(imageUrl);
            }
        }
    }

    /**
     * 整理题目
     * 1、答案多于一个字符且不是判断题的，转为多选题并将答案排序
     * 2、有图片的题目，题干设为：<p> 题干</p><img src="图片地址"></img>，并记录待上传的图片
     */
    private void prepareQuestions() {
        // The queue is rebuilt from scratch on each call.
        pendingImagePaths.clear();
        for (int i = 0; i < questions.size(); i++) {
            // A non-judge answer longer than one character makes the question multiple choice with
            // its letters sorted, e.g. "CA" becomes "AC".
            if (questions.get(i).getQueAnswer().length() > 1 && questions.get(i).getQueType() != typeJudge) {
                questions.get(i).setQueType(typeMultiChoice);
                char[] letter = questions.get(i).getQueAnswer().toCharArray();

                Arrays.sort(letter);
                questions.get(i).setQueAnswer(new String(letter));
                AppLog.e(new String(letter));
            }
            // Each image question gets an HTML title built from its plain local title and current
            // URL, and its path is queued; on the first pass new images have no URL yet, and
            // startTest runs this again after the uploads so the title then holds the uploaded
            // address.
            if (!questions.get(i).getImagePath().equals("")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image size is read into outWidth and outHeight; no pixels are loaded.
                options.inJustDecodeBounds = true; //只解析图片边沿，获取宽高
                BitmapFactory.decodeFile(questions.get(i).getImagePath(), options);
                if (options.outWidth > ScreenUtils.getScreenWidth()) {
                    int height = (int) (ScreenUtils.getScreenWidth() * 0.6) * options.outHeight / options.outWidth;
                }
                String url = "\"" + questions.get(i).getImageUrl() + "\"";
                String content = "\t\t\t\t<p> " + questions.get(i).getQueLocalTitle() + "</p>";
                content += "\t\t\t\t<img src=" + url + "></img>";
                AppLog.e(content);
                questions.get(i).setQueTitle(content);
                pendingImagePaths.add(questions.get(i).getImagePath());
            }
        }
    }

    /**
     * 打开随堂提问
     */
    private void openClassQuestion() {
        // The open message is sent first, and 500 ms later the state query, whose reply is handled
        // in receiveMessage.
        progressHud.setLabel("正在打开随堂提问...").setCancellable(false).show();
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_OPEN_CLASS_QUESTION");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
                progressHud.dismiss();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.d();
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.e(msg);
            // The pipe is escaped because split takes a regex, e.g. "X|MT_CLASS_QUESTION_STATE|1"
            // splits into three parts.
            String result[] = msg.split("\\|");
            if (result.length > 1 && result[1].equals("MT_CLASS_QUESTION_STATE")) {
                progressHud.dismiss();
                // A third field of "0" is refused with a toast telling the user to end the PC-side
                // question test first; any other value goes on.
                if (result[2].equals("0")) {
                    ToastUtils.showShort("PC端正在提问测试，请先结束");
                } else {
                    prepareQuestions();
                    // Without images the test starts at once; otherwise the upload chain starts it
                    // after the last upload.
                    if (pendingImagePaths.size() == 0) {
                        startTest();
                    } else {
                        uploadPendingImages();
                    }
                }
            }
        }
    }

    /**
     * 开始测验
     */
    private void startTest() {
        // Running this again writes the uploaded URLs into the HTML titles before the list is sent
        // as the Serializable "data" extra with TestType 2.
        prepareQuestions();
        Intent testIntent = new Intent(OnlineQuestionEditActivity.this, OnlineQuestionTestActivity.class);
        testIntent.putExtra("data", (Serializable) questions);
        testIntent.putExtra("answerType", answerType);
        testIntent.putExtra("TestType", 2);
        startActivity(testIntent);
    }

    /**
     * 保存题目
     */
    private void saveQuestions() {
        // An empty list saves nothing, so a previously stored row is kept.
        if (questions.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
            // Old rows are deleted first so the teacher keeps one row holding the whole list as
            // JSON.
            LitePal.deleteAll(QuestionDatabaseBean.class, "userId = ?", ConstDefine.classBasicInfoBean.getTeacherId());
            Gson gson = new Gson();
            String questionJsonStr = gson.toJson(questions);
            QuestionDatabaseBean questionDatabaseBean = new QuestionDatabaseBean();
            questionDatabaseBean.setUserId(ConstDefine.classBasicInfoBean.getTeacherId());
            questionDatabaseBean.setContent(questionJsonStr);
            questionDatabaseBean.saveOrUpdate();
        }
    }

    /**
     * 确定清空
     */
    private void confirmClearQuestions() {
        // Nothing to clear, so no dialog is shown.
        if (questions.size() == 0) {
            return;
        }
        DialogUtil.showDisconnectScreen(this, "确定清空已编题目吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                clearQuestions();
            }
        });
    }

    /**
     * 清空数据
     */
    private void clearQuestions() {
        // Unlike deleting one question, clearing also removes the stored row from the database.
        tvEmpty.setVisibility(View.VISIBLE);
        LitePal.deleteAll(QuestionDatabaseBean.class, "userId = ?", ConstDefine.classBasicInfoBean.getTeacherId());
        questions.clear();
        questionAdapter.updateData(questions);
        tvSelectCount.setText("已编(" + questions.size() + "/" + maxQuestionCount + ")");
    }


    /**
     * 确认退出
     */
    private void confirmExit() {

        List<QuestionDatabaseBean> datas = LitePal.where("userId = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(QuestionDatabaseBean.class);
        // With no questions there is no prompt: the close message is sent and the screen exits.
        if (questions.size() == 0) {
            TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
            exitActivity();
        } else {
            // Both choices send the close message; callSure saves first, while callCancel clears
            // the list and the stored row.
            DialogUtil.showExitDialog(this, "提示", "是否保存已编题目？", "保存", "不保存", new DialogUtil.DialogCallback() {
                @Override
                public void callCancel() {
                    clearQuestions();
                    exitActivity();
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                }

                @Override
                public void callSure() {
                    saveQuestions();
                    exitActivity();
                    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_CLOSE_CLASS_QUESTION");
                }
            });
        }
    }

    private void exitActivity() {
        // Unregistering here lets the isRegistered check in onDestroy skip a second unregister and
        // removal.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeActivity(this);
        finish();
    }

    /**
     * 预览图片
     */
    private void previewImage() {
        // The popup shows the local image of the selected row; its delete refreshes only that row,
        // while confirmDeleteImage redraws them all.
        new PopupPreviewImage(getApplicationContext(), questions.get(selectedPosition).getImagePath(), new PopupPreviewImage.DeleteCallback() {
            @Override
            public void onDelete() {
                // The local path and URL are cleared, and the plain local title is restored.
                questions.get(selectedPosition).setImagePath("");
                questions.get(selectedPosition).setImageUrl("");
                questions.get(selectedPosition).setQueTitle(questions.get(selectedPosition).getQueLocalTitle());
                questionAdapter.notifyItemChanged(selectedPosition);
            }
        }).showPopupWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the activity being destroyed without passing through exitActivity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            AppManager.getAppManager().removeActivity(this);
        }
        AppLog.d();
    }

    @OnClick({R.id.tv_about_return, R.id.tv_add_question, R.id.tv_start_answer, R.id.tv_add_single_choice, R.id.tv_add_short_answer, R.id.tv_add_judge, R.id.tv_save, R.id.tv_clear})
    public void onViewClicked(View view) {
        // The add button uses the spinner's type; each quick-add button first overwrites
        // selectedQuestionType, which keeps that value until the spinner changes it again.
        switch (view.getId()) {
            case R.id.tv_about_return:
                confirmExit();
                break;
            case R.id.tv_start_answer:
                // A test can only be opened when at least one question exists.
                if (questions.size() == 0) {
                    ToastUtils.showShort("请先添加题目");
                } else {
                    openClassQuestion();
                }
                break;
            case R.id.tv_add_question:
                addQuestion();
                break;
            case R.id.tv_save:
                saveQuestions();
                break;
            case R.id.tv_clear:
                confirmClearQuestions();
                break;
            case R.id.tv_add_single_choice://单选题
                selectedQuestionType = typeSingleChoice;
                addQuestion();
                break;
            case R.id.tv_add_short_answer://简答题
                selectedQuestionType = typeShortAnswer;
                addQuestion();
                break;
            case R.id.tv_add_judge://判断题
                selectedQuestionType = typeJudge;
                addQuestion();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit dialog as the return button, and super is not called, so back
        // alone does not close the screen.
        confirmExit();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
