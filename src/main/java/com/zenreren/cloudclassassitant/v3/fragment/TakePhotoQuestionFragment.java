/*
 * Lets the user set up a photo-based quiz of one to five questions, each showing four to six
 * option labels, pick an answer type, optionally attach one image, and start the session. Tapping
 * start sends two TCP messages. The reply arrives through EventBus in receiveMessage, which either
 * uploads the image first or goes straight to openTestActivity. The questions list,
 * currentQuestion, imagePath, uploadedUrl and answerType are shared across these steps.
 * currentQuestion always equals questions.size(), and the option row on screen shows only the last
 * question.
 */
package com.zenreren.cloudclassassitant.v3.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import logging.AppLog;

import alratia.api.CloudApiCalls;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.FtpInfoBean;
import com.zenreren.cloudclassassitant.model.QuestionBean;
import com.zenreren.cloudclassassitant.ui.OnlineQuestionCollegeTestActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.ImagePreviewUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.frank.videoedit.loadpic.glide.RoundTransform;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zenreren.cloudclassassitant.view.DrawableVerticalTextView;
import com.squareup.picasso.Picasso;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePhotoQuestionFragment extends NewLazyFragment
  implements View.OnClickListener
{
  private RadioButton answerRadioFirst;
  private RadioButton answerRadioSecond;
  private RadioButton answerRadioThird;
  private RadioGroup answerTypeGroup;
  private TextView hintText;
  private ImageView pickImageView;
  private ConstraintLayout contentLayout;
  private DrawableVerticalTextView verticalTextView;
  private View emptyView;
  private TextView tipText;
  private TextView optionCountText;
  private LinearLayout optionsContainer;
  private ImageView addOptionButton;
  private ImageView removeOptionButton;
  private TextView questionCountText;
  private ImageView addQuestionButton;
  private ImageView removeQuestionButton;
  private TextView startQuestionButton;
  private ImageView deletePhotoView;

  private FtpInfoBean ftpInfo;
  /**
   * Seeded with one question in initListener; every add appends and every remove drops the last
   * entry.
   */
  private List<QuestionBean> questions = new ArrayList<>();
  /**
   * Doubles as the question count and as the 1-based position of the last question, so
   * currentQuestion - 1 indexes the newest entry.
   */
  private int currentQuestion = 1;
  private final int maxQuestions = 5;
  /**
   * Ten labels, so buildOptionViews can draw at most ten options; the add/remove guards keep it
   * between 4 and 6.
   */
  private String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
  /**
   * 0, 1 or 2, set from the checked radio button; stays 0 until the user changes it.
   */
  private int answerType = 0;
  /**
   * Local path of the attached image, or null when there is none. Null makes a tap on the image
   * open the picker instead of the preview.
   */
  private String imagePath = null;
  private String uploadedUrl;
  private int pickMode;

  @Override
  protected int getLayoutId() {
    return 2131493121;
  }

  @Override
  protected void initData() {
    super.initData();
    ftpInfo = new FtpInfoBean();
    if (!ConstDefine.takePhotoQuestionImagePath.equals("")) {
      imagePath = ConstDefine.takePhotoQuestionImagePath;
      ConstDefine.takePhotoQuestionImagePath = "";
      Picasso.get()
        .load("file://" + imagePath)
        .transform(new RoundTransform(getContext()))
        .into(pickImageView);
      deletePhotoView.setVisibility(View.VISIBLE);

    }
  }

  @Override
  protected void initView(View root) {
    super.initView(root);
    emptyView = root.findViewById(R.id.empty_view);
    emptyView.setVisibility(View.INVISIBLE);
    verticalTextView = root.findViewById(R.id.tv_button_question_type);
    removeQuestionButton = root.findViewById(R.id.iv_delete_question);
    questionCountText = root.findViewById(R.id.tv_question_count);
    addQuestionButton = root.findViewById(R.id.iv_add_question);
    contentLayout = root.findViewById(R.id.content_layout);
    removeOptionButton = root.findViewById(R.id.iv_delete_option);
    optionCountText = root.findViewById(R.id.tv_option_count);
    addOptionButton = root.findViewById(R.id.iv_add_option);
    optionsContainer = root.findViewById(R.id.layout_options);
    tipText = root.findViewById(R.id.tv_tip);
    hintText = root.findViewById(R.id.tv_hint);
    answerTypeGroup = root.findViewById(R.id.rg_answer_type);
    answerRadioFirst = root.findViewById(R.id.rb_answer_type_first);
    answerRadioSecond = root.findViewById(R.id.rb_answer_type_second);
    answerRadioThird = root.findViewById(R.id.rb_answer_type_third);
    startQuestionButton = root.findViewById(R.id.tv_start_questions);
    pickImageView = root.findViewById(R.id.iv_pick_image);
    deletePhotoView = root.findViewById(R.id.iv_delete_photo);
    // Must run after every findViewById above, because initListener builds option views into
    // optionsContainer and writes to the count labels.
    initListener();
  }

  private void initListener() {
    addQuestionButton.setOnClickListener(this);
    removeQuestionButton.setOnClickListener(this);
    addOptionButton.setOnClickListener(this);
    removeOptionButton.setOnClickListener(this);
    startQuestionButton.setOnClickListener(this);
    pickImageView.setOnClickListener(this);
    // The first question is created here. Both counters start at 1 question and 4 options.
    QuestionBean bean = new QuestionBean();
    bean.setQueTitle("");
    bean.setIndex(1);
    buildOptionViews(4);
    questions.add(bean);
    questionCountText.setText(currentQuestion + "");
    optionCountText.setText(4 + "");
    answerTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three buttons leave answerType unchanged.
        if (checkedId == R.id.rb_answer_type_first) {
          answerType = 0;
        } else if (checkedId == R.id.rb_answer_type_second) {
          answerType = 1;
        } else if (checkedId == R.id.rb_answer_type_third) {
          answerType = 2;
        }
      }
    });
    deletePhotoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showConfirmDialog();
      }
    });
  }

  /**
   * 开始出题
   */
  private void startClassQuestion() {
    // The HUD is not cancellable, so it stays until the delayed runnable below or receiveMessage
    // dismisses it.
    progressHud.setLabel("正在打开随堂提问...").setCancellable(false).show();
    TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_OPEN_CLASS_QUESTION");
    // The state query is sent 500 ms after the open request. The reply is handled in
    // receiveMessage, not here.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        TcpUtil.getInstance().sendMessage("MP_QUESTION|MP_GET_CLASS_QUESTION_STATE");
        progressHud.dismiss();
      }
    }, 500);
  }

  /**
   * 更改选项数量
   *
   * @param type 1增加 2减少
   */
  private void changeOptionCount(int type) {
    if (type == 1) {
      // The limits check how many option views are shown, not the stored count. With six labels on
      // screen, adding is refused before the question is touched.
      if (optionsContainer.getChildCount() == 6) {
        ToastUtils.showShort("最多6个选项！");
        return;
      }
      // Example: the last question stores 4, so adding stores 5, redraws five labels (A–E) and
      // shows "5".
      int currentOptions = questions.get(currentQuestion - 1).getOptionsNum() + 1;
      questions.get(currentQuestion - 1).setOptionsNum(currentOptions);
      buildOptionViews(currentOptions);
      optionCountText.setText(currentOptions + "");
    } else {
      if (optionsContainer.getChildCount() == 4) {
        ToastUtils.showShort("最少4个选项！");
        return;
      }
      int currentOptions = questions.get(currentQuestion - 1).getOptionsNum() - 1;
      questions.get(currentQuestion - 1).setOptionsNum(currentOptions);
      buildOptionViews(currentOptions);
      optionCountText.setText(currentOptions + "");
    }
  }


  /**
   * 更改题目数量
   *
   * @param type 1增加 2减少
   */
  private void changeQuestionCount(int type) {
    if (type == 1) {
      // At 5 questions the add is refused with a toast. Otherwise a new question is appended with
      // index currentQuestion + 1 and a fresh four-option row.
      if (currentQuestion < maxQuestions) {
        QuestionBean bean = new QuestionBean();
        bean.setQueTitle("");
        bean.setIndex(currentQuestion + 1);
        buildOptionViews(4);
        optionCountText.setText(4 + "");
        questions.add(bean);
        currentQuestion++;
        questionCountText.setText(currentQuestion + "");
      } else {
        ToastUtils.showShort("最多添加5题！");
      }
    } else {
      // Removing drops the last question and redraws the options from the new last question's
      // stored count, so at least one question always remains.
      if (questions.size() > 1) {
        questions.remove(questions.size() - 1);
        currentQuestion--;
        questionCountText.setText(currentQuestion + "");
        buildOptionViews(questions.get(currentQuestion - 1).getOptionsNum());
      } else {
        ToastUtils.showShort("最少添加一题！");
      }
    }
  }


  /**
   * Clears and rebuilds the row each time, so count must be between 0 and 10 to stay within
   * optionLabels. All labels share one LayoutParams with a 10 dp right margin.
   */
  private void buildOptionViews(int count) {
    optionsContainer.removeAllViews();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    params.rightMargin = SizeUtils.dp2px(10.0F);
    for (int i = 0; i < count; i++) {
      TextView textView = new TextView(getContext());
      textView.setLayoutParams(params);
      textView.setBackgroundResource(2131231791);
      textView.setGravity(Gravity.CENTER);
      textView.setText(optionLabels[i]);
      optionsContainer.addView(textView);
    }
    // Updates the option counter too, so the shown count always matches the labels drawn.
    optionCountText.setText(count + "");
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_add_question) {
      changeQuestionCount(1);
    } else if (v.getId() == R.id.iv_delete_question) {
      changeQuestionCount(2);
    } else if (v.getId() == R.id.iv_add_option) {
      changeOptionCount(1);
    } else if (v.getId() == R.id.iv_delete_option) {
      changeOptionCount(2);
    } else if (v.getId() == R.id.tv_start_questions) {
      // Answer type 1 needs at least one entry in the student list, so it is blocked before any
      // TCP message is sent.
      if (ConstDefine.TimeSheetBeanList.size() == 0 && answerType == 1) {
        ToastUtils.showShort("无学生，不能进行挑人作答");
        return;
      }
      startClassQuestion();

    } else if (v.getId() == R.id.iv_pick_image) {

      // With no image attached, the tap opens the picker. Once an image is set, it shows a full
      // preview of that single path.
      if (imagePath == null) {
        openMediaPicker();
      } else {
        ArrayList<String> images = new ArrayList<>();
        images.add(imagePath);
        ImagePreviewUtil.show(getContext(), images);
      }

    }
  }


  private void openMediaPicker() {
    AppLog.e("ScreenUtils.getScreenWidth() " + ScreenUtils.getScreenWidth());
    CameraSetting cameraSetting = new CameraSetting();
    cameraSetting.mimeTypeSet(MimeType.ofImage());
    // Grid cells are a fifth of the screen width minus 5; for example, a width of 1920 gives 379.
    AlbumSetting albumSetting = new AlbumSetting(true).mimeTypeSet(MimeType.ofImage())
      .gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5
      )
      .showSingleMediaType(true)
      .countable(true)
      .originalEnable(true)
      .maxOriginalSize(10);
    GlobalSetting globalSetting = MultiMediaSetting.from(getActivity())
      .choose(MimeType.ofAll());
    // The picker is forced into landscape and only images can be chosen.
    globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    globalSetting.defaultPosition(1);
    globalSetting.albumSetting(albumSetting);
    globalSetting.cameraSetting(cameraSetting);
    pickMode = 0;
    // Request code 236 must match the check in onActivityResult, or the picked image is ignored.
    globalSetting.allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp")).
      imageEngine(new Glide4Engine())
      .maxSelectablePerMediaType(1, 1, 1, 0, 0, 0, 0).
      forResult(236);

  }


  /**
   * 上传图片
   *
   * @param path 本地图片路径
   */
  private void uploadImage(String path) {
    progressHud.setLabel("正在上传文件...").show();
    // The result is handled asynchronously. Only success moves on to the test screen, so a failed
    // upload leaves the user on this fragment with a toast.
    CloudApiCalls.uploadFile(1, path, new LgyResultCallback<UploadResultV5>() {

      @Override
      public void onComplete() {
      }

      @Override
      public void onSuccess(UploadResultV5 uploadResultV5) {
        // The URL is stored before openTestActivity, because applyImageToQuestions reads it from
        // this field.
        uploadedUrl = uploadResultV5.getUrl();
        openTestActivity();
        progressHud.dismiss();
      }

      @Override
      public void onFail(String msg) {
        ToastUtils.showShort("文件上传失败");
        progressHud.dismiss();
      }
    });
  }

  /*
   *跳转出题页面
   * */
  private void openTestActivity() {
    // Without an image, the questions are sent as they are and no URL is written.
    if (imagePath != null) {
      applyImageToQuestions();
    }
    Intent intent = new Intent(getActivity(), OnlineQuestionCollegeTestActivity.class);
    // The ArrayList is passed as Serializable under "data", together with answerType and a fixed
    // TestType of 2.
    intent.putExtra("data", (Serializable) questions);
    intent.putExtra("answerType", answerType);
    intent.putExtra("TestType", 2);
    startActivity(intent);
  }

  /**
   * 将已上传的图片地址写入所有题目
   */
  private void applyImageToQuestions() {
    String url = uploadedUrl;
    AppLog.e(url);
    // Every question gets the same uploaded URL and local path, and its title is reset to an empty
    // string.
    for (int i = 0; i < questions.size(); i++) {
      questions.get(i).setImageUrl(url);
      questions.get(i).setImagePath(imagePath);
      questions.get(i).setQueTitle("");
    }
  }

  @Override
  public void onActivityResult(final int requestCode, int resultCode, @Nullable final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed picker results return early and leave the current image unchanged.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == 236) {
      List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
      if (localFiles != null) {
        AppLog.e(localFiles.get(0).getPath());
      }
      // Only the first picked file is used, which matches the picker's one-per-type selection.
      imagePath = localFiles.get(0).getPath();
      deletePhotoView.setVisibility(View.VISIBLE);
      // Glide shows the pick with 24 px rounded corners, and the delete icon is shown so the user
      // can remove it.
      Glide.with(getContext())
        .load(localFiles.get(0).getPath())
        .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(24)))
        .into(pickImageView);
    }

  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Also unregistered in onPause; registration happens only in onResume.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    AppLog.d();
    // Unregistering here means TCP replies that arrive while the fragment is paused are not
    // delivered to receiveMessage.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppLog.d();
    // Registered on every resume so receiveMessage can get the reply to startClassQuestion's state
    // query.
    EventBus.getDefault().register(this);
  }


  /**
   * Runs on the main thread, so it can update the HUD, show toasts and start activities directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveMessage(MessageEvent event) {
    AppLog.d();
    if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
      String message = (String) event.getObject();
      AppLog.e(message);
      // The pipe is escaped because split takes a regex. The message needs at least three fields.
      // For example, "X|MT_CLASS_QUESTION_STATE|0" reaches the busy branch, and any value other
      // than "0" in the third field continues.
      String[] messages = message.split("\\|");
      if ((messages[1]).equals("MT_CLASS_QUESTION_STATE")) {
        // The HUD is dismissed on any state reply, whether or not the session goes ahead.
        progressHud.dismiss();
        if ((messages[2]).equals("0")) {
          ToastUtils.showShort("PC端正在提问测试，请先结束");
          return;
        }
        // With an image attached the flow goes upload, then openTestActivity; without one it opens
        // directly.
        if (imagePath != null) {
          uploadImage(imagePath);
        } else {
          openTestActivity();
        }
      }

    }
  }


  private void showConfirmDialog() {
    DialogUtil.showDisconnectScreen(getActivity(), "确定删除吗?", new DialogUtil.DialogCallback() {
      @Override
      public void callSure() {
        // Clearing the path makes the next tap on the image open the picker again. The delete icon
        // is hidden and a fixed drawable is loaded back into the image view.
        imagePath = null;
        deletePhotoView.setVisibility(View.GONE);
        Picasso.get().load(2131231581).into(pickImageView);
      }

      @Override
      public void callCancel() {

      }
    });
  }
}
