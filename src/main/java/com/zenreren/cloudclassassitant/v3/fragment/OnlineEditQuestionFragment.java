/*
 * Lets a teacher draft up to maxQuestions in-class questions (single choice, short answer,
 * true/false), attach one image to each, keep the draft per teacher in a LitePal row, and publish
 * it. The questions list is the shared state: QuestionOnlineAdapter shows it and reports edits
 * through adapterListener, and the image callbacks first record the row in currentPosition.
 * Publishing is a chain. The button sends an open command over TCP and, 500 ms later, a state
 * query. The MT_CLASS_QUESTION_STATE reply arrives through EventBus and runs prepareQuestions,
 * which normalizes answers and uploads any images one at a time, then opens
 * OnlineQuestionCollegeTestActivity with the list. The host calls saveQuestions and clearQuestions
 * to write or drop the stored draft.
 */
package com.zenreren.cloudclassassitant.v3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.QuestionOnlineAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.OnlineQuestionChoiceBean;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.model.QuestionDatabaseBean;
import com.zenreren.cloudclassassitant.ui.OnlineQuestionCollegeTestActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.ImagePreviewUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import alratia.api.CloudApiCalls;

public class OnlineEditQuestionFragment extends NewLazyFragment implements View.OnClickListener {

    //列表
    private RecyclerView recyclerView;
    /**
     * Created in initView with the list that exists then. Because initData can replace the
     * questions object, the current list is handed over again through updateData after each load,
     * add or delete.
     */
    private QuestionOnlineAdapter adapter;
    //问题类型
    private ImageView singleChoiceIcon, shortAnswerIcon, judgeIcon;
    //问题列表
    private ConstraintLayout questionListLayout;
    //题型提示
    private TextView headerText;
    //分割线
    private View divider;
    //说明
    private TextView tipText;
    //答题模式
    private RadioGroup answerModeGroup;
    //所有人答题
    private RadioButton radioAll;
    //指定人答题
    private RadioButton radioPick;
    private RadioButton radioOther;
    //发布
    private TextView publishButton;
    //暂无题
    private TextView emptyHintText;
    //根布局
    private ConstraintLayout rootLayout;
    //当前位置
    private int currentPosition;
    //问题类型
    //简答题
    private final int typeShortAnswer = 2;
    //单选题
    private final int typeSingle = 0;
    //多选题
    private final int typeMulti = 1;
    //判断题
    private final int typeJudge = 3;

    /**
     * addQuestion uses only the first four labels, A to D, for a new question's default options.
     */
    private String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    //答题类型
    private int answerType = 0;

    /**
     * Queue of local image paths still to upload. prepareQuestions fills it, and uploadImage
     * consumes it from the head.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Checked with == in addQuestion, so adding stops once the list holds exactly this many.
     */
    private int maxQuestions = 5;

    /**
     * Indexed by the type codes above, for example get(typeJudge) gives the true/false name.
     */
    private List<String> questionTypeNames = new ArrayList<String>() {{
        add("单选题");
        add("多选题");
        add("简答题");
        add("判断题");
    }};

