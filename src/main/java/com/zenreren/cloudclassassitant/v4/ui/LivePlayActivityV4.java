/*
 * Plays a classroom live stream and shows the course details, a teacher follow button, resource
 * and homework tabs, and comments. On creation it registers a broadcast receiver and an MQTT
 * client, fetches the server clock (which starts a one-second timer), and fetches the course info.
 * A successful course load builds the tabs and comment fragment. Unless the live state reports not
 * started or ended, it then fetches stream URLs, which fill the live-type and definition choices
 * and start playback. Broadcasts for this classroom close or reopen the picture, and the timer
 * reloads the course info when the logical clock reaches the end time. Shared fields such as
 * courseInfo, liveUrls, selectedLiveType, selectedDefinition, liveEnded and liveClosed are read by
 * several of these steps, so most of them need courseInfo to be loaded first.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.cylavik.smartplayer.DaniuPlayVideoView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.ToolUtils;
import com.zenreren.cloudclassassitant.v4.bean.CdnParamsBean;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.HistoryBean;
import com.zenreren.cloudclassassitant.v4.bean.LiveUrl;
import com.zenreren.cloudclassassitant.v4.bean.SelectItemBean;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.fragment.CommentFragmentV5;
import com.zenreren.cloudclassassitant.v4.fragment.CommentFragmentV522;
import com.zenreren.cloudclassassitant.v4.fragment.ResourceFragmentV5;
import com.zenreren.cloudclassassitant.v4.fragment.TeacherTaskFragmentV523;
import com.zenreren.cloudclassassitant.v4.view.PopupSelectBottomV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.themetalk.utils.ToolUtil;

import alratia.api.CloudApiCalls;
import course.CourseKindHelper;
import logging.AppLog;
import app.mqtt.MqttConfig;
import app.mqtt.MqttPublisher;
import app.mqtt.MultiTopicMqttClient;
import request.RequestCanceler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class LivePlayActivityV4 extends BaseActivity {

    private DaniuPlayVideoView playerView;//直播播放控件
    private SlidingTabLayout tabLayout;//滑动tabs
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;//tab的fragment容器
    /**
     * Titles indexed by pager position. The adapter reads this array, so it must hold at least as
     * many titles as fragments, and at most two fragments are ever added.
     */
    private final String[] tabTitles = {"上课资料", "课后作业"};
    private ImageView handleImage;
    private SuperTextView definitionText;
    private SuperTextView liveTypeText;
    private TextView liveStateText;
    private ConstraintLayout firstGroup;
    private ConstraintLayout secondGroup;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ConstraintLayout controlLayout;
    /**
     * Stream entries from the server. The list starts empty and is filled once, because
     * loadLiveUrls assigns it only while it is still empty. renameLiveUrls rewrites the type and
     * resolution names in place, and the selectors and startPlay match on those rewritten names.
     */
    private List<LiveUrl> liveUrls = new ArrayList<>();
    private List<SelectItemBean> liveTypeItems = new ArrayList<>();
    private PopupSelectBottomV523 liveTypePopup;
    private SelectItemBean selectedDefinition;//选择的清晰度
    private PopupSelectBottomV523 definitionPopup;
    /**
     * Null until initLiveTypes finds at least one URL entry. It is compared by name against
     * LiveUrl type names, and startPlay returns early while it is null.
     */
    private SelectItemBean selectedLiveType;//选择的直播方式
    /**
     * The last chosen stream path. startPlay does not reset it before searching, so a search that
     * matches nothing leaves the previous value in place.
     */
    private String rtmpPath;
    private CourseInfoBean courseInfo;
    private TextView courseNameText;
    private CircleImageView teacherAvatar;
    private TextView teacherNameText;
    private TextView timeText;
    private TextView gradeText;
    private TextView watchNumText;
    private SuperTextView followButton;
    private TextView classroomText;
    private CommentFragmentV5 commentFragment;
    private CommentFragmentV522 commentFragmentV522;
    private ImageView backImage;
    private ProgressBar loadingProgress;
    private TextView errorText;

    /**
     * Incremented once per tick after course info is loaded. Its value is not shown anywhere.
     */
    private int liveSeconds = 0;//直播时间统计
    /**
     * A logical clock in epoch seconds. It is seeded from the server time and then advanced by one
     * on each tick instead of being re-read from the device, so it can be compared directly with
     * endTime.
     */
    private long currentTime;
    /**
     * The course end time in epoch seconds, parsed from the course info. It stays 0 until that
     * parse succeeds.
     */
    private long endTime;
    private String courseId;
    private int courseType;
    /**
     * Tag handed to RequestCanceler on exit so that outstanding requests registered under it are
     * cancelled.
     */
    private static final String TAG_VIDEO_PLAY = "TAG_VIDEO_PLAY";
    /**
     * Recomputed on every tick as currentTime >= endTime. While it is true, incoming close and
     * start messages are ignored.
     */
    private boolean liveEnded = false;//是否已结束
    /**
     * Set by a close message, or when startPlay finds the picture closed. It decides whether the
     * selectors are shown.
     */
    private boolean liveClosed;
    private TimerHandler timerHandler;
    private FrameLayout contentLayout;
    /**
     * Quality sent in the live switch message and passed to the CDN path rewrite. Nothing in this
     * class reassigns it, so it keeps this initial value.
     */
    private ToolUtils.Definition definition = ToolUtils.Definition.lhd;//高清标清

    private LiveMsgReceiver liveMsgReceiver;
    /**
     * Wall-clock milliseconds taken when init runs. The watch duration reported on exit is
     * measured from here.
     */
    private long enterTime;
    /**
     * Browse-record id. It is empty until the first successful addBrowseHistory response stores
     * the id returned by the server; later calls then send that id back.
     */
    private String scanId = "";
    private EmptyView leftEmptyView;
    private EmptyView rightEmptyView;

    /**
     * Reports a browse record for the current course: the duration in seconds plus the internet
     * flag sent as 1 or 0. It is called with 0 when the tabs are first built and with the elapsed
     * seconds on exit. A response with code 0 replaces scanId with the returned data; failures are
     * ignored. courseInfo must be non-null.
     */
    private void addBrowseHistory(final int time) {
        AppLog.debug("addBrowseHistory " + time + " coursetype " + courseInfo.getCourseType());
        final HistoryBean historyBean = new HistoryBean(courseInfo.getCourseID(),
                courseInfo.getCourseType(), ConstDefine.isInternet ? 1 : 0, time, scanId, courseInfo.getCourseName(),
                courseInfo.getTeacherID(),courseInfo.getTeacherName());
        // The HistoryBean only carries the course id, type flag, duration and scanId into the
        // call.
        CloudApiCalls.addBrowseHistory(historyBean.getCourseid(), historyBean.getTypeFlag(), historyBean.getDuration(),
                historyBean.getScanid(), courseInfo.getCourseName(),
                courseInfo.getTeacherID(),courseInfo.getTeacherName(),new LgyResultCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                scanId = response.getData();
                                AppLog.info("addBrowseHistory >>>success");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
    }

    /**
     * Drives the one-second tick. It holds the activity weakly so queued messages do not keep a
     * destroyed activity alive. Each message with what 0 runs onTimerTick and posts the next
     * message 1000 ms later, so the loop runs until removeCallbacksAndMessages(null) clears the
     * queue. Other message codes are ignored.
     */
    private static class TimerHandler extends Handler {
        // 弱引用
        private final WeakReference<LivePlayActivityV4> activityRef;

        public TimerHandler(LivePlayActivityV4 activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayActivityV4 activity = activityRef.get();
            // Once the activity has been collected, no further message is posted, so the tick
            // chain stops here.
            if (activity == null) return;
            if (msg.what == 0) {
                activity.onTimerTick();
                //每秒执行一次
                sendMessageDelayed(obtainMessage(0), 1000);
            }
        }
    }

    /**
     * Prefixes values below 10 with a single zero: 7 gives "07", and 42 gives "42".
     */
    public static String padTwoDigits(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * 根据时间判断直播是否已结束
     */
    private void updateLiveState(boolean isLive) {
        // Marks the live as ended once the logical clock reaches endTime. The reload fires only on
        // exact equality, so with one-second steps it runs once. For example, with endTime 5000,
        // the tick that reaches 5000 calls loadCourseInfo and the tick at 5001 does not. The timer
        // passes false, so the isLive check never blocks that reload.
        if (currentTime >= endTime) {
            liveEnded = true;
        } else {
            liveEnded = false;
        }
        if (!isLive && currentTime == endTime) {
            loadCourseInfo();
        }
    }

    /**
     * Picks the definition to use after the live type changes. For each entry whose type name
     * matches, the default becomes that entry's first resolution; if the current definition's name
     * is among its resolutions, the current item is returned unchanged. For example, with 高清
     * selected and a new type offering [标清, 高清], the current item comes back; a type offering only
     * [标清] yields a new 标清 item. No matching type gives null. selectedDefinition must be non-null,
     * and each matching entry needs at least one resolution.
     */
    private SelectItemBean findResolutionItem(String typeName) {
        SelectItemBean selectItemBean = null;
        if (null != liveUrls && !liveUrls.isEmpty()) {
            for (int i = 0; i < liveUrls.size(); i++) {
                LiveUrl liveUrl = liveUrls.get(i);
                if (liveUrl.getTypeName().equals(typeName)) {
                    selectItemBean=new SelectItemBean(liveUrl.getResolutions().get(0),liveUrl.getResolutions().get(0));
                    List<String> resolutions = liveUrl.getResolutions();
                    for (int j = 0; j < resolutions.size(); j++) {
                        String resolutionName = resolutions.get(j);
                        if (selectedDefinition.getName().equals(resolutionName)) {
                            return selectedDefinition;
                        }
                    }
                }
            }
        }
        return selectItemBean;
    }

    /**
     * Forwards broadcasts to the activity through a weak reference and drops them once the
     * activity is gone.
     */
    private static class LiveMsgReceiver extends BroadcastReceiver {

        private WeakReference<LivePlayActivityV4> activityRef;

        LiveMsgReceiver(LivePlayActivityV4 context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LivePlayActivityV4 activity = activityRef.get();
            if (null != activity) {
                activity.onLiveMessage(intent);
            }
        }
    }

    /**
     * 离开时，此方法会失效
     */
    private void onLiveMessage(Intent intent) {
        // The live_info extra must be a JSON object with ClassroomID and Operation; a missing key
        // throws JSONException, which is logged and the message is dropped. Messages are skipped
        // once the live has ended or while course info is not yet loaded. A message is handled
        // when its ClassroomID matches this course's classroom, or when it is "0", which applies
        // to every classroom.
        if (intent.getAction().equals("AssistantClassNewMsg")) {
            String messageStr = intent.getStringExtra("live_info");
            if (TextUtils.isEmpty(messageStr)) return;
            try {
                JSONObject jsonObject = new JSONObject(messageStr);
                String ClassroomID = jsonObject.getString("ClassroomID");
                String Operation = jsonObject.getString("Operation");
                AppLog.debug("onReceive: CourseID " + ClassroomID);
                if (liveEnded) {
                    AppLog.info("直播已结束-->不处理");
                    return;
                }
                //课程信息未加载完成时不处理
                if (courseInfo == null) {
                    return;
                }
                //当前的直播课，才做处理
                if (courseInfo.getClassroomID().equals(ClassroomID) || ClassroomID.equals("0")) {
                    //直播画面关闭/开始
                    if (Operation.equals("close")) {
                        liveEnded = false;
                        liveClosed = true;
                        // The isLive value that means closed depends on the server version: 1
                        // below 6411 and 0 from 6411 on. This matches the closed test in
                        // startPlay.
                        courseInfo.setIsLive(ConstDefine.SERVER_VERSION >= 6411 ? 0 : 1);//画面状态，按版本写入关闭值
                        updateControlVisibility(false,liveClosed);
                        playerView.showError("直播画面已关闭");
                        AppLog.debug("直播画面已关闭");
                        hideControlBar();
                    } else if (Operation.equals("start")) {
                        liveEnded = false;
                        liveClosed = false;
                        // Writes the open value, the inverse of the close branch: 0 below 6411 and
                        // 1 from 6411 on.
                        courseInfo.setIsLive(0);
                        if (ConstDefine.SERVER_VERSION >= 6411) {
                            courseInfo.setIsLive(1);
                        }
                        controlLayout.setVisibility(View.VISIBLE);
                        updateControlVisibility(true,liveClosed);
                        // With no live type selected yet, the URL list is fetched, and that fetch
                        // also starts playback. Otherwise the stream is replayed with the current
                        // selection. loadLiveUrls does nothing if liveUrls is already non-empty.
                        if (selectedLiveType == null) {
                            loadLiveUrls(courseInfo.getClassroomID());
                        } else {
                            startPlay();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts the player for a course. FLAG_ACTIVITY_NEW_TASK lets a non-activity context call
     * this. The extras are read in init, where courseType defaults to 1.
     */
    public static void launchActivity(Context context, String courseId, int courseType) {
        Intent intent = new Intent(context, LivePlayActivityV4.class);
        intent.putExtra("courseID", courseId);
        intent.putExtra("courseType", courseType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 页面退出销毁操作
     */
    private void releaseAndFinish() {
        // Returns early when the activity is already finishing, so the teardown runs once.
        // Otherwise it stops playback, drops the fragments and adapter, cancels tagged requests,
        // stops the timer, and unregisters the receiver, nulling it so onDestroy skips a second
        // unregister. It then disconnects MQTT, reports the watch time and finishes.
        if (isFinishing()) {
            return;
        }
        // The player is stopped and its reference released only when it is currently playing.
        if (playerView.isIsPlaying()) {
            playerView.stop();
            playerView = null;
        }
        commentFragment = null;
        commentFragmentV522 = null;
        fragments.clear();
        viewPager.setAdapter(null);
        RequestCanceler.getInstance().cancel(TAG_VIDEO_PLAY);
        pagerAdapter = null;
        timerHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(liveMsgReceiver);
        liveMsgReceiver = null;
        MultiTopicMqttClient.getInstance().disconnect();
        if (courseInfo != null) {
            // Whole seconds since init, truncated. For example, 90 500 ms gives 90.
            addBrowseHistory((int)((System.currentTimeMillis()-enterTime)/1000));
        }
        finish();
    }

    /**
     * 将秒转换成时分秒
     */
    public static String formatDuration(int time) {
        // Negative input is clamped to 0 and gives "00:00". Hours appear only when nonzero: 3725 s
        // splits into 1 h, 2 min and 5 s and gives "01:02:05", while 125 s gives "02:05".
        if (time < 0) {
            time = 0;
        }
        int timeD = time / (60 * 60);
        // Minutes come from the remainder after whole hours; seconds are simply taken modulo 60.
        int timeM = (time - (60 * 60 * timeD)) / 60;
        int timeS = (time % 60);

        StringBuffer sb = new StringBuffer();
        if (timeD > 0) {
            sb.append(padTwoDigits(timeD)).append(":");
        }

        sb.append(padTwoDigits(timeM)).append(":").append(padTwoDigits(timeS));
        return sb.toString();
    }

    private void init() {
        enterTime = System.currentTimeMillis();
        timerHandler = new TimerHandler(this);
        liveMsgReceiver = new LiveMsgReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AssistantClassNewMsg");
        // The receiver is registered as not exported, so broadcasts from other apps are not
        // delivered to it.
        ContextCompat.registerReceiver(this, liveMsgReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        /**
         * 初始化消息接收
         */
        initMessageClient();

        courseId = getIntent().getStringExtra("courseID");

        // courseType defaults to 1 when the extra is absent.
        courseType = getIntent().getIntExtra("courseType", 1);
        handleImage.setOnClickListener(view -> toggleSelectGroup());
        /**
         * 清晰度选择
         */
        definitionText.setOnClickListener(view -> {
            // The popup is built or refreshed on each tap, so its list follows the currently
            // selected live type.
            initDefinitionPopup();
            definitionPopup.showPopupWindow();
        });
        /**
         * 关注老师
         */
        followButton.setOnClickListener(view -> {
            // Taps before course info arrives are ignored. A follow status of 1 means already
            // followed, so a tap flips the state.
            if (courseInfo == null) {
                return;
            }
            if (courseInfo.getFollowStatus() == 1) {
                followTeacher(false);
            } else {
                followTeacher(true);
            }
        });
        backImage.setOnClickListener(view -> {
            // The back arrow exits while the selector groups are visible; while they are hidden,
            // it shows them again instead.
            if (firstGroup.getVisibility() == View.VISIBLE) {
                releaseAndFinish();
            } else {
                toggleSelectGroup();
            }
        });

        // The player reports when its own controls appear or disappear, and the overlay follows
        // with a slide animation.
        playerView.setActivity(this, new DaniuPlayVideoView.ControlStateListener() {
            @Override
            public void onControlStateChanged(boolean isShow) {
                AppLog.debug(isShow);
                controlLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    showControlBar();
                } else {
                    hideControlBar();
                }
            }
        });

        // The loading animations run until course info arrives. The time and course requests that
        // follow run independently, and timer ticks do nothing until courseInfo is set.
        leftEmptyView.startAnim();
        rightEmptyView.startAnim();
        //加载获取时间的接口
        loadSystemTime();
        //加载教师信息等数据
        loadCourseInfo();
    }

    /**
     * Binds the views of activity_live_play_v4. It must run before init, which attaches listeners
     * to these views.
     */
    private void initView() {
        playerView = findViewById(R.id.player_view);
        tabLayout = findViewById(R.id.sliding_tab_layout);
        viewPager = findViewById(R.id.view_pager);
        handleImage = findViewById(R.id.img_handle);
        definitionText = findViewById(R.id.tv_select_definition);
        liveTypeText = findViewById(R.id.tv_select_mode);
        liveStateText = findViewById(R.id.tv_live_state);
        firstGroup = findViewById(R.id.group_1);
        secondGroup = findViewById(R.id.group_2);
        courseNameText = findViewById(R.id.tv_course_name);
        teacherAvatar = findViewById(R.id.img_teacher_icon);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        timeText = findViewById(R.id.tv_time);
        gradeText = findViewById(R.id.tv_grade);
        watchNumText = findViewById(R.id.tv_watch_num);
        followButton = findViewById(R.id.tv_focus);
        classroomText = findViewById(R.id.tv_classroom);
        backImage = findViewById(R.id.img_back);
        loadingProgress = findViewById(R.id.progress_loading);
        errorText = findViewById(R.id.tv_error);
        controlLayout = findViewById(R.id.group_cover);
        contentLayout = findViewById(R.id.fl_content_view);
        leftEmptyView = findViewById(R.id.common_emptyview_bar_left);
        rightEmptyView = findViewById(R.id.common_emptyview_bar_right);
    }

    /**
     * 从后台获取当前时间的接口函数
     */
    private void loadSystemTime() {
        // Seeds currentTime from the server time in "yyyy-MM-dd HH:mm:ss", parsed in the device's
        // default time zone into epoch seconds, then starts the tick loop. A parse failure leaves
        // currentTime unchanged but still starts the timer; an empty date or a failed request
        // starts nothing.
        if (isFinishing()) {
            return;
        }
        CloudApiCalls.loadSystemTime(new LgyResultCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                String date = (String) response.getData();
                if (!TextUtils.isEmpty(date)) {
                    SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");/** 硬编码，后期建议优化 **/
                    try {
                        currentTime = sdformat.parse(date).getTime() / 1000;//初始化当前时间
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //启动定时器
                    if (timerHandler != null) {
                        // timerHandler is created in init before this request is sent; the first
                        // message starts the self-repeating tick.
                        timerHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * 隐藏控制条动画
     */
    private void hideControlBar() {
        // Slides the overlay down by its own full height over 250 ms, and fillAfter keeps it at
        // the end position. The view's visibility is not changed here.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1
        );

        translateAnimation.setDuration(250);
        translateAnimation.setFillAfter(true);
        controlLayout.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * 加载评论列表
     */
    private void loadCommentFragment() {
        // Adds one comment fragment into fl_comment: the V522 fragment from server version 6400
        // on, otherwise V5. Only the created fragment is kept, and onActivityResult forwards to
        // whichever one is non-null. loadTabs calls this once, under its empty-fragments guard.
        if (isFinishing()) {
            return;
        }
        if (ConstDefine.SERVER_VERSION >= 6400) {
            commentFragmentV522 = new CommentFragmentV522();
            commentFragmentV522.setCourseInfo(courseInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_comment, commentFragmentV522).commit();
        } else {
            commentFragment = new CommentFragmentV5();
            commentFragment.setCourseInfo(courseInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_comment, commentFragment).commit();
        }
    }

    /**
     * 清晰度选择弹窗
     */
    private void initDefinitionPopup() {
        // The first call builds the definition list from the resolutions of the entries matching
        // the selected live type, selects the first, and creates a popup whose selection replays
        // the stream. Later calls rebuild the list, keep the current definition if its name is
        // still offered (otherwise they fall back to the first), and push the data into the
        // existing popup. Both paths need selectedLiveType set and a non-empty list, because
        // items.get(0) is read.
        if (definitionPopup == null) {
            List<SelectItemBean> items = new ArrayList<>();
            if (null != liveUrls && !liveUrls.isEmpty()) {
                for (int i = 0; i < liveUrls.size(); i++) {
                    LiveUrl liveUrl = liveUrls.get(i);
                    if (liveUrl.getTypeName().equals(selectedLiveType.getName())) {
                        List<String> resolutions = liveUrl.getResolutions();
                        for (int j = 0; j < resolutions.size(); j++) {
                            SelectItemBean item = new SelectItemBean(resolutions.get(j), resolutions.get(j));
                            items.add(item);
                        }
                    }
                }
                // The first offered resolution becomes the default. For example, resolutions [标清,
                // 高清] select 标清.
                selectedDefinition = items.get(0);
                definitionText.setText(selectedDefinition.getName());

                definitionPopup = new PopupSelectBottomV523(getApplicationContext(), items, selectedDefinition, new PopupSelectBottomV523.OnSelectListener() {
                    @Override
                    public void onSelect(SelectItemBean selectItemBean) {
                        selectedDefinition = selectItemBean;
                        definitionText.setText(selectItemBean.getName());
                        startPlay();
                    }
                });
            } else {
                // With no URL entries, no popup is created and definitionPopup stays null.
                ToastUtils.showShort("该教室没有配置录播和直播服务器");
            }
        } else {
            List<SelectItemBean> items = new ArrayList<>();
            for (int i = 0; i < liveUrls.size(); i++) {
                LiveUrl liveUrl = liveUrls.get(i);
                if (liveUrl.getTypeName().equals(selectedLiveType.getName())) {
                    List<String> resolutions = liveUrl.getResolutions();
                    for (int j = 0; j < resolutions.size(); j++) {
                        SelectItemBean item = new SelectItemBean(resolutions.get(j), resolutions.get(j));
                        items.add(item);
                    }
                }
            }
            // Comparison is by name, because the items are new objects on each call.
            boolean found = false;
            for (int i = 0; i < items.size(); i++) {
                SelectItemBean item = items.get(i);
                if (item.getName().equals(selectedDefinition.getName())) {
                    found = true;
                }
            }
            if (!found) {
                selectedDefinition = items.get(0);
            }
            definitionPopup.updateData(items, selectedDefinition);
            definitionText.setText(selectedDefinition.getName());
            definitionPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    /**
     * 初始化直播方式选项
     */
    private void initLiveTypes() {
        // Adds one item per URL entry (display name and type id) and selects the first. Items are
        // appended, not replaced; loadLiveUrls calls this only while liveUrls was empty. With no
        // entries, it returns before setting the selection or the click listener, which leaves
        // selectedLiveType null.
        List<LiveUrl> urls = liveUrls;
        for (int i = 0; i < urls.size(); i++) {
            liveTypeItems.add(new SelectItemBean(urls.get(i).getTypeName(), urls.get(i).getTypeId()));
        }
        if (liveTypeItems.isEmpty()) {
            return;
        }
        selectedLiveType = liveTypeItems.get(0);
        liveTypeText.setText(selectedLiveType.getName());
        liveTypeText.setOnClickListener(view -> showLiveTypePopup());
    }

    /**
     * 开启消息服务监听直播开关状态
     */
    private void initMessageClient() {
        // Disconnects any earlier MQTT session, then reconnects to a URI built from
        // ConstDefine.zmqServer and zmqSendPort. The primary and fallback URIs are the same
        // string. The connected callback does nothing; publishing happens in sendLiveSwitch
        // through MqttPublisher.
        AppLog.trace();
        //断开订阅服务
        MultiTopicMqttClient.getInstance().disconnect();
        MqttConfig.serverUri = "tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort;
        MqttConfig.fallbackUri = "tcp://" + ConstDefine.zmqServer + ":" + ConstDefine.zmqSendPort;
        MultiTopicMqttClient.getInstance().connect(getApplication(), new MultiTopicMqttClient.MultiTopicListener() {
            @Override
            public void log(String msg) {
                AppLog.debug(msg);
            }

            @Override
            public void onConnected() {
            }
        });
    }

    /**
     * 加载资源和作业
     */
    private void loadTabs() {
        // The empty-fragments guard makes this run once, even though loadCourseInfo runs again
        // when the end time is reached. Course kind 3 gets only the resource tab. Other kinds get
        // the resource and homework tabs, and contentLayout is hidden. From server version 6400
        // on, the course type is passed to the resource fragment as a string parameter. The method
        // also adds the comment fragment and the initial browse record with duration 0.
        if (fragments.size() == 0) {
            String params = "";
            if (ConstDefine.SERVER_VERSION >= 6400) {
                //传类型
                params = "" + courseInfo.getCourseType();
            }
            int courseKind = CourseKindHelper.getCourseKind(courseInfo.getCourseType());
            if (courseKind == 3) {
                ResourceFragmentV5 resourceFragmentV5 = ResourceFragmentV5.newInstance(courseId, params);
                fragments.add(resourceFragmentV5);
                // Kind 3 uses a white indicator and dark selected text.
                tabLayout.setIndicatorColor(getResources().getColor(R.color.white));
                tabLayout.setTextSelectColor(Color.parseColor("#050505"));
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                //必须实现的一个类，设置适配器，否则什么都显示不了
                viewPager.setAdapter(pagerAdapter);
                //将ViewPager和TabLayout绑定在一起
                tabLayout.setViewPager(viewPager);
            } else {
                contentLayout.setVisibility(View.GONE);
                ResourceFragmentV5 resourceFragmentV5 = ResourceFragmentV5.newInstance(courseId, params);
                TeacherTaskFragmentV523 teacherTaskFragmentV523 = TeacherTaskFragmentV523.newInstance(courseInfo);
                fragments.add(resourceFragmentV5);
                fragments.add(teacherTaskFragmentV523);
                //必须实现的一个类，设置适配器，否则什么都显示不了
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                //将ViewPager和TabLayout绑定在一起
                tabLayout.setViewPager(viewPager);
            }
            //加载评论
            loadCommentFragment();

            //添加浏览播放记录  记录浏览条数
            addBrowseHistory(0);
        }
    }

    /**
     * 发送消息告诉后台重新开流的接口函数
     *
     * @param isStart     开流或停流
     * @param classRoomId 教室ID
     * @param mDefinition 清晰度
     */
    private void sendLiveSwitch(boolean isStart, String classRoomId, ToolUtils.Definition mDefinition) {
        // Asks the server over MQTT to start or stop a classroom's stream; on the intranet it
        // returns without sending. The stream code goes under the key Steam: lhd gives "1", lsd
        // gives "2", lld gives "3", and anything else gives "0".
        if (!ConstDefine.isInternet) {
            AppLog.info("内网不用发送直播切换信息");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Operation", isStart ? "start" : "stop");
            jsonObject.put("ClassroomID", classRoomId);
            String stream = "0";
            if (mDefinition == ToolUtils.Definition.lhd) {
                stream = "1";
            } else if (mDefinition == ToolUtils.Definition.lsd) {
                stream = "2";
            } else if (mDefinition == ToolUtils.Definition.lld) {
                stream = "3";
            }
            jsonObject.put("Steam", stream);
            AppLog.info("发送消息:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MqttPublisher.getInstance().publish(jsonObject.toString());
    }

    /**
     * 添加订阅和取消订阅TextView样式
     */
    private void updateFollowButton() {
        // A follow status of 1 gives the followed label with a light fill and no border. Any other
        // value gives "+关注" with a white fill and a 1 dp blue border. courseInfo must be set.
        if (courseInfo.getFollowStatus() == 1) {
            followButton.setText("已关注");
            followButton.setSolid(Color.parseColor("#e5f5ff"));
            followButton.setStrokeWidth(0);
        } else {
            followButton.setText("+关注");
            followButton.setStrokeColor(Color.parseColor("#0099ff"));
            followButton.setSolid(getResources().getColor(R.color.white));
            followButton.setStrokeWidth(SizeUtils.dp2px(1.0F));
        }
    }

    /**
     * 控件显隐逻辑处理
     *
     * @param isLive   直播状态
     * @param isClosed 直播开关
     */
    private void updateControlVisibility(boolean isLive, boolean isClosed) {
        // Live and closed hides the state label and both selectors and stops the player. Live and
        // open shows the state label, and also the selectors on the intranet. Not live hides
        // everything and stops the player whatever isClosed is.
        if (isLive) {
            if (isClosed) {
                //直播时，关闭直播
                liveStateText.setVisibility(View.INVISIBLE);
                definitionText.setVisibility(View.INVISIBLE);
                liveTypeText.setVisibility(View.INVISIBLE);
                if (playerView != null) {
                    playerView.stop();
                }
            } else {
                liveStateText.setVisibility(View.VISIBLE);
                //直播时，打开直播
                if (!ConstDefine.isInternet) {
                    definitionText.setVisibility(View.VISIBLE);
                    liveTypeText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            liveStateText.setVisibility(View.INVISIBLE);
            definitionText.setVisibility(View.INVISIBLE);
            liveTypeText.setVisibility(View.INVISIBLE);
            if (playerView != null) {
                playerView.stop();
            }
        }
    }

    /**
     * 每秒执行的定时器
     */
    private void onTimerTick() {
        // Runs each second. Until courseInfo is set, nothing happens, including advancing
        // currentTime. After that, it shows either "直播结束" or the elapsed time since the course
        // start (3600 s after start shows "01:00:00"), advances the logical clock by one second,
        // and re-evaluates the ended state. If the start time fails to parse, start stays 0 and
        // the elapsed time is counted from the epoch.
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");/** 硬编码，后期建议优化 **/
        long start = 0;
        if (courseInfo != null) {
            try {
                start = sdformat.parse(courseInfo.getStartTime()).getTime() / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String courseTime = formatDuration((int) ((currentTime - start)));
            if (liveEnded) {
                liveStateText.setText(" 直播结束");
            } else {
                liveStateText.setText(" 直播中 " + (courseTime));
                int sec = liveSeconds % 60;
            }
            currentTime++;  //从依赖于系统的时间函数转成逻辑时间
            liveSeconds++;  //直播时间
            updateLiveState(false);
        }
    }

    /**
     * 显示控制条动画
     */
    private void showControlBar() {
        // The reverse of hideControlBar: the overlay slides up from one full height below into
        // place over 250 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0
        );

        translateAnimation.setDuration(250);
        translateAnimation.setFillAfter(true);
        controlLayout.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * 直播方式选择弹窗
     */
    private void showLiveTypePopup() {
        // A new popup is created on every tap. On selection, it switches the live type and keeps
        // the current definition if the new type offers it (via findResolutionItem); otherwise it
        // takes that type's first resolution, then replays. The definition label is not refreshed
        // here; initDefinitionPopup updates it the next time the definition selector is opened.
        liveTypePopup = new PopupSelectBottomV523(getApplicationContext(), liveTypeItems, selectedLiveType, new PopupSelectBottomV523.OnSelectListener() {
            @Override
            public void onSelect(SelectItemBean selectItemBean) {
                //切换直播方式调用这个方法
                selectedLiveType = selectItemBean;
                // 在新的直播方式中查找当前选择的清晰度
                selectedDefinition = findResolutionItem(selectedLiveType.getName());
                liveTypeText.setText(selectedLiveType.getName());
                startPlay();
            }
        });
        liveTypePopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        liveTypePopup.setOnPopupWindowShowListener(new BasePopupWindow.OnPopupWindowShowListener() {
            @Override
            public void onShowing() {

            }
        });
        liveTypePopup.showPopupWindow();
    }

    /**
     * 界面控件逻辑处理
     */
    private void toggleSelectGroup() {
        // Shows or hides both selector groups together and swaps the handle icon. backImage checks
        // firstGroup's visibility to choose between exiting and toggling.
        if (firstGroup.getVisibility() == View.VISIBLE) {
            firstGroup.setVisibility(View.GONE);//清晰度和直播方式
            secondGroup.setVisibility(View.GONE);
            handleImage.setImageResource(R.drawable.handle_items);
        } else {
            firstGroup.setVisibility(View.VISIBLE);
            secondGroup.setVisibility(View.VISIBLE);
            handleImage.setImageResource(R.drawable.handle_items_up);
        }
    }

    /**
     * 修改地址名称
     *
     * @param list 直播地址列表
     */
    private void renameLiveUrls(List<LiveUrl> list) {
        // Rewrites, in place, the server type ids into display names and the resolution labels
        // 480P, 720P and 1080P into 标清, 高清 and 超清. Unknown ids keep their type name, and unknown
        // resolutions stay as they are. startPlay maps the three labels back to 480P, 720P and
        // 1080P to find paths, so both mappings must change together.
        if (null != list && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                LiveUrl liveUrl = list.get(i);
                if (liveUrl.getTypeId().equals("cmb_url")) {
                    liveUrl.setTypeName("合成画面");
                } else if (liveUrl.getTypeId().equals("scr_url")) {
                    liveUrl.setTypeName("教师桌面");
                } else if (liveUrl.getTypeId().equals("bld_url")) {
                    liveUrl.setTypeName("黑板画面");
                } else if (liveUrl.getTypeId().equals("stu_url")) {
                    liveUrl.setTypeName("学生全景");
                } else if (liveUrl.getTypeId().equals("stud_url")) {
                    liveUrl.setTypeName("学生特写");
                } else if (liveUrl.getTypeId().equals("tch_url")) {
                    liveUrl.setTypeName("教师全景");
                } else if (liveUrl.getTypeId().equals("tchd_url")) {
                    liveUrl.setTypeName("教师特写");
                }

                for (int j = 0; j < liveUrl.getResolutions().size(); j++) {
                    String resolutionName = liveUrl.getResolutions().get(j);
                    if (resolutionName.equals("480P")) {
                        liveUrl.getResolutions().set(j, "标清");
                    } else if (resolutionName.equals("720P")) {
                        liveUrl.getResolutions().set(j, "高清");
                    } else if (resolutionName.equals("1080P")) {
                        liveUrl.getResolutions().set(j, "超清");
                    }
                }
            }
        }
    }

    /**
     * Chooses a stream path and hands it to the player. It returns early when liveUrls is null,
     * when the version-dependent isLive value says the picture is closed, or when no live type is
     * selected. On the internet it hides the selectors, forces the selection names to 合成画面 and 超清,
     * and sends a start request over MQTT. It then searches the matching type and definition for a
     * path, applies the CDN rewrite when enabled, and shows an error instead of playing when the
     * result is empty.
     */
    public void startPlay() {
        if (liveUrls == null) {
            liveTypeText.setVisibility(View.GONE);
            definitionText.setVisibility(View.GONE);
            ToastUtils.showShort("未获取到直播服务器信息，请联系管理员");
            return;
        }
        // The closed test: isLive 1 means closed below server version 6411, and isLive 0 means
        // closed from 6411 on. This matches what onLiveMessage writes.
        if ((courseInfo.getIsLive() == 1 && ConstDefine.SERVER_VERSION < 6411) || (courseInfo.getIsLive() == 0 && ConstDefine.SERVER_VERSION >= 6411)) {
            liveEnded = false;//标记直播状态
            liveClosed = true;//直播开关
            updateControlVisibility( false,true);
            controlLayout.setVisibility(View.GONE);
            playerView.showError("直播画面已关闭");
            return;
        }

        if (selectedLiveType == null) {
            return;
        }
        if (ConstDefine.isInternet) {
            liveTypeText.setVisibility(View.INVISIBLE);
            definitionText.setVisibility(View.INVISIBLE);
            // setName changes the selected objects themselves. selectedLiveType is an element of
            // liveTypeItems, so its name in that list changes too.
            selectedLiveType.setName("合成画面");
            selectedDefinition.setName("超清");
            sendLiveSwitch(true,courseInfo.getClassroomID(),definition);
        } else {
            if (!liveEnded) {
                if (!liveClosed) {
                    definitionText.setVisibility(View.VISIBLE);
                    liveTypeText.setVisibility(View.VISIBLE);
                } else {
                    definitionText.setVisibility(View.INVISIBLE);
                    liveTypeText.setVisibility(View.INVISIBLE);
                }
            } else {
                definitionText.setVisibility(View.INVISIBLE);
                liveTypeText.setVisibility(View.INVISIBLE);
            }
        }

        for (int i = 0; i < liveUrls.size(); i++) {
            LiveUrl liveUrl = liveUrls.get(i);
            if (liveUrl.getTypeName().equals(selectedLiveType.getName())) {
                List<String> resolutions = liveUrl.getResolutions();
                for (int j = 0; j < resolutions.size(); j++) {
                    String resolutionName = resolutions.get(j);
                    if (resolutionName.equals(selectedDefinition.getName())) {
                        List<String> innerPaths = liveUrl.getInnerPaths();
                        List<String> outerPaths = liveUrl.getOuterPaths();
                        String resolution = "";
                        // Maps the display label back to the resolution text that appears in path
                        // strings. Any other label leaves resolution empty, and since every string
                        // contains "", the first path is then taken.
                        if (selectedDefinition.getName().equals("标清")) {
                            resolution = "480P";
                        } else if (selectedDefinition.getName().equals("高清")) {
                            resolution = "720P";
                        } else if (selectedDefinition.getName().equals("超清")) {
                            resolution = "1080P";
                        }
                        // The intranet, or the internet with CDN enabled, uses inner paths; the
                        // plain internet uses outer paths. For each path in order, a resolution
                        // match or an "scr" match ends the search, so an earlier "scr" path wins
                        // over a later resolution match. For example, with 720P wanted and paths
                        // [a_scr, b_720P], a_scr is picked.
                        if (!ConstDefine.isInternet || ConstDefine.CDN_LOCK_ABLE) {
                            //内网或CDN加速
                            for (int k = 0; k < innerPaths.size(); k++) {
                                String url = innerPaths.get(k);
                                    if (url.contains(resolution)) {
                                        rtmpPath = url;
                                        break;
                                    }
                                    if (url.contains("scr")) {
                                        rtmpPath = url;
                                        break;
                                    }
                            }
                        } else {
                            for (int k = 0; k < outerPaths.size(); k++) {
                                String url = outerPaths.get(k);
                                    if (url.contains(resolution)) {
                                        rtmpPath = url;
                                        break;
                                    }
                                    if (url.contains("scr")) {
                                        rtmpPath = url;
                                        break;
                                    }
                            }
                        }
                    }
                }
            }
        }

        // With CDN on the internet, the path is rewritten for the school while usage time remains.
        // With no time left, a dialog is shown and the path is cleared, which leads to the error
        // below.
        if (ConstDefine.isInternet) {
            if (ConstDefine.CDN_LOCK_ABLE) {
                if (ConstDefine.CDN_USAAGE_TIME > 0) {
                    rtmpPath = ToolUtils.analyseInternetIp(CurrentUser.SchoolID, rtmpPath, definition);
                } else {
                    DialogUtil.showDisconnectScreen(this, "视频加速时长不足,请联系管理员!", new DialogUtil.DialogCallback() {
                        @Override
                        public void callCancel() {

                        }

                        @Override
                        public void callSure() {

                        }
                    });
                    rtmpPath = "";
                }
            }
        }

        // An empty path shows a playback error and hides the control overlay instead of playing.
        if (TextUtils.isEmpty(rtmpPath)) {
            AppLog.error("mRtmpPath is null!");
            playerView.showError("播放失败，请稍后重试");
            controlLayout.setVisibility(View.GONE);
            return;
        }
        AppLog.info("播放路径: mRtmpPath " + rtmpPath);
        // Playback is not started while the activity is finishing.
        if (!isFinishing()) {
            playerView.setVideoPath(rtmpPath);
        }
    }

    /**
     * Serves the shared fragments list by position, with titles from tabTitles. The list must be
     * filled before the adapter is attached, because getCount reads its size.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * The layout must be set before initView looks up views, and initView must run before init
     * attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play_v4);
        initView();
        init();
    }

    /**
     * Forwards results to whichever comment fragment was created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (commentFragmentV522 != null) {
            commentFragmentV522.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops the timer chain. If releaseAndFinish has not already done so, it also unregisters the
     * receiver and disconnects MQTT; a null liveMsgReceiver marks that teardown as done.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.trace();
        timerHandler.removeCallbacksAndMessages(null);
        if (liveMsgReceiver != null) {
            unregisterReceiver(liveMsgReceiver);
            liveMsgReceiver = null;
            MultiTopicMqttClient.getInstance().disconnect();
        }
    }

    /**
     * 添加订阅老师
     */
    private void followTeacher(boolean state) {
        // Sends a follow (true) or unfollow (false) request with the teacher, subject and grade
        // details. Only a response whose data is Boolean TRUE sets followStatus to 1 or 0 and
        // restyles the button. Other responses leave the state unchanged, and failures are only
        // logged.
        CloudApiCalls.followTeacher(courseInfo.getTeacherID(), state, courseInfo.getTeacherName(),
                courseInfo.getTeacherHead(), courseInfo.getSubjectId(),
                courseInfo.getSubjectName(), courseInfo.getGradeId(), courseInfo.getGradeName(), new LgyResultCallback<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> response) {
                        if (response != null) {
                            if (Boolean.TRUE.equals(response.getData())) {
                                if (state) {
                                    courseInfo.setFollowStatus(1);
                                    updateFollowButton();
                                    ToastUtils.showShort("关注成功");
                                } else {
                                    courseInfo.setFollowStatus(0);
                                    updateFollowButton();
                                    ToastUtils.showShort("已取消关注");
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFail(String error) {
                        AppLog.info(error);
                    }
                });
    }

    /**
     * 加载直播详情
     */
    private void loadCourseInfo() {
        // Fetches the course details for the current user and applies them. A response with a code
        // other than 0, or with no data, finishes the activity. A failed request shows load errors
        // but keeps the screen open. The timer calls this again when the logical clock reaches
        // endTime, so the live-state branch below also runs at that point.
        CloudApiCalls.loadCourseInfoById(courseId, CurrentUser.UserID, courseType, ConstDefine.SERVER_VERSION, new LgyResultCallback<Result<CourseInfoBean>>() {
            @Override
            public void onSuccess(Result<CourseInfoBean> response) {
                if (response.getCode() == 0 && response.getData() != null) {
                    courseInfo = response.getData();

                    courseNameText.setText(courseInfo.getCourseName());//课程名
                    teacherNameText.setText(courseInfo.getTeacherName());//老师名
                    watchNumText.setText(courseInfo.getSeeNum() + "");
                    classroomText.setText(courseInfo.getClassroomName() + "");//教室名
                    CdnParamsBean cdnParams = courseInfo.getCdnParams();
                    if (cdnParams != null) {
                        if (!TextUtils.isEmpty(cdnParams.getDomainName())) {
                            ConstDefine.CDN_DORMAIN = cdnParams.getDomainName();
                        }
                        if (!TextUtils.isEmpty(cdnParams.getAuthKey())) {
                            ConstDefine.CDN_KEY = cdnParams.getAuthKey();
                        }
                        if (!TextUtils.isEmpty(cdnParams.getValidTime()+"")) {
                            ConstDefine.CDN_VALIDTIME = Integer.parseInt(cdnParams.getValidTime()+"");
                        }
                    }
                    SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");/** 硬编码，后期建议优化 **/
                    try {
                        // endTime goes through ToolUtil.decodeJson and is parsed with the same
                        // format as the server time, so both clocks are in epoch seconds. On a
                        // parse failure, endTime keeps its previous value.
                        endTime = sdformat.parse(ToolUtil.decodeJson(courseInfo.getEndTime())).getTime() / 1000;//结束时间
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (courseInfo.getTeacherID().equals(CurrentUser.UserID)) {
                        followButton.setVisibility(View.GONE);//自己看自己的直播，隐藏关注
                    } else {
                        updateFollowButton();
                    }
                    //上课资料，课后作业
                    loadTabs();
                    leftEmptyView.stopAnim();
                    rightEmptyView.stopAnim();

                    // Only the text after the first space of the formatted end time is shown.
                    timeText.setText(ToolUtils.getStartTime(courseInfo.getStartTime()) + "-" + ToolUtils.getStartTime(courseInfo.getEndTime()).split(" ")[1]);
                    if (!TextUtils.isEmpty(courseInfo.getTeacherHead())) {
                        Glide.with(getApplicationContext()).load(courseInfo.getTeacherHead()).into(teacherAvatar);
                    }
                    //直播状态
                    int liveState = CourseKindHelper.getLiveState(courseInfo.getLiveStatus());
                    if (liveState == 3) {
                        controlLayout.setVisibility(View.GONE);
                        playerView.showError("直播未开始");
                        return;
                    }
                    /**
                     * 直播已结束
                     */
                    if (liveState == 1) {
                        controlLayout.setVisibility(View.GONE);
                        playerView.showError("直播已结束");
                        if (playerView.isIsPlaying()) {
                            playerView.stop();
                        }
                        // Clearing the handler queue ends the tick loop, so updateLiveState no
                        // longer runs.
                        timerHandler.removeCallbacksAndMessages(null);
                    } else {
                        //加载播放流地址
                        loadLiveUrls(courseInfo.getClassroomID());
                    }
                } else {
                    ToastUtils.showShort("课程信息为空");
                    finish();
                }
            }

            @Override
            public void onFail(String errStr) {
                //加载错误
                AppLog.debug(errStr);
                ToastUtils.showShort("获取课程信息出错!");
                leftEmptyView.showNewError("获取数据失败");
                rightEmptyView.showNewError("获取数据失败");
                controlLayout.setVisibility(View.GONE);
                playerView.showError("直播加载失败，请检查网络后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加载播放流地址
     *
     * @param classRoomNumber 教室ID
     */
    private void loadLiveUrls(String classRoomNumber) {
        // Fetches the classroom's stream entries. Only while liveUrls is still empty does it store
        // them, rename them, set up the live types and definitions, and start playing; with
        // entries already loaded, a successful response changes nothing. A code other than 0 or
        // null data shows the server message and finishes the activity. A request failure is only
        // logged.
        CloudApiCalls.loadLiveUrls(classRoomNumber, new LgyResultCallback<Result<List<LiveUrl>>>() {
            @Override
            public void onSuccess(Result<List<LiveUrl>> response) {
                AppLog.info(response.getData());
                if (response.getCode() == 0 && response.getData() != null) {
                    if (liveUrls.isEmpty()) {
                        liveUrls = response.getData();
                        renameLiveUrls(liveUrls);
                        initLiveTypes();//类型选择：学生全景 教师全景
                        initDefinitionPopup();//清晰度：高清标清
                        startPlay();//开始播放
                    }
                } else {
                    ToastUtils.showShort(response.getMessage());
                    finish();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String errStr) {
                AppLog.error(errStr);
            }
        });
    }

    /**
     * System back runs the same teardown as the back arrow, instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        releaseAndFinish();
    }
}
