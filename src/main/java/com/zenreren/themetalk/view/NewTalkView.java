/*
 * A custom FrameLayout that shows a course's comment list above an input bar with voice, emoji and
 * image buttons. Constructors inflate the layout, wire click and touch listeners and set up the
 * global ImageLoader, while initData supplies the Activity, user model and callback, builds the
 * input popup and permission helper, and starts loading comments. initData must run before the
 * user taps the input bar, because the field touch, emoji button and voice button all use objects
 * it creates. Typing goes through InputPopuwindow, whose callbacks can forward a voice tap back to
 * the inline switcher or restore the input bar.
 */
package com.zenreren.themetalk.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.Rx.Observers.ProgressObserver;
import com.zenreren.themetalk.Rx.RxHttp;
import com.zenreren.themetalk.Rx.RxSchedulers;
import com.zenreren.themetalk.adapter.CommentAdapter;
import com.zenreren.themetalk.adapter.EmotionPagerAdapter;
import com.zenreren.themetalk.api.ApiService;
import com.zenreren.themetalk.common.KeyboardCallback;
import com.zenreren.themetalk.common.KeybordStateable;
import com.zenreren.themetalk.common.PopuKeyboardCallback;
import com.zenreren.themetalk.common.SoftKeyBoardListener;
import com.zenreren.themetalk.helper.InputMethodUtils;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.model.UserModel;
import com.zenreren.themetalk.utils.ForbidWordsUtil;
import com.zenreren.themetalk.utils.InputPopuwindow;
import com.zenreren.themetalk.voice.RecordButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class NewTalkView extends FrameLayout {

    private static final String TAG = "NewTalkView";

    private ImageView ivemotion;

    private Context mContext;

    private ConstraintLayout llinput;

    private boolean miskeyboardShow;
    private SmartRefreshLayout mRefreshLayout;
    private List<CommentBean> mcommentBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CommentAdapter mcommentAdapter;
    private Activity mActivity;
    private TextView tvempty;
    private EmotionView mEmotionView;
    private EditText etinput;
    private ImageView ivvoiceSwitcher;
    private RecordButton mAudioRecorderButton;
    private TextView btnsend;
    private ImageView ivaddImage;
    private RxPermissions rxPermissions;
    private UserModel muserModel;
    private EmotionPagerAdapter emotionPagerGvAdapter;
    private int emotion_map_type = 1;
    private InputPopuwindow mInputPopuwindow;
    private KeybordStateable mKeybordStateable;
    private KProgressHUD mKProgressHUD;
    private PopupWindow minputPopuWindow;
    private View popushowView;
    /**
     * Passed to InputMethodUtils in initData; every method returns false or does nothing, so it
     * never reports the keyboard or emoji panel as showing and never reacts to an outside touch.
     */
    private  KeyboardCallback keyboardCallback = new KeyboardCallback() {
        @Override
        public boolean isTouchKeyboardOutside(int y) {
            return false;
        }

        @Override
        public void hideEmotionPanel() {

        }

        @Override
        public boolean isEmotionPanelShowing() {
            return false;
        }

        @Override
        public boolean isKeyboradShowing() {
            return false;
        }

        @Override
        public void touchedOutside() {

        }
    };
    /**
     * Receives events from mInputPopuwindow; a send only logs the message here, and nothing is
     * posted.
     */
    private PopuKeyboardCallback    mPopuKeyboardCallback = new PopuKeyboardCallback() {
        @Override
        public void sendClick(String message) {
            Log.i(TAG, "sendClick: "+message);
        }

        @Override
        public void imageClick() {

        }

        @Override
        public void voiceClick() {
                // Routes through mOnClickListener to handlerRecord, so the popup's voice button
                // follows the same permission check and toggle as the inline one.
                ivvoiceSwitcher.performClick();
        }

        @Override
        public void popuDismiss() {
            // Shows the inline input bar again when the popup closes.
            llinput.setVisibility(VISIBLE);
        }

        @Override
        public void deleteImage() {

        }
    };

    public NewTalkView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NewTalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NewTalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * mContext is assigned after the image loader and ForbidWordsUtil are set up; initView takes
     * the context parameter directly rather than the field.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initImageLoader(context);
        ForbidWordsUtil.init(context);
        mContext = context;
        initView(context);
    }

    /**
     * Configures the process-wide ImageLoader singleton with memory and disk caching, three loader
     * threads, MD5-based disk file names and LIFO order, so the most recently requested image
     * loads first.
     */
    private void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3)
                .writeDebugLogs()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Builds a focusable, full-width, wrap-height PopupWindow with a fully transparent background;
     * the window is only configured here and not shown.
     */
    private void initPopu() {
        View popucontent = LayoutInflater.from(mContext).inflate(R.layout.popu_newtalk_input,null,false);
        minputPopuWindow = new PopupWindow(popucontent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        minputPopuWindow.setBackgroundDrawable(new ColorDrawable(0));
        minputPopuWindow.setOutsideTouchable(false);
        minputPopuWindow.setTouchable(true);
        minputPopuWindow.setFocusable(true);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added below with MATCH_PARENT params, so the layout
        // fills this view whatever its own root params say.
        View view = LayoutInflater.from(context).inflate(R.layout.newtalkview,null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        ivemotion = view.findViewById(R.id.iv_show_emotion);
        llinput = view.findViewById(R.id.cl_input_root);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.talk_recyclerview);
        tvempty = view.findViewById(R.id.tv_talk_empty);

        mEmotionView = view.findViewById(R.id.emotionview);
        etinput = view.findViewById(R.id.et_input);


        ivvoiceSwitcher = view.findViewById(R.id.iv_switch_voice);
        mAudioRecorderButton = view.findViewById(R.id.record_button);
        btnsend = view.findViewById(R.id.btn_keyboard_send);
        ivaddImage = view.findViewById(R.id.iv_add_image);


        ivemotion.setOnClickListener(mOnClickListener);
        btnsend.setOnClickListener(mOnClickListener);
        ivaddImage.setOnClickListener(mOnClickListener);
        ivvoiceSwitcher.setOnClickListener(mOnClickListener);
        // TYPE_NULL stops the inline field from raising the soft keyboard itself.
        etinput.setInputType(InputType.TYPE_NULL);

        addView(view,params);
        etinput.setHint("输入文字参与互动...");

        mEmotionView.setEdittext(etinput);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter starts on the empty list and is attached to the RecyclerView only when the
        // first load succeeds.
        mcommentAdapter = new CommentAdapter(mcommentBeanList,context);

        // Pull-to-refresh does not reload; finishRefresh is called only from the comment request
        // callbacks.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });

        // text is entered through the input popup instead of the inline field
        etinput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "onTouch: ");
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // mInputPopuwindow is created in initData, so this needs initData to have run;
                    // returning false lets the field keep its default touch handling.
                    mInputPopuwindow.show(v,true);
                }
                return false;
            }
        });
    }

    /**
     * The activity must be an AppCompatActivity because of the RxPermissions cast. User model and
     * activity are stored before getCommentData, which reads both to build its request.
     */
    public void initData(Activity activity, UserModel userModel,KeybordStateable keybordStateable){
        Utils.init(activity.getApplication());
        mActivity = activity;
        muserModel = userModel;
        mKeybordStateable = keybordStateable;
        rxPermissions = new RxPermissions((AppCompatActivity) activity);
        mInputPopuwindow = new InputPopuwindow(mContext,mActivity,mPopuKeyboardCallback);

        InputMethodUtils.enableCloseKeyboardOnTouchOutside(mActivity,keyboardCallback);
        getCommentData();

        // Created only on the first call, so calling initData again keeps the existing progress
        // HUD.
        if(mKProgressHUD == null){
            mKProgressHUD = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("请等待")
                    .setDetailsLabel("正在发表评论...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
    }

    private void getCommentData() {

        // Uses the user model's web URL as base and its course ID as the query; the result is
        // delivered on the main thread through the Activity-bound scheduler.
        RxHttp.getInstance().baseUrl(muserModel.getWebUrl()).createApi(ApiService.class).getMultiComment(muserModel.getCourseID())
                .compose(RxSchedulers.observableIO2Main(mActivity)).subscribe(new ProgressObserver<String>(mActivity) {
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                Log.i(TAG, "onFailure: "+errorMsg);
                mRefreshLayout.finishRefresh();
                Toast.makeText(mContext,"遇到了点问题，请检查网络连接!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String res) {
                Log.i(TAG, "onSuccess: "+res);
                mRefreshLayout.finishRefresh();

                // addToData always returns a list, never null, so an empty or unparseable response
                // takes the else branch and shows the empty text.
                mcommentBeanList = addToData(res);
                if(mcommentBeanList != null && mcommentBeanList.size()>0){
                    tvempty.setVisibility(GONE);
                    // Undoes the reversal in addToData, so the net order matches the server's: a
                    // response of [A, B, C] becomes [C, B, A] there and [A, B, C] again here.
                    Collections.reverse(mcommentBeanList);
                }else{
                    tvempty.setVisibility(VISIBLE);
                }

                mcommentAdapter.updateData(mcommentBeanList);
                // Setting the adapter on every success is what attaches it the first time.
                mRecyclerView.setAdapter(mcommentAdapter);
            }
        });
    }

    /**
     * Each array element is read as a JSON string and mapped to a CommentBean with Gson. If
     * parsing throws part way, the exception is printed and the items read before it are kept, so
     * a failure at the third element returns two comments.
     */
    private List<CommentBean> addToData(String result) {
        List<CommentBean> commentBeanList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                CommentBean commentBean = new Gson().fromJson(jsonArray.getString(i),CommentBean.class);
                commentBeanList.add(commentBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(commentBeanList);
        return  commentBeanList;
    }





    /**
     * Shared by the four buttons in the input bar and dispatched by view ID; the send button
     * branch does nothing.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "onClick: ");
            if(v.getId() == R.id.iv_add_image){
                // Image selection is left to the KeybordStateable supplied in initData.
                mKeybordStateable.addImageCallback(v);

            }else if(v.getId() == R.id.iv_switch_voice){
                handlerRecord();

            }else  if(v.getId() == R.id.btn_keyboard_send){

            }else if(v.getId() == R.id.iv_show_emotion){
                // Opens the input popup with false, whereas touching the text field passes true.
                mInputPopuwindow.show(v,false);
            }
        }
    };

    /**
     * requestEach emits one Permission per requested name. Only a granted RECORD_AUDIO switches to
     * recording mode; a granted storage permission is ignored, a denial that still allows asking
     * shows the toast, and a denial marked never-ask-again is silent.
     */
    public void requestPermission(){
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        //用户已经同意改权限
                        if (permission.name.equals(Manifest.permission.RECORD_AUDIO) && permission.granted) {
                            //录音权限已获取
                            Log.i(TAG, "requestPermission: ");
                            setAudioPerssionGranted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //用户拒绝了该权限，没有选中『不再询问』
                            Toast.makeText(mContext,"录音权限未开启!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Without microphone permission the tap only asks for it; once granted,
     * setAudioPerssionGranted switches mode. With permission, each tap toggles between the record
     * button and the text field, swapping the switcher icon.
     */
    private void handlerRecord() {
        if(!hasPermission()){
            requestPermission();
        }else if(mAudioRecorderButton.getVisibility()==View.GONE){
            ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
            mAudioRecorderButton.setVisibility(VISIBLE);
            etinput.setVisibility(View.GONE);

        }else{
            ivvoiceSwitcher.setImageResource(R.drawable.voice_icon);
            mAudioRecorderButton.setVisibility(View.GONE);
            etinput.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasPermission() {
      // Below API 23 permissions are granted at install time, so the runtime check is skipped.
      return  Build.VERSION.SDK_INT < 23 || mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Same result as the show branch of handlerRecord, applied straight from the permission
     * callback so the user need not tap again.
     */
    public void setAudioPerssionGranted(){
        ivvoiceSwitcher.setImageResource(R.drawable.topic_t_normal);
        mAudioRecorderButton.setVisibility(VISIBLE);
        etinput.setVisibility(View.GONE);
    }

    /**
     * showEmotionPanel removes any pending post of this task from mEmotionView, so a queued hide
     * cannot close a panel that was just reopened.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hideEmotionPanel();
        }
    };



    private void hideEmotionPanel() {
        Log.i(TAG, "hideEmotionPanel: ");
        // The check makes repeated calls harmless: the out animation and the soft input mode
        // change run only when the panel was visible.
        if(mEmotionView.getVisibility()!= GONE){
            mEmotionView.setVisibility(GONE);
            Animation outAnimation = AnimationUtils.loadAnimation(mContext,R.anim.deletepupu_out);
            mEmotionView.startAnimation(outAnimation);

            // Passes ADJUST_RESIZE, the counterpart of the ADJUST_NOTHING set when the panel
            // opens.
            InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }


    public void showEmotionPanel() {
        Log.i(TAG, "showEmotionPanel: ");
        mEmotionView.removeCallbacks(mHideEmotionPanelTask);
        // The keyboard is hidden and ADJUST_NOTHING set before the panel appears, so the window
        // does not resize while the keyboard goes away and the panel takes its place.
        InputMethodUtils.hideKeyboard(etinput);
        InputMethodUtils.updateSoftInputMethod(mActivity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mEmotionView.setVisibility(VISIBLE);
        Animation inAnimation = AnimationUtils.loadAnimation(mContext,R.anim.deletepupu_in);
        mEmotionView.startAnimation(inAnimation);
    }

    /**
     * Sizes the emoji panel, in pixels, to the given height. Layout runs only when the height
     * changes, so passing 600 when the panel is already 600 does nothing, and a view without
     * layout params is left alone.
     */
    public void updateEmotionPanelHeight(int senorHeight) {
        ViewGroup.LayoutParams layoutParams = mEmotionView.getLayoutParams();
        if (layoutParams != null && layoutParams.height != senorHeight) {
            layoutParams.height = senorHeight;
            mEmotionView.setLayoutParams(layoutParams);
        }
    }

    private void addKeyboardGolbalListener(){
        SoftKeyBoardListener.setListener(mActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }



    public boolean isEmotionPanelShowing() {
        // INVISIBLE counts as not showing; only VISIBLE returns true.
        return mEmotionView.getVisibility() ==VISIBLE;
    }

    public void setShowPopuView(View view) {
        // Only stores the view; nothing else here reads it.
        popushowView = view;
    }
}