    @Override
    protected int getLayoutId() {
        return R.layout.stu_answer_question_online_edit_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the teacher's stored draft, if any, and makes it the current list. This uses adapter
     * and the views found in initView, so initView must run first.
     */
    @Override
    protected void initData() {
        super.initData();

        // Only the first matching row is read. saveQuestions deletes the old rows before
        // inserting, so this class keeps at most one row per teacher.
        List<QuestionDatabaseBean> questionDatabaseBeans = LitePal.where("userId = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(QuestionDatabaseBean.class);
        if (questionDatabaseBeans.size() > 0) {
            emptyHintText.setVisibility(View.GONE);
            Gson gson = new Gson();
            // Gson builds a new list object here, which is why adapter.updateData is called right
            // after it.
            questions = gson.fromJson(questionDatabaseBeans.get(0).getContent(), new TypeToken<List<QuestionBean>>() {
            }.getType());
            adapter.updateData(questions);
        } else {
            questionListLayout.setVisibility(View.GONE);
        }


        // Only logs the keyboard height. onDestroy removes the listener through the activity
        // window.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                AppLog.e(height);
            }
        });
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.rv_online_edit_question);
        singleChoiceIcon = view.findViewById(R.id.iv_online_edit_question_type_single_choice);
        shortAnswerIcon = view.findViewById(R.id.iv_online_edit_question_type_short_answer);
        judgeIcon = view.findViewById(R.id.iv_online_edit_question_type_judge);
        questionListLayout = view.findViewById(R.id.cl_online_edit_question_content);
        headerText = view.findViewById(R.id.tv_add_question_header);
        divider = view.findViewById(R.id.v_online_edit_question_divider);
        tipText = view.findViewById(R.id.tv_online_edit_question_hint_content);
        answerModeGroup = view.findViewById(R.id.rg_online_edit_question_answer_mode);
        radioAll = view.findViewById(R.id.rb_online_question_answer_all);
        radioPick = view.findViewById(R.id.rb_online_question_answer_pick);
        radioOther = view.findViewById(R.id.rb_online_question_answer_other);
        publishButton = view.findViewById(R.id.tv_online_edit_question_publish);
        emptyHintText = view.findViewById(R.id.tv_online_edit_question_empty_hint);
        rootLayout = view.findViewById(R.id.cl_online_edit_root);

        divider.setVisibility(View.INVISIBLE);

        singleChoiceIcon.setOnClickListener(this);
        shortAnswerIcon.setOnClickListener(this);
        judgeIcon.setOnClickListener(this);
        // adapterListener is a field initializer, so it already exists when the adapter is built
        // here.
        adapter = new QuestionOnlineAdapter(getContext(), questions, adapterListener);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list cannot be published.
                if (questions.size() == 0) {
                    ToastUtils.showShort("题目不能为空！");
                } else {
                    // Picked-student mode needs at least one student in TimeSheetBeanList.
                    // Otherwise the click stops here and no TCP command is sent.
                    if (ConstDefine.TimeSheetBeanList.size() == 0 && answerType == 1) {
                        ToastUtils.showShort("无学生，不能进行挑人作答");
                        return;
                    }
                    startClassQuestion();
                }


            }
        });

        // Keeps answerType in step with the radio buttons; the mapping is described on the field.
        answerModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_online_question_answer_all) {
                    answerType = 0;
                } else if (checkedId == R.id.rb_online_question_answer_pick) {
                    answerType = 1;
                } else if (checkedId == R.id.rb_online_question_answer_other) {
                    answerType = 2;
                }
            }
        });
        // Tapping the background hides the keyboard opened by the question editors.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(recyclerView);
            }
        });
    }

    /**
     * Appends a blank question of the current questionType with four empty options A to D. index
     * is 1-based, so a list of two gets a new item with index 3.
     */
    private void addQuestion() {
        if (questions.size() == maxQuestions) {
            ToastUtils.showShort("最多可以添加" + maxQuestions + "题");
            return;
        }

        QuestionBean questionBean = new QuestionBean();
        questionBean.setQueType(questionType);
        questionBean.setOptionsNum(4);
        questionBean.setIndex(questions.size() + 1);
        List<OnlineQuestionChoiceBean> onlineQuestionChoiceBeans = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            onlineQuestionChoiceBeans.add(new OnlineQuestionChoiceBean(optionLabels[i], ""));
        }
        questionBean.setQuestionChoiceBeans(onlineQuestionChoiceBeans);

        questions.add(questionBean);
        adapter.updateData(questions);

        // The scroll is delayed 200 ms so the row added by updateData is laid out before scrolling
        // to the new last position.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(questions.size() - 1);
            }
        }, 200);

        // The first added question swaps the empty hint for the list.
        emptyHintText.setVisibility(View.GONE);
        questionListLayout.setVisibility(View.VISIBLE);
    }

    //问题
    private List<QuestionBean> questions = new ArrayList<>();
    //问题类型
    private int questionType = 0;

    /**
     * Handles only RESULT_OK with request code 236, which pickImage passes to forResult. The first
     * returned file's path becomes the imagePath of the row in currentPosition, and only that row
     * is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 236:
                        List<LocalFile> obtainPathResult = MultiMediaSetting.obtainLocalFileResult(data);
                        if (obtainPathResult != null) {
                            AppLog.e(obtainPathResult.get(0).getPath());
                        }
                        questions.get(currentPosition).setImagePath(obtainPathResult.get(0).getPath());
                        adapter.notifyItemChanged(currentPosition);
                        break;
                }
                break;
        }
    }

    /**
     * Each icon sets its type and adds a question. No icon sets typeMulti; prepareQuestions
     * assigns that type later from the answer.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_online_edit_question_type_single_choice) {
            questionType = typeSingle;
            addQuestion();
        } else if (view.getId() == R.id.iv_online_edit_question_type_short_answer) {
            questionType = typeShortAnswer;
            addQuestion();
        } else if (view.getId() == R.id.iv_online_edit_question_type_judge) {
            questionType = typeJudge;
            addQuestion();
        }
    }

    /**
     * Shows the progress dialog and sends the open command. After 500 ms it sends the state query
     * and dismisses the dialog. Publishing continues only when receiveMessage gets the state
     * reply.
     */
    private void startClassQuestion() {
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

    //先判断是单选还是多选，再判断是否有图片并上传图片，最后打开答题页面
    private void prepareQuestions() {
        // Cleared so a repeated publish does not upload paths left in the queue by an earlier
        // attempt.
        imagePaths.clear();
        for (int i = 0; i < questions.size(); i++) {
            // Any question that is not true/false and whose answer has more than one character
            // becomes multiple choice, with its letters sorted, so "CA" is stored as "AC".
            if (questions.get(i).getQueAnswer().length() > 1 && questions.get(i).getQueType() != typeJudge) {
                questions.get(i).setQueType(typeMulti);
                char[] answerLetters = questions.get(i).getQueAnswer().toCharArray();
                Arrays.sort(answerLetters);
                questions.get(i).setQueAnswer(new String(answerLetters));
                AppLog.e(new String(answerLetters));
            }
            // For a question with an image, imageUrl is first set to the FTP HTTP base plus the
            // file name after the last "/". For ".../pic.jpg" that gives base + "pic.jpg".
            // updateImageUrl later replaces it with the URL returned by the upload.
            if (!questions.get(i).getImagePath().equals("")) {
                String imageUrl = ConstDefine.ftpInfoBean.getHttpUrl() + questions.get(i).getImagePath().substring(questions.get(i).getImagePath().lastIndexOf("/") + 1);
                AppLog.e(imageUrl);
                questions.get(i).setImageUrl(imageUrl);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and loads
                // no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(questions.get(i).getImagePath(), options);
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;

                if (imageWidth > ScreenUtils.getScreenWidth()) {
                    int scaledHeight = (int) (ScreenUtils.getScreenWidth() * 0.6) * imageHeight / imageWidth;
                }


                // Restores the title from the locally kept text.
                String title = questions.get(i).getQueLocalTitle();
                AppLog.e(title);
                questions.get(i).setQueTitle(title);


                imagePaths.add(questions.get(i).getImagePath());
            }


        }
        // With no images the test activity opens at once. Otherwise the upload chain opens it
        // after the last successful upload.
        if (imagePaths.size() == 0) {
            openTestActivity();
        } else {
            uploadFirstImage();
        }
    }

    /**
     * The image callbacks store position in currentPosition first, because pickImage, deleteImage
     * and previewImage read the row from that field, not from a parameter.
     */
    private QuestionOnlineAdapter.OnlineQuestionListener adapterListener = new QuestionOnlineAdapter.OnlineQuestionListener() {
        @Override
        public void onPickImage(int position) {
            currentPosition = position;
            pickImage();
        }

        @Override
        public void onDeleteImage(int position) {
            currentPosition = position;
            deleteImage();
        }

        @Override
        public void onReplaceImage(int position) {
            currentPosition = position;
            previewImage();
        }

        // The text goes into both fields. The local title is the copy that deleteImage and
        // prepareQuestions restore queTitle from.
        @Override
        public void onContentChanged(int position, String content) {
            AppLog.e("position " + position + " content " + content);
            questions.get(position).setQueLocalTitle(content);
            questions.get(position).setQueTitle(content);
        }

        @Override
        public void onDeleteQuestion(int position) {
            deleteQuestion(position);
        }

        // Only the count is stored; the QuestionBean's option list is not resized here.
        @Override
        public void onOptionCountChanged(int position, int optionCount) {
            questions.get(position).setOptionsNum(optionCount);
        }
    };

    /**
     * The position is captured when the dialog opens and used after confirmation. Removing the
     * last question shows the empty hint again and hides the list.
     */
    private void deleteQuestion(int position) {
        DialogUtil.showDisconnectScreen(getActivity(), "确定删除吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                questions.remove(position);
                adapter.updateData(questions);

                if (questions.size() == 0) {
                    emptyHintText.setVisibility(View.VISIBLE);
                    questionListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * After confirmation it clears both the local path and the URL, restores the title from the
     * local text, and redraws every row.
     */
    private void deleteImage() {
        DialogUtil.showDisconnectScreen(getActivity(), "确定删除图片吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                questions.get(currentPosition).setImagePath("");
                questions.get(currentPosition).setImageUrl("");
                questions.get(currentPosition).setQueTitle(questions.get(currentPosition).getQueLocalTitle());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * Shows the current row's local image in the previewer.
     */
    private void previewImage() {
        ArrayList<String> images = new ArrayList<>();
        images.add(questions.get(currentPosition).getImagePath());
        ImagePreviewUtil.show(getContext(), images);
    }

    /**
     * Passes the whole list as one Serializable extra, together with answerType and a TestType of
     * 2.
     */
    private void openTestActivity() {
        Intent answerIntent = new Intent(getActivity(), OnlineQuestionCollegeTestActivity.class);
        answerIntent.putExtra("data", (Serializable) questions);
        answerIntent.putExtra("answerType", answerType);
        answerIntent.putExtra("TestType", 2);
        startActivity(answerIntent);
    }

    /**
     * Opens the media picker in landscape, with the album and camera limited to images. The chosen
     * file comes back to onActivityResult under request code 236.
     */
    private void pickImage() {
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        AlbumSetting albumSetting = new AlbumSetting(true)
                .mimeTypeSet(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5)
                .originalEnable(true)
                .maxOriginalSize(10);
        GlobalSetting globalSetting = MultiMediaSetting.from(getActivity())
                //——>选择图片，视频，混合的
                .choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        globalSetting.cameraSetting(cameraSetting);
        globalSetting
                .allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp"))
                //——》图片加载引擎
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(1, 1, 1, 0, 0, 0, 0)
                .forResult(236);
    }

    /**
     * Uploads one path, writes the returned URL into every matching question, then continues with
     * the queue. With three paths p0, p1, p2: after p0 succeeds, p0 is removed and p1 is uploaded;
     * after p1, p1 is removed and p2 is uploaded. Once p2 is the only entry left, the dialog
     * closes and the test activity opens. On failure the chain stops, the dialog closes and
     * nothing opens.
     */
    private void uploadImage(String path) {
        // The progress dialog is shown once for the whole chain, not once per image.
        if (!progressHud.isShowing()) {
            progressHud.setLabel("正在上传图片...").setCancellable(false).show();
        }
        CloudApiCalls.uploadFile(1, path, new LgyResultCallback<UploadResultV5>() {
            @Override
            public void onSuccess(UploadResultV5 result) {
                String httpUrl = result.getUrl();
                updateImageUrl(path, httpUrl);
                if (imagePaths.size() == 1) {
                    ToastUtils.showShort("上传成功");

                    progressHud.dismiss();
                    openTestActivity();
                } else {
                    imagePaths.remove(0);
                    uploadImage(imagePaths.get(0));
                }
            }

            @Override
            public void onFail(String info) {
                ToastUtils.showShort("文件上传失败");
                progressHud.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Matches by local path, so two questions that share one image both get the uploaded URL.
     */
    private void updateImageUrl(String path, String url) {
        int i = 0;
        while (i < questions.size()) {
            if (questions.get(i).getImagePath().equals(path)) {
                questions.get(i).setImageUrl(url);
            }
            i++;
        }
    }

    /**
     * An emptied list also removes the teacher's stored draft, so the next initData shows the
     * empty state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        }
        if (questions.size() == 0) {
            LitePal.deleteAll(QuestionDatabaseBean.class, "userId = ?", ConstDefine.classBasicInfoBean.getTeacherId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration follows onResume/onPause, so TCP replies such as the state reply are
        // handled only while the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
        EventBus.getDefault().register(this);
    }

    private int spareCount = 0;

    /**
     * Messages are split on "|", and the second field selects the case. For the state reply, a
     * third field of "0" shows a toast that the PC side is already running a question test and
     * publishing stops there. Any other value starts prepareQuestions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        AppLog.d();
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) event.getObject();
            AppLog.e(message);
            String[] command = message.split("\\|");
            switch (command[1]) {
                case "MT_CLASS_QUESTION_STATE":
                    progressHud.dismiss();
                    if (command[2].equals("0")) {
                        ToastUtils.showShort("PC端正在提问测试，请先结束");
                    } else {
                        prepareQuestions();
                    }

                    break;
            }
        }
    }

    /**
     * Deletes the stored draft and empties the in-memory list.
     */
    public void clearQuestions() {
        LitePal.deleteAll(QuestionDatabaseBean.class, "userId = ?", ConstDefine.classBasicInfoBean.getTeacherId());
        questions.clear();
    }

    /**
     * Replaces the teacher's stored row with the list as JSON. An empty list leaves any stored row
     * untouched; onDestroy handles that case.
     */
    public void saveQuestions() {
        if (questions.size() > 0) {
            LitePal.deleteAll(QuestionDatabaseBean.class, "userId = ?", ConstDefine.classBasicInfoBean.getTeacherId());

            Gson gson = new Gson();
            String content = gson.toJson(questions);

            QuestionDatabaseBean questionDatabaseBean = new QuestionDatabaseBean();
            questionDatabaseBean.setUserId(ConstDefine.classBasicInfoBean.getTeacherId());
            questionDatabaseBean.setContent(content);
            questionDatabaseBean.saveOrUpdate();
        }
    }

    private void uploadFirstImage() {
        uploadImage(imagePaths.get(0));
    }

    /**
     * Returns the live list itself, so the caller sees and shares later changes.
     */
    public List<QuestionBean> getQuestions() {
        return questions;
    }
}
