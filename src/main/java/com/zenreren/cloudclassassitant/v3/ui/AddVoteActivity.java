/*
 * Lets a user build a vote with a title, an end time and a list of options, each of which can
 * carry one picked image, and then submits it to the server. Picked images are queued in a pending
 * list. On submit, the queue is uploaded one file at a time, and each returned URL is written back
 * onto the options that hold that path. The last successful upload then triggers the JSON request.
 * A successful create sends a start-vote message over the TCP channel, closes this screen and
 * opens the vote detail screen with the new id. Option callbacks, the image picker result and the
 * upload chain share the selected position and the pending list.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.Glide4Engine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.AddVoteAdapter;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;
import com.zenreren.cloudclassassitant.v3.common.ApiServiceV3;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.common.UploadResultV5;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;
import com.zenreren.useraccount.R;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.RxSchedulers2;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import record.RecordManager;

import logging.AppLog;

import alratia.api.CloudApiCalls;

public class AddVoteActivity extends AppCompatActivity {

    private TextView backText;
    private TextView headerText;
    private ScrollView scrollView;
    private ConstraintLayout container;
    private TextView hintText;
    private EditText titleEdit;
    private ConstraintLayout bottomLayout;
    private TextView labelText;
    private SuperTextView endTimeView;
    private ConstraintLayout footerLayout;
    private TextView emptyText;
    private SwipeRecyclerView optionList;
    private ImageView addOptionButton;
    private TextView noteText;
    private SuperButton submitButton;

    /**
     * Created in init and reused by every upload in a chain, so uploadImage only shows it when it
     * is not already visible.
     */
    private KProgressHUD progressHud;
    //定义一个列表出来存放候选的数据
    private List<VoteInfoBean.VoteOptionBean> options = new ArrayList<>();
    //候选选项适配器
    private AddVoteAdapter optionAdapter;

    private final int defaultType = 1;

    /**
     * Stays null until the picker fires. After that it holds a "yyyy-MM-dd HH:mm:ss" string that
     * is used for the submit check through toMillis and is sent as the JSON endTime.
     */
    private String endTime = null;

    //图片数据
    private int pickMode;
    /**
     * Written by each option callback before any work starts. This lets the picker result, the
     * preview delete and the delete dialog act later on the option the user touched.
     */
    private int selectedPosition = 0;
    /**
     * Local paths waiting for upload, kept in pick order. The head is the file being uploaded, and
     * the upload chain consumes it from the front.
     */
    private List<String> pendingImagePaths = new ArrayList<>();

    /**
     * Each adapter callback records the row position first, because the follow-up work reads
     * selectedPosition when it runs after the picker, popup or dialog closes.
     */
    private AddVoteAdapter.OptionActionListener optionActionListener = new AddVoteAdapter.OptionActionListener() {
        @Override
        public void onPickImage(int position) {
            selectedPosition = position;
            pickImage();
        }

        @Override
        public void onDeleteOption(int position) {
            selectedPosition = position;
            confirmDeleteImage();
        }

        @Override
        public void onChangeImage(int position) {
            selectedPosition = position;
            previewImage();
        }
    };

    /**
     * Rejects the whole inserted chunk when any character in it matches. For example, pasting "ab"
     * followed by one matching symbol inserts nothing and shows a toast.
     */
    InputFilter emojiFilter = new InputFilter() {

        // Matches surrogate pairs whose high half is D83C or D83D, and single characters from
        // U+2600 to U+27FF.
        Pattern emojiPattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emojiPattern.matcher(source);
            // Returning "" replaces the insertion with nothing, while returning null lets the
            // framework keep the source text unchanged.
            if (emojiMatcher.find()) {
                ToastUtils.showShort("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    /**
     * Uses the same pattern that toMillis parses, so a picked date can be turned back into millis
     * for the submit check.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Gives every row one red, full-height, 80dp-wide delete item on the right side, whatever the
     * view type.
     */
    private void setupSwipeMenu() {
        // step 1. 创建Item的Menu对象。
        SwipeMenuCreator swipeMenuCreator;
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // 在这里面创建Item的Menu，如果没有可以不创建，方便的是你可以通过viewType识别不同类型的RecyclerView。
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setText("删除");
                deleteItem.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setWidth(SizeUtils.dp2px(80));
                deleteItem.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.md_red_500));
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        };

        // step 2. 设置SwipeMenuCreator创建菜单。
        optionList.setSwipeMenuCreator(swipeMenuCreator);

        // step 3. 菜单单机监听。
        optionList.setOnItemMenuClickListener(itemMenuClickListener);
    }

    OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge bridge, int adapterPosition) {
            bridge.getDirection();

            bridge.getPosition();

            bridge.closeMenu();

            // Removes the option at the clicked adapter position and then pushes the shortened
            // list back into the adapter.
            options.remove(adapterPosition);
            optionAdapter.updateData(options);
        }
    };

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar is lenient, so adding 5 to the minute rolls over. At 10:58 the earliest
        // selectable time becomes 11:03, and at 23:57 it rolls into the next day.
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE) + 5);
        Calendar endDate = Calendar.getInstance();
        // The upper bound is two years and one month ahead of today. For a December date, month +
        // 1 rolls into January of the following year.
        endDate.set(selectedDate.get(Calendar.YEAR) + 2, selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH));
        // The picker shows year, month, day, hour and minute columns but no seconds column, and it
        // only offers times between startDate and endDate.
        new TimePickerBuilder(AddVoteActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen time is stored and shown in dark text in place of the placeholder.
                endTime = formatDate(date);
                endTimeView.setLeftTextColor(Color.parseColor("#333333"));
                endTimeView.setLeftString(endTime);
            }
        })
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#0099ff"))
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vote);

        // Registers this screen with the app-wide activity list, and onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#0e94fd"));

        // initView must run first, because init attaches listeners and adapters to the views it
        // looks up.
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Compares every option's image path with the uploaded path, so each option holding the same
     * path gets the URL. A path that no option holds any more changes nothing.
     */
    private void updateImageUrl(String path, String url) {
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getImagePath().equals(path)) {
                options.get(i).setImageUrl(url);
            }
        }
    }

    /**
     * 预览图片
     */
    private void previewImage() {
        //预览图片
        PopupPreviewImage popupPreviewImage = new PopupPreviewImage(getApplicationContext(), options.get(selectedPosition).getImagePath(), new PopupPreviewImage.DeleteCallback() {
            @Override
            public void onDelete() {
                // Clears only the option's local path and then redraws the list. The stored URL
                // and any pending upload entry stay as they are.
                options.get(selectedPosition).setImagePath("");
                optionAdapter.notifyDataSetChanged();
            }
        });
        popupPreviewImage.showPopupWindow();
    }


    private void pickImage() {
        CameraSetting cameraSetting = new CameraSetting();
        cameraSetting.mimeTypeSet(MimeType.ofImage());
        // The album shows images only, on a grid about a fifth of the screen width per cell, with
        // originals allowed up to the given size.
        AlbumSetting albumSetting = new AlbumSetting(true).mimeTypeSet(MimeType.ofImage()).countable(true).showSingleMediaType(true).
                gridExpectedSize(ScreenUtils.getScreenWidth() / 5 - 5).originalEnable(true).
                maxOriginalSize(10);
        // The picker is forced into landscape and saves camera captures through the app's file
        // provider into its temp folder.
        GlobalSetting globalSetting = MultiMediaSetting.from(AddVoteActivity.this).choose(MimeType.ofAll());
        globalSetting.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        globalSetting.albumSetting(albumSetting);
        globalSetting.cameraSetting(cameraSetting);
        pickMode = 0;
        // Request code 1 is the one that onActivityResult handles. One file is allowed per media
        // type.
        globalSetting.allStrategy(new SaveStrategy(true, "com.zenreren.cloudclassassitant.fileprovider", "zenreren/temp")).imageEngine(new Glide4Engine()).maxSelectablePerMediaType(1, 1, 1, 0, 0, 0, 0).forResult(1);
    }


    private void uploadImage(String path) {
        // A recursive call from the upload chain finds the HUD already showing and leaves it
        // alone.
        if (!progressHud.isShowing()) {
            progressHud.setLabel("正在上传图片...").setCancellable(false).show();
        }
        CloudApiCalls.uploadFile(1, path, new LgyResultCallback<UploadResultV5>() {

            @Override
            public void onSuccess(UploadResultV5 result) {
                String url = result.getUrl();
                updateImageUrl(path, url);
                // Shrinks the queue from the front. With pending [a, b], uploading a sees size 2,
                // removes a and uploads b. Uploading b then sees size 1, dismisses the HUD and
                // calls submitVote.
                if (pendingImagePaths.size() == 1) {
                    //最后一张上传完毕
                    progressHud.dismiss();
                    submitVote();
                } else {
                    //还有未上传图片
                    pendingImagePaths.remove(0);
                    uploadImage(pendingImagePaths.get(0));
                }
            }

            @Override
            public void onFail(String message) {
                // A failure stops the chain and leaves the failed path at the head of the queue.
                // The next submit tap therefore starts again from that file.
                ToastUtils.showShort("文件上传失败");
                progressHud.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void init() {
        setupSwipeMenu();
        progressHud = new KProgressHUD(this);
        optionAdapter = new AddVoteAdapter(options, optionActionListener);
        optionList.setAdapter(optionAdapter);
        optionList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The 30-character length limit runs first and the emoji filter second, for every edit of
        // the title.
        InputFilter[] filters = {new InputFilter.LengthFilter(30), emojiFilter};
        titleEdit.setFilters(filters);

        // The checks run in order: the title must not be blank and an end time must be chosen, the
        // end time must be in the future, and the option count must not be exactly one. Zero
        // options passes this check and is later sent as vote type 2.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断所有的控件是否已经填了必填数据
                if (!titleEdit.getText().toString().trim().equals("") && endTime != null) {
                    //截止时间
                    if (toMillis(endTime) - System.currentTimeMillis() > 0) {
                        //判断选项内容是否合格
                        if (options.size() != 1) {
                            //还有图片需要等待
                            if (pendingImagePaths.size() > 0) {
                                // When images are queued, the vote is only sent from the upload
                                // chain after the last file succeeds.
                                uploadImage(pendingImagePaths.get(0));
                            } else {
                                submitVote();
                            }
                        } else {
                            ToastUtils.showShort("候选投票选项数量最少2个！");
                        }
                    } else {
                        ToastUtils.showShort("结束时间不能小于当前时间！");
                    }
                } else {
                    ToastUtils.showShort("标题或截止时间不能为空！");
                }
            }
        });

        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(titleEdit);
                showTimePicker();
            }
        });

        addOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当一开始选项为空的时候，一次性添加2个选项
                if (options.size() == 0) {
                    // An empty list jumps straight to two options, which also avoids the
                    // single-option case that submit rejects.
                    for (int i = 0; i < 2; i++) {
                        VoteInfoBean.VoteOptionBean optionBean = new VoteInfoBean.VoteOptionBean();
                        options.add(optionBean);
                    }
                } else {
                    VoteInfoBean.VoteOptionBean optionBean = new VoteInfoBean.VoteOptionBean();
                    options.add(optionBean);
                }
                optionAdapter.updateData(options);

                // The 300 ms delay gives the list time to lay out the new rows before it scrolls
                // to the bottom and finds the last row to focus.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //滚动到底部
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        RecyclerView.LayoutManager layoutManager = optionList.getLayoutManager();
                        //获取最后一个Item的View
                        View lastItemView = layoutManager.findViewByPosition(options.size() - 1);
                        //获取焦点
                        lastItemView.requestFocus();
                    }
                }, 300);
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        backText = (TextView) findViewById(R.id.backText);
        headerText = (TextView) findViewById(R.id.headerText);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        container = (ConstraintLayout) findViewById(R.id.container);
        hintText = (TextView) findViewById(R.id.hintText);
        titleEdit = (EditText) findViewById(R.id.titleEdit);
        bottomLayout = (ConstraintLayout) findViewById(R.id.bottomLayout);
        labelText = (TextView) findViewById(R.id.labelText);
        endTimeView = (SuperTextView) findViewById(R.id.endTimeView);
        footerLayout = (ConstraintLayout) findViewById(R.id.footerLayout);
        emptyText = (TextView) findViewById(R.id.emptyText);
        optionList = (SwipeRecyclerView) findViewById(R.id.optionList);
        addOptionButton = (ImageView) findViewById(R.id.addOptionButton);
        noteText = (TextView) findViewById(R.id.noteText);
        submitButton = (SuperButton) findViewById(R.id.submitButton);
    }

    private void submitVote() {
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowToDate = format.format(new Date(System.currentTimeMillis()));

        JsonObject voteJson = new JsonObject();
        // A vote with options is sent as type 1, and a vote without options as type 2.
        voteJson.addProperty("voteType", options.size() > 0 ? 1 : 2);
        voteJson.addProperty("voteTitle", titleEdit.getText().toString());
        voteJson.addProperty("endTime", endTime);
        voteJson.addProperty("voteId", "");
        voteJson.addProperty("voteCount", 0);
        voteJson.addProperty("voteState", "1");
        voteJson.addProperty("voteResult", "1");
        voteJson.addProperty("startTime", nowToDate);
        // Option IDs are the 1-based list positions as strings. An option with an empty name is
        // sent as its position plus "号候选", so an unnamed second option becomes "2号候选".
        voteJson.addProperty("voteOptionNum", options.size());

        JsonArray optionArray = new JsonArray();
        voteJson.add("voteInfoBeanList", optionArray);
        for (int i = 0; i < options.size(); i++) {
            //选项名称
            String optionName = options.get(i).getOptionName().equals("") ? (i + 1) + "号候选" : options.get(i).getOptionName();
            JsonObject optionJson = new JsonObject();
            optionJson.addProperty("optionID", "" + (i + 1));
            optionJson.addProperty("imageUrl", options.get(i).getImageUrl());
            optionJson.addProperty("optionName", optionName);
            optionJson.addProperty("voteCount", 0);
            optionArray.add(optionJson);
        }
        // The whole vote goes in the request body as UTF-8 JSON. The teacher, class and course ids
        // are taken from the shared class info in ConstDefine.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), voteJson.toString());
        // The request runs on an IO thread and delivers its result on the main thread. The error
        // callback does nothing, so a transport error shows no message.
        com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class).AddVoteInfo(ConstDefine.classBasicInfoBean.getTeacherId(), ConstDefine.classBasicInfoBean.getClassId(), ConstDefine.classBasicInfoBean.getCourseID(), requestBody)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new com.allen.library.observer.CommonObserver<Result<String>>() {
                    @Override
                    protected void onError(String errorMsg) {

                    }

                    @Override
                    protected void onSuccess(Result<String> result) {
                        // Only code 0 counts as created, and the returned data is used as the new
                        // vote id.
                        if (result.getCode() == 0) {
                            ToastUtils.showShort("新建投票成功！");

                            // The raw, untrimmed title is joined with '|' after the returned vote
                            // id. A '|' inside the title is sent as "Я".
                            TcpUtil.getInstance().sendMessage("MP_StartVote|" + result.getData() + "|" + titleEdit.getText().toString().replaceAll("\\|", "Я"));

                            //回到投票界面
                            finish();

                            //打开投票详情
                            Intent intent = new Intent(AddVoteActivity.this, VoteDetailActivity.class);

                            // The detail screen receives a bean with only the trimmed title, the
                            // returned id and state 1.
                            VoteInfoBean voteInfoBean = new VoteInfoBean();
                            voteInfoBean.setVoteTitle(titleEdit.getText().toString().trim());
                            voteInfoBean.setVoteId(result.getData());
                            voteInfoBean.setVoteState(1);

                            intent.putExtra("data", voteInfoBean);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("创建投票失败，请稍后重试！");
                        }
                    }
                });
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form that formatDate produces. The submit check compares
     * the result with the current time, so a picked time that has passed while the form was open
     * is rejected.
     */
    public long toMillis(String date) {
        Date parsed = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            parsed = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed.getTime();
    }

    /**
     * 选择图片后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Case 1 pairs with forResult(1) in pickImage. Other request codes are ignored.
            case 1:
                List<LocalFile> localFiles = MultiMediaSetting.obtainLocalFileResult(data);
                if (localFiles != null) {
                    AppLog.e(localFiles.get(0));
                }
                // The first returned file becomes the local image of the option that was selected
                // when the picker opened.
                options.get(selectedPosition).setImagePath(localFiles.get(0).getPath());
                optionAdapter.updateData(options);
                // Each pick appends to the queue. Picking again for the same option leaves the
                // earlier path queued, and uploading it later matches no option.
                pendingImagePaths.add(localFiles.get(0).getPath());
                break;
            default:
                break;
        }

    }

    private void confirmDeleteImage() {
        // The option is changed only after the user confirms. Cancel leaves everything as it was.
        DialogUtil.showDisconnectScreen(this, "确定删除图片吗？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                // 待上传列表按选择顺序存放，需按路径移除
                String imagePath = options.get(selectedPosition).getImagePath();
                options.get(selectedPosition).setImagePath("");
                options.get(selectedPosition).setImageUrl("");
                // This removes by value, so only the first queued entry equal to the option's path
                // is dropped.
                pendingImagePaths.remove(imagePath);
                optionAdapter.notifyDataSetChanged();
            }

            @Override
            public void callCancel() {

            }
        });
    }
}
