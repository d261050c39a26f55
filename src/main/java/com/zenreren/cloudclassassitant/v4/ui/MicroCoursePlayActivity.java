/*
 * Plays a micro course's video and shows its details, comments, likes and favourites; for the
 * course's teacher it also shows watch-status tabs and tools to pick students and send reminders.
 * A launch puts either a course bean or a course id in the intent. init fills the header from the
 * bean when one is present, then calls loadCourseInfo. That call builds the comment fragment and
 * pager tabs, then calls loadResources, which filters attachments and hands the first one to
 * playResource. courseInfo, excellentCourse, resources and selectedStudents are shared across the
 * network callbacks, and the thumb, favourite and delete clicks do nothing until courseInfo is
 * set. The student picker runs a chain of calls: watchers, then teacher classes, then each class's
 * students in turn, before the popup opens.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.ui.PreviewVideoActivityV4;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.ToolUtils;
import com.zenreren.cloudclassassitant.v4.common.JPushType;
import com.zenreren.cloudclassassitant.v4.bean.ClassBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.HistoryBean;
import com.zenreren.cloudclassassitant.v4.bean.MicroCourseUploadBodyBean;
import com.zenreren.cloudclassassitant.v4.bean.SelectItemBean;
import com.zenreren.cloudclassassitant.v4.bean.StudentBean;
import com.zenreren.cloudclassassitant.v4.fragment.CommentFragmentV5;
import com.zenreren.cloudclassassitant.v4.fragment.CommentFragmentV522;
import com.zenreren.cloudclassassitant.v4.fragment.ResourceFragmentV5;
import com.zenreren.cloudclassassitant.v4.fragment.StudentWatchFragmentV4;
import com.zenreren.cloudclassassitant.v4.view.PopupMicroCourseSelectStudent;
import com.zenreren.cloudclassassitant.v4.view.PopupSelectBottomV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.ijkvideoviewlib.VideoController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import alratia.api.CloudApiCalls;
import logging.AppLog;
import request.RequestCanceler;

/**
 * @Dec :播放微课
 */
public class MicroCoursePlayActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, replyNumView, viewCountView, timeView, resourceSwitch;
    private TextView unwatchedTab, watchedTab, introView, thumbCountView, favCountView;
    private TextView remindView;
    private ImageView editButton, deleteButton, backButton, selectButton;
    private ConstraintLayout topLayout;
    private LinearLayout bottomLayout;
    protected ViewPager viewPager;
    /**
     * Pages backing the ViewPager adapter, which reads this list live. setupTabs fills it with two
     * watch-status pages for the teacher or one resource page for others, and onDestroy clears it.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    private StudentWatchFragmentV4 unwatchedFragment, watchedFragment;
    /**
     * Index of the pager page last selected. onClick compares against it so that tapping the tab
     * of the page already showing does not call setCurrentItem.
     */
    private int currentPage = 0;
    private CommentFragmentV5 commentFragmentV5;
    private CommentFragmentV522 commentFragmentV522;
    private FrameLayout commentContainer;

    /**
     * Set by onStop when playback was forced to pause because a preview activity is open. onResume
     * restarts playback whenever it is true.
     */
    private boolean returnedFromPreview = false;
    /**
     * Teacher classes loaded for the student picker. loadClassStudents walks them one by one,
     * using classIndex as its cursor.
     */
    private List<ClassBeanV4> classes = new ArrayList<>();
    private int classIndex = 0;
    /**
     * Students who can watch the course. It is filled from loadWatchStudents, used to pre-check
     * picker entries, then replaced by the picker's confirmed choice. While it is empty, the
     * select button starts the loading chain.
     */
    private List<StudentBean> selectedStudents = new ArrayList<>();
    private KProgressHUD progressHud;
    /**
     * Maps class name to that class's students and is handed to the picker popup. Two classes with
     * the same name share one key, so the later one replaces the earlier.
     */
    private HashMap<String, List<StudentBean>> classStudentMap = new HashMap<>();
    private VideoController player;
    /**
     * Course bean from the launch intent, or built in loadCourseInfo when launched by id. The
     * intro, edit and upload code read from it.
     */
    private ExcellentCourseBeanV4 excellentCourse;
    private String courseId;
    private CourseInfoBean courseInfo;
    private PopupMicroCourseSelectStudent selectStudentPopup;
    private List<CourseResourceBean> resources = new ArrayList<>();
    /**
     * Set to the first kept resource in loadResources; the edit button passes its URL on. Picking
     * another resource in the popup does not change it.
     */
    private CourseResourceBean currentResource;
    private PopupSelectBottomV523 resourcePopup;
    private List<SelectItemBean> resourceItems;
    private SelectItemBean selectedItem;
    /**
     * Wall-clock millis taken in init. onDestroy turns the gap into whole seconds watched.
     */
    private long startTime;
    /**
     * Id returned by the browse-history call, empty until the first call succeeds. Later calls
     * send it back as the scan id.
     */
    private String historyId = "";
    private EmptyView emptyView;
    /**
     * Comma-joined ids of the students picked in the picker, built by uploadMicroCourse.
     * sendUrgeMessage shows its success toast only when this is non-empty.
     */
    private String remindUserIds = "";

    /**
     * Starts the player with a course bean under the "data" extra, so init can fill the header
     * before the server reply arrives. FLAG_ACTIVITY_NEW_TASK lets callers use a non-activity
     * context.
     */
    public static void launchWithData(Context packageContext, ExcellentCourseBeanV4 data) {
        Intent intent = new Intent(packageContext, MicroCoursePlayActivity.class);
        intent.putExtra("data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
    }

    /**
     * Starts the player with only a course id under "courseID". init then leaves the header empty
     * until loadCourseInfo fills it and builds an ExcellentCourseBeanV4 from the reply.
     */
    public static void launchWithCourseId(Context packageContext, String courseId) {
        Intent intent = new Intent(packageContext, MicroCoursePlayActivity.class);
        intent.putExtra("courseID", courseId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after the layout is set, and init relies on the views that initView
        // stores.
        setContentView(R.layout.activity_micro_course_play);
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in a fixed order: requests tagged TAG_VIDEO_PLAY are cancelled, the event
        // subscription is removed, the player is released and the fragments are dropped, and only
        // then is the final browse-history record sent.
        super.onDestroy();
        AppLog.flush();
        RequestCanceler.getInstance().cancel("TAG_VIDEO_PLAY");
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
            player = null;
        }
        commentContainer.removeAllViews();
        unwatchedFragment = null;
        watchedFragment = null;
        commentFragmentV5 = null;
        commentFragmentV522 = null;
        fragments.clear();
        // Whole seconds since init. For example, a start at 1,000,000 ms and a destroy at
        // 1,095,400 ms give 95400 / 1000 = 95. addBrowseHistory sends nothing if courseInfo never
        // loaded.
        long playDuration = (System.currentTimeMillis() - startTime) / 1000;
        addBrowseHistory((int) playDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only after onStop paused it for a preview. It also needs courseInfo,
        // so a resume before the course loads does nothing.
        if (player != null && courseInfo != null && returnedFromPreview) {
            player.startPlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only when the video is playing and AppManager currently holds a music or video
        // preview activity. Any other stop leaves the player running.
        if (player != null) {
            if (player.isPlaying()) {
                if (AppManager.getAppManager().isExistActivity(PreviewMusicActivity.class) ||
                        AppManager.getAppManager().isExistActivity(PreviewVideoActivityV4.class)) {
                    player.pauseForced();
                    returnedFromPreview = true;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to whichever comment fragment addCommentFragment created; that method adds
        // only one of the two.
        if (commentFragmentV5 != null) {
            commentFragmentV5.onActivityResult(requestCode, resultCode, data);
        }
        if (commentFragmentV522 != null) {
            commentFragmentV522.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up every view once and wires the click listeners that need no course data. The delete,
     * back and resource-switch listeners are wired later in init.
     */
    private void initView() {
        titleView = findViewById(R.id.tv_title);
        replyNumView = findViewById(R.id.tv_reply_number);
        viewCountView = findViewById(R.id.tv_attendees);
        timeView = findViewById(R.id.tv_time);
        editButton = findViewById(R.id.iv_edit);
        deleteButton = findViewById(R.id.iv_delete);
        backButton = findViewById(R.id.iv_exit);
        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.ll_bottom);
        viewPager = findViewById(R.id.vp_views);
        unwatchedTab = findViewById(R.id.tv_unwatched);
        remindView = findViewById(R.id.tv_remind);
        watchedTab = findViewById(R.id.tv_watched);
        introView = findViewById(R.id.tv_intro);
        selectButton = findViewById(R.id.iv_select);
        commentContainer = findViewById(R.id.fl_comment);
        thumbCountView = findViewById(R.id.tv_thumb_up);
        favCountView = findViewById(R.id.tv_fav);
        unwatchedTab.setOnClickListener(this);
        watchedTab.setOnClickListener(this);
        remindView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        thumbCountView.setOnClickListener(this);
        favCountView.setOnClickListener(this);
        resourceSwitch = findViewById(R.id.tv_video_switch);
        emptyView = findViewById(R.id.empty_view_new);
    }

    /**
     * Reads the launch extras and, when a bean is present, fills the header at once. It decides
     * the teacher-only controls by comparing the bean's teacher id with the current user. In both
     * cases it then creates the player and calls loadCourseInfo, whose reply overwrites the
     * header.
     */
    private void init() {
        startTime = System.currentTimeMillis();
        progressHud = new KProgressHUD(this);
        excellentCourse = (ExcellentCourseBeanV4) getIntent().getSerializableExtra("data");
        // Gives the watched tab the same drawable that updateTabStyle gives it when page 0 is
        // selected.
        watchedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_bg_no_bottom3));
        if (excellentCourse == null) {
            courseId = getIntent().getStringExtra("courseID");
        } else {
            courseId = excellentCourse.getCourseId();
            titleView.setText(excellentCourse.getCourseName());
            replyNumView.setText(excellentCourse.getReplyNum() + "");
            introView.setText(excellentCourse.getIntroInfo());
            timeView.setText(excellentCourse.getClassDate() + " " + excellentCourse.getStartTime());
            AppLog.e("mTvIntroduce " + introView.getMeasuredWidth());
            if (TextUtils.isEmpty(excellentCourse.getIntroInfo())) {
                introView.setText("暂无简介");
            } else {
                showEllipsizedIntro();
            }
            // The course's teacher gets the remind control and the watched-over-total count.
            // Everyone else has the edit, delete, select and remind controls and both tabs hidden,
            // and sees a plain view count.
            if (excellentCourse.getTeacherId().equals(CurrentUser.UserID)) {
                remindView.setVisibility(View.VISIBLE);
                String seeNum = excellentCourse.getSeeNum();
                // The count is set only when it has at least three characters. For "3/10", the "3"
                // before the slash is coloured #666666 and "/10" keeps the default colour. A
                // shorter or empty value leaves the count view untouched.
                if (!TextUtils.isEmpty(seeNum) && seeNum.length() >= 3) {
                    SpannableString ss = new SpannableString(seeNum);
                    if (seeNum.indexOf("/") >= 0) {
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, seeNum.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewCountView.setText(ss);
                }
            } else {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
                unwatchedTab.setVisibility(View.GONE);
                watchedTab.setVisibility(View.GONE);
                viewCountView.setText(excellentCourse.getViewNums() + "");
            }
        }
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resourceSwitch.setOnClickListener(this);
        // The empty view animates until loadCourseInfo succeeds, or shows an error if it fails.
        emptyView.startAnim();
        initPlayer();
        loadCourseInfo();
    }

    /**
     * Fetches the full course and drives the rest of setup from the reply, so resources, tabs and
     * comments exist only after a successful response.
     */
    private void loadCourseInfo() {
        // 获取课程信息
        CloudApiCalls.loadCourseInfo(courseId, CurrentUser.UserID, 4,
                new LgyResultCallback<Result<CourseInfoBean>>() {
                    @Override
                    public void onSuccess(Result<CourseInfoBean> result) {
                        progressHud.dismiss();
                        // A non-zero code or missing data counts as a missing course: a toast is
                        // shown and the screen closes.
                        if (result.getCode() == 0 && result.getData() != null) {
                            courseInfo = result.getData();
                            titleView.setText(courseInfo.getCourseName());
                            timeView.setText(ToolUtils.getStartTime(courseInfo.getStartTime()));
                            introView.setText(courseInfo.getIntroInfo());
                            introView.setText(courseInfo.getIntroInfo());
                            thumbCountView.setText(courseInfo.getThumbNum() + "");
                            favCountView.setText(courseInfo.getFavNum() + "");
                            // Only the set state swaps the icon here; an unset flag keeps the
                            // layout's default drawable.
                            if (courseInfo.isFav() == 1) {
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_collect1),
                                        null, null, null);
                            }
                            if (courseInfo.getIsThumb() == 1) {
                                thumbCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_thumb_up),
                                        null, null, null);
                            }
                            if (TextUtils.isEmpty(courseInfo.getIntroInfo())) {
                                introView.setText("暂无简介");
                            } else {
                                // The intro collapse work is posted for later. By the time it
                                // runs, the block below has created excellentCourse when the
                                // screen was launched by id.
                                showEllipsizedIntro();
                            }
                            // The comment fragment and the pager are built only here, so both
                            // depend on courseInfo being set just above.
                            addCommentFragment();
                            replyNumView.setText(courseInfo.getMicroReplyNum());
                            setupTabs();
                            // When launched by id there is no bean yet. This builds one from the
                            // reply with the id, open flag, intro, cover and number, because the
                            // intro, edit and upload paths read excellentCourse.
                            if (excellentCourse == null) {
                                excellentCourse = new ExcellentCourseBeanV4();
                                excellentCourse.setCourseId(courseId);
                                excellentCourse.setOpenFlag(courseInfo.getOpenFlag());
                                excellentCourse.setIntroInfo(courseInfo.getIntroInfo());
                                excellentCourse.setCoverImg(courseInfo.getCourseCover());
                                excellentCourse.setCourseNo(courseInfo.getCourseNo());
                            }
                            topLayout.setVisibility(View.VISIBLE);
                            emptyView.stopAnim();
                            // Resources load only after the course is known, because loadResources
                            // and playResource read the course type and CDN params from
                            // courseInfo. The history call with 0 seconds records the visit and
                            // captures historyId for the later call in onDestroy.
                            loadResources();
                            addBrowseHistory(0);
                        } else {
                            ToastUtils.showShort("课程信息为空");
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        AppLog.e(error);
                        ToastUtils.showShort(error);
                        progressHud.dismiss();
                        // On network failure the screen stays open in an error state and the
                        // player gets status -1. The empty-data case above closes the screen
                        // instead.
                        emptyView.showNewError("获取数据失败");
                        if (player != null) {
                            player.setPlayerStatus(-1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the pager pages for the viewer's role. The teacher gets two StudentWatchFragmentV4
     * pages for the course id, with flags 0 and 1 matching the unwatched and watched tabs, plus
     * the watched-over-total count. Everyone else gets a single ResourceFragmentV5 under the first
     * tab, which is relabelled, while the second tab is made invisible.
     */
    private void setupTabs() {
        if (courseInfo.getTeacherID().equals(CurrentUser.UserID)) {
            // Same colouring as in init but without the three-character minimum: any text
            // containing a slash has the part before it greyed.
            String seeNum = courseInfo.getMicroSeeNum() + "";
            SpannableString ss = new SpannableString(seeNum);
            if (seeNum.indexOf("/") >= 0) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, seeNum.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewCountView.setText(ss);
            unwatchedFragment = StudentWatchFragmentV4.newInstance(courseId, 0);
            watchedFragment = StudentWatchFragmentV4.newInstance(courseId, 1);
            fragments.add(unwatchedFragment);
            fragments.add(watchedFragment);

            remindView.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
            unwatchedTab.setVisibility(View.VISIBLE);
            watchedTab.setVisibility(View.INVISIBLE);
            unwatchedTab.setText("微课资料");
            unwatchedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    getResources().getDrawable(R.drawable.tab_bg_no_bottom3));
            unwatchedTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            viewCountView.setText(courseInfo.getSeeNum() + "");
            ResourceFragmentV5 resourceFragment = ResourceFragmentV5.newInstance(courseId, courseInfo.getCourseType() + "");
            fragments.add(resourceFragment);
        }
        if (courseInfo.isFav() == 1) {
            favCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_collect1),
                    null, null, null);
        }
        if (courseInfo.getIsThumb() == 1) {
            thumbCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_thumb_up),
                    null, null, null);
        }
        // The adapter is set only after fragments is filled, since getCount reads the list size.
        setupViewPager();
    }

    private void setupViewPager() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the others stop at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        // A limit of 2 keeps both teacher pages attached, so switching tabs does not recreate
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onClick compares taps against the stored page. Tab styling follows both swipes
                // and tab taps, because setCurrentItem also fires this callback when the page
                // changes.
                currentPage = position;
                updateTabStyle(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Compares ConstDefine.SERVER_VERSION with 6411, the same threshold used for course type and
     * resource type elsewhere, to pick one of two comment fragments. The chosen fragment is given
     * the loaded courseInfo and added to fl_comment.
     */
    private void addCommentFragment() {
        if (ConstDefine.SERVER_VERSION >= 6411) {
            commentFragmentV522 = new CommentFragmentV522();
            commentFragmentV522.setCourseInfo(courseInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_comment, commentFragmentV522).commit();
        } else {
            commentFragmentV5 = new CommentFragmentV5();
            commentFragmentV5.setCourseInfo(courseInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_comment, commentFragmentV5).commit();
        }
    }

    /**
     * The fullscreen button hides or shows the top and bottom panels together. topLayout's
     * visibility is the only record of the mode, and the back button reads it to decide between
     * leaving and restoring.
     */
    private void initPlayer() {
        player = new VideoController(this);
        player.setFullscreenListener(new VideoController.FullscreenListener() {
            @Override
            public void onFullscreenClick() {
                if (topLayout.getVisibility() == View.VISIBLE) {
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    player.setFullscreenIcon(true);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    player.setFullscreenIcon(false);
                }
            }
        });
    }

    /**
     * Fetches attachments, keeps only those with resFlag 1, and plays the first. For example,
     * three attachments flagged 1, 0, 1 leave two resources: the switch shows the first name and
     * gets a popup. One kept resource hides the switch. None leaves currentResource null, so the
     * screen closes with a toast.
     */
    private void loadResources() {
        String type = "";
        // Older servers get an empty type string; newer ones get the course type as text.
        if (ConstDefine.SERVER_VERSION >= 6411) {
            type = courseInfo.getCourseType() + "";
        }
        CloudApiCalls.loadCourseAttachment(courseId, type, new LgyResultCallback<Result<List<CourseResourceBean>>>() {
            @Override
            public void onSuccess(Result<List<CourseResourceBean>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    for (int i = 0; i < result.getData().size(); i++) {
                        if (result.getData().get(i).getResFlag() == 1) {
                            // Inside the loop currentResource ends up as the last kept item, but
                            // the block below resets it to the first whenever any item was kept.
                            currentResource = result.getData().get(i);
                            resources.add(result.getData().get(i));
                        }
                    }
                    if (resources.size() > 0) {
                        currentResource = resources.get(0);
                        // The switch is made visible and then hidden again when only one resource
                        // exists, so it shows only for two or more.
                        resourceSwitch.setVisibility(View.VISIBLE);
                        if (resources.size() > 1) {
                            resourceSwitch.setText(resources.get(0).getName());
                            createResourcePopup();
                        } else {
                            resourceSwitch.setVisibility(View.GONE);
                        }
                    }
                    // Playback needs an inner URL on the chosen resource, even though some
                    // branches of playResource play the outer URL.
                    if (currentResource != null && currentResource.getUrlList().getInnerHttp() != null) {
                        playResource(0);
                    } else {
                        ToastUtils.showShort("课程信息为空");
                        finish();
                    }
                } else {
                    ToastUtils.showShort("课程信息为空");
                    finish();
                }
            }

            @Override
            public void onFail(String error) {
                // A failure keeps the screen open and marks the player with status -1, as
                // loadCourseInfo does.
                AppLog.e(error);
                if (player != null) {
                    player.setPlayerStatus(-1);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Chooses the URL for resources[index] in one of three cases. Without internet it plays the
     * inner URL. With internet, the CDN lock on, CDN params present and CDN_USAAGE_TIME positive,
     * it plays a URL that analyseBodCdnUrl builds from the decoded inner URL and the params' valid
     * time, auth key and domain. Otherwise it plays the outer URL. index must lie within
     * resources, and each case does nothing once the player is gone.
     */
    private void playResource(int index) {
        if (!ConstDefine.isInternet) {
            if (player != null) {
                player.playUrl(ToolUtils.transEncodeUrl(resources.get(index).getUrlList().getInnerHttp()));
            }
            return;
        }
        // courseInfo must be loaded here because its CDN params are read; loadResources runs only
        // after courseInfo is set.
        if (ConstDefine.CDN_LOCK_ABLE && courseInfo.getCdnParams() != null) {
            if (ConstDefine.CDN_USAAGE_TIME > 0) {
                String url = ToolUtils.analyseBodCdnUrl(ToolUtils.decodeJson(resources.get(index).getUrlList().getInnerHttp()),
                        courseInfo.getCdnParams().getValidTime(), courseInfo.getCdnParams().getAuthKey(),
                        courseInfo.getCdnParams().getDomainName());
                if (player != null) {
                    player.playUrl(url);
                }
            } else {
                if (player != null) {
                    player.playUrl(ToolUtils.transEncodeUrl(resources.get(index).getUrlList().getOuterHttp()));
                }
            }
        } else {
            if (player != null) {
                player.playUrl(ToolUtils.transEncodeUrl(resources.get(index).getUrlList().getOuterHttp()));
            }
        }
    }

    /**
     * Builds one select item per resource, with its list index as text, so item i maps to
     * resources[i] and playResource(i). The first item starts selected, matching the first
     * resource that loadResources plays.
     */
    private void createResourcePopup() {
        resourceItems = new ArrayList<>();
        for (int i = 0; i < resources.size(); i++) {
            resourceItems.add(new SelectItemBean(resources.get(i).getName(), i + ""));
        }
        selectedItem = resourceItems.get(0);
        AppLog.e("mlistSelectItemBean.indexOf(s) " + resourceItems.indexOf(selectedItem));
        resourcePopup = new PopupSelectBottomV523(getApplicationContext(), resourceItems, selectedItem, new PopupSelectBottomV523.OnSelectListener() {
            @Override
            public void onSelect(SelectItemBean bean) {
                selectedItem = bean;
                // Picking the item whose name already shows on the switch does nothing, so if two
                // resources share a name, picking the other one has no effect. Otherwise the
                // item's position in resourceItems picks the resource to play, and the popup's
                // selection is refreshed.
                if (!resourceSwitch.getText().equals(bean.getName())) {
                    int position = resourceItems.indexOf(bean);
                    resourceSwitch.setText(resourceItems.get(position).getName());
                    playResource(position);
                    resourcePopup.updateData(resourceItems, selectedItem);
                }
            }
        });
    }

    /**
     * Position 1 colours the watched tab primary and the unwatched tab black_d8, with the
     * underline drawables swapped. Any other position, including 0, does the reverse.
     */
    private void updateTabStyle(int position) {
        if (position == 1) {
            watchedTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            unwatchedTab.setTextColor(getResources().getColor(R.color.black_d8));
            unwatchedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    getResources().getDrawable(R.drawable.tab_bg_no_bottom3));
            watchedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    getResources().getDrawable(R.drawable.tab_bg_no_bottom_no2));
        } else {
            watchedTab.setTextColor(getResources().getColor(R.color.black_d8));
            unwatchedTab.setTextColor(getResources().getColor(R.color.colorPrimary));
            unwatchedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    getResources().getDrawable(R.drawable.tab_bg_no_bottom_no2));
            watchedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    getResources().getDrawable(R.drawable.tab_bg_no_bottom3));
        }
    }

    /**
     * Receives watch counts on the main thread as an int array: index 0 is unwatched, index 1 is
     * watched. For example, {12, 30} sets the tabs to 未观看(12) and 已观看(30).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent msg) {
        if (msg.getMsgType().equals("MSG_UPDATE_MICRO_COURSE_WATCH_PEOPLE")) {
            int[] info = (int[]) msg.getObject();
            unwatchedTab.setText(String.format("未观看(%d)", info[0]));
            watchedTab.setText(String.format("已观看(%d)", info[1]));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            if (courseInfo != null) {
                confirmDelete(courseInfo);
            }
        } else if (v.getId() == R.id.iv_exit) {
            // Back leaves the screen when the panels are showing or nothing has loaded. With the
            // panels hidden, it only brings them back and resets the fullscreen icon.
            if (topLayout.getVisibility() == View.VISIBLE || courseInfo == null) {
                finish();
            } else {
                player.setFullscreenIcon(false);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_unwatched) {
            // A tab tap moves the pager only when the other page is showing.
            if (currentPage == 1) {
                viewPager.setCurrentItem(0);
            }
        } else if (v.getId() == R.id.tv_watched) {
            if (currentPage == 0) {
                viewPager.setCurrentItem(1);
            }
        } else if (v.getId() == R.id.tv_remind) {
            sendUrgeMessage(courseId);
        } else if (v.getId() == R.id.iv_edit) {
            // Edit hands the current resource's URL and the course bean to the publish screen,
            // then closes this one.
            MicroCoursePublishActivity.startEdit(this, currentResource.getUrl(), excellentCourse);
            finish();
        } else if (v.getId() == R.id.iv_select) {
            // The first tap runs loadStudents, then loadClasses, then loadClassStudents, which
            // opens the picker when done. Later taps reuse the loaded data and open the picker
            // directly.
            if (selectedStudents.size() == 0) {
                loadStudents();
            } else {
                showSelectStudentPopup();
            }
        } else if (v.getId() == R.id.tv_thumb_up) {
            if (courseInfo == null) {
                return;
            }
            // The click sends the opposite of the current state. The local flag and count change
            // only after the server confirms.
            if (courseInfo.getIsThumb() == 1) {
                toggleThumb(false);
            } else {
                toggleThumb(true);
            }
        } else if (v.getId() == R.id.tv_fav) {
            if (courseInfo == null) {
                return;
            }
            if (courseInfo.isFav() == 1) {
                toggleFavorite(false);
            } else {
                toggleFavorite(true);
            }
        } else if (v.getId() == R.id.tv_video_switch) {
            // The switch has a popup only when two or more resources were kept; otherwise the tap
            // does nothing.
            if (resourcePopup != null) {
                if (!resourcePopup.isShowing()) {
                    resourcePopup.showPopupWindow();
                }
            }
        }
    }

    /**
     * Reflects courseInfo's flag in the icon and shows the count clamped at zero, so a count of -1
     * after an unlike displays "0".
     */
    private void updateThumbView() {
        if (courseInfo.getIsThumb() == 1) {
            thumbCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_thumb_up),
                    null, null, null);
        } else {
            thumbCountView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_thumb_down),
                    null, null, null);
        }
        thumbCountView.setText((courseInfo.getThumbNum() >= 0 ? courseInfo.getThumbNum() : 0) + "");
    }

    private void updateFavCount() {
        // Same clamp as the thumb count: a negative favourite count shows as 0.
        favCountView.setText((courseInfo.getFavNum() >= 0 ? courseInfo.getFavNum() : 0) + "");
    }

    /**
     * After 500 ms, finds where the intro's first line ends at the view's measured width. If the
     * text is longer than that, it replaces the intro with a cut text ending in a clickable 展开.
     * The delay lets layout run before the width is read, since the measured width is 0 until the
     * view has been measured.
     */
    private void showEllipsizedIntro() {
        introView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // index is the first-line end plus 2. With a first line ending at 20, index is 22:
                // a 50-character intro is cut to its first 17 characters and the 5-character
                // "...展开" is appended, giving 22 characters. Text no longer than index is left as
                // it was set.
                int index = getIntroLineEnd(excellentCourse.getIntroInfo(), introView.getPaint(), introView.getMeasuredWidth()) + 2;
                if (excellentCourse.getIntroInfo().length() > index) {
                    String showMoreStr = excellentCourse.getIntroInfo().substring(0, index - 5) + "...展开";
                    SpannableString ss = new SpannableString(showMoreStr);
                    // The span covers only the last two characters, 展开. Tapping it turns off
                    // single-line mode and shows the full text with a collapse link.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            AppLog.log("Robin", "click showmore");
                            introView.setSingleLine(false);
                            setCollapsibleIntro();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#0099ff"));
                            ds.setAntiAlias(true);
                            ds.setUnderlineText(false);
                        }
                    }, showMoreStr.length() - 2, showMoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    introView.setText(ss);
                    // LinkMovementMethod is what lets the ClickableSpan receive taps.
                    introView.setMovementMethod(LinkMovementMethod.getInstance());
                    AppLog.e(" length " + showMoreStr.length());
                }
                AppLog.e("index " + index);
            }
        }, 500);
    }

    /**
     * Shows the whole intro followed by " 收起", with the last two characters clickable to go back
     * to the single-line cut form through showEllipsizedIntro. The text changes only when the
     * intro is longer than its first line at the current width. Unlike the expand path, it runs at
     * once with no delay.
     */
    private void setCollapsibleIntro() {
        int index = getIntroLineEnd(excellentCourse.getIntroInfo(), introView.getPaint(), introView.getMeasuredWidth());
        if (excellentCourse.getIntroInfo().length() > index) {
            String showLessStr = excellentCourse.getIntroInfo() + " 收起";
            SpannableString ss = new SpannableString(showLessStr);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    AppLog.log("Robin", "click showmore");
                    introView.setSingleLine(true);
                    showEllipsizedIntro();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#0099ff"));
                    ds.setAntiAlias(true);
                    ds.setUnderlineText(false);
                }
            }, showLessStr.length() - 2, showLessStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            introView.setText(ss);
            introView.setMovementMethod(LinkMovementMethod.getInstance());
            AppLog.e(" length " + showLessStr.length());
        }
        AppLog.e("index " + index);
    }

    // Returns the end offset of the first line when the text is laid out at the given width
    private int getIntroLineEnd(String text, TextPaint paint, int width) {
        int lineEnd = 0;
        // Null or empty text returns 0 without building a layout. The layout uses a spacing
        // multiplier of 1, no extra spacing and no include-padding.
        if (text != null && !"".equals(text)) {
            StaticLayout staticLayout = new StaticLayout(text, paint, width,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            lineEnd = staticLayout.getLineEnd(0);
        }
        return lineEnd;
    }

    private void confirmDelete(CourseInfoBean courseInfo) {
        // Deletion runs only after the user confirms the dialog; cancel does nothing.
        DialogUtil.showDisconnectScreen(this, "确定要删除课程吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                deleteCourse(courseInfo);
            }
        });
    }

    private void deleteCourse(CourseInfoBean courseInfo) {
        // After the call returns, it posts REFRESH_MINE_MICRO_COURSE_BY_DELETE with the course id
        // for EventBus listeners, then closes. A failure shows the error and keeps the screen
        // open.
        CloudApiCalls.deleteMicroCourse(courseInfo.getCourseID(), new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                ToastUtils.showShort("课程已删除");
                EventBus.getDefault().post(new MessageEvent("REFRESH_MINE_MICRO_COURSE_BY_DELETE", courseInfo.getCourseID()));
                MicroCoursePlayActivity.this.finish();
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends a like or an unlike with the course type as text; servers below 6411 get the course
     * tag instead. A confirmed like sets the flag to 1 and raises the count by one, for example
     * from 7 to 8. An unlike sets the flag to 0 and lowers the count by one.
     */
    private void toggleThumb(final boolean isAdd) {
        int courseType = courseInfo.getCourseType();
        if (ConstDefine.SERVER_VERSION < 6411) {
            courseType = courseInfo.getCourseTag();
        }
        CloudApiCalls.addThumbUp(courseInfo.getCourseID(), isAdd, courseType + "", courseInfo.getCourseName(),
                courseInfo.getTeacherID(), courseInfo.getTeacherName(), new LgyResultCallback<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        // Responses with null or false data leave the flag and count unchanged,
                        // and no toast is shown.
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            if (isAdd) {
                                courseInfo.setIsThumb(1);
                                courseInfo.setThumbNum(courseInfo.getThumbNum() + 1);
                                updateThumbView();
                                ToastUtils.showShort("点赞成功");
                                // Liking someone else's course also sends a push notice keyed by
                                // the message in the like response; liking your own course sends
                                // none.
                                if (!courseInfo.getTeacherID().equals(CurrentUser.UserID)) {
                                    sendThumbNotice(result.getMessage());
                                }
                            } else {
                                courseInfo.setIsThumb(0);
                                courseInfo.setThumbNum(courseInfo.getThumbNum() - 1);
                                updateThumbView();
                                ToastUtils.showShort("已取消点赞");
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtils.showShort("点赞出错！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fires a thumb-type push request with the given id; every outcome is ignored.
     */
    private void sendThumbNotice(String id) {
        CloudApiCalls.loadPushMessages(id, JPushType.PUSH_THUMB, 2,
                new LgyResultCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                    }

                    @Override
                    public void onFail(String error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same request shape as toggleThumb, but for favourites. The icon switches between
     * icon_collect1 and icon_collect here, while the count view goes through updateFavCount.
     */
    private void toggleFavorite(final boolean isAdd) {
        int courseType = courseInfo.getCourseType();
        if (ConstDefine.SERVER_VERSION < 6411) {
            courseType = courseInfo.getCourseTag();
        }
        CloudApiCalls.addCollection(courseInfo.getCourseID(), isAdd, courseType + "", courseInfo.getCourseName(),
                courseInfo.getTeacherID(), courseInfo.getTeacherName(), new LgyResultCallback<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            if (isAdd) {
                                courseInfo.setFav(1);
                                courseInfo.setFavNum(courseInfo.getFavNum() + 1);
                                updateFavCount();
                                ToastUtils.showShort("收藏成功");
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(MicroCoursePlayActivity.this.getResources().getDrawable(R.drawable.icon_collect1),
                                        null, null, null);
                            } else {
                                courseInfo.setFav(0);
                                courseInfo.setFavNum(courseInfo.getFavNum() - 1);
                                updateFavCount();
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(MicroCoursePlayActivity.this.getResources().getDrawable(R.drawable.icon_collect),
                                        null, null, null);
                                ToastUtils.showShort("已取消收藏");
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtils.showShort("收藏出错！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows a non-cancellable progress HUD and asks the server to push a micro-course reminder. On
     * a zero code, the success toast appears only when remindUserIds is non-empty, so a reminder
     * from the remind button before any students were picked ends without a toast. Any other code,
     * or a failure, shows the retry toast.
     */
    private void sendUrgeMessage(String courseId) {
        progressHud.setLabel("正在发送催促消息...").setCancellable(false).show();
        CloudApiCalls.loadPushMessages(courseId, JPushType.PUSH_MICRO, 1,
                new LgyResultCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        progressHud.dismiss();
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(remindUserIds)) {
                                ToastUtils.showShort("催促成功!");
                            }
                        } else {
                            ToastUtils.showShort("催促失败，请稍后重试!");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        AppLog.e(error);
                        ToastUtils.showShort("催促失败，请稍后重试!");
                        progressHud.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Second step of the picker chain: fetches the current teacher's classes in the current
     * school, appends them to classes and starts the per-class loading. Any failure dismisses the
     * HUD that loadStudents showed and ends the chain.
     */
    private void loadClasses() {
        CloudApiCalls.loadTeacherClasses(CurrentUser.SchoolID, CurrentUser.UserID, new LgyResultCallback<Result<List<ClassBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<ClassBeanV4>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    classes.addAll(result.getData());
                    loadClassStudents();
                } else {
                    progressHud.dismiss();
                    ToastUtils.showShort("获取数据失败，请稍后重试!");
                }
            }

            @Override
            public void onFail(String error) {
                progressHud.dismiss();
                ToastUtils.showShort("获取数据失败，请稍后重试!");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Loads one class per call, starting at classIndex, and calls itself from the success callback
     * to load the next, so the requests run one after another. With three classes it makes three
     * calls; then the index equals the size, and the else branch opens the picker.
     */
    private void loadClassStudents() {
        if (classIndex < classes.size()) {
            String classId = classes.get(classIndex).getClassId();
            CloudApiCalls.loadClassStudents(CurrentUser.SchoolID, classId, new LgyResultCallback<Result<List<StudentBean>>>() {
                @Override
                public void onSuccess(Result<List<StudentBean>> result) {
                    if (result.getCode() == 0 && result.getData() != null) {
                        List<StudentBean> students = new ArrayList<>();
                        students.addAll(result.getData());
                        //设置已选择的学生状态
                        for (int i = 0; i < selectedStudents.size(); i++) {
                            for (int j = 0; j < students.size(); j++) {
                                if (selectedStudents.get(i).getUserId().equals(students.get(j).getUserId())) {
                                    students.get(j).setCheck(true);
                                }
                            }
                        }
                        // Stored under the class name. The index moves on only after a success, so
                        // a failure leaves classIndex at the class that failed.
                        classStudentMap.put(classes.get(classIndex).getClassName(), students);
                        classIndex++;
                        loadClassStudents();
                    } else {
                        progressHud.dismiss();
                        ToastUtils.showShort("获取数据失败，请稍后重试!");
                    }
                }

                @Override
                public void onFail(String error) {
                    progressHud.dismiss();
                    ToastUtils.showShort("获取数据失败，请稍后重试!");
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // The HUD is dismissed, and the picker opens 500 ms later through a post on
            // viewCountView.
            progressHud.dismiss();
            viewCountView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSelectStudentPopup();
                }
            }, 500);
        }
    }

    /**
     * First step of the picker chain: shows a progress HUD, loads the students allowed to watch,
     * then moves on to loadClasses. The HUD stays up until the chain finishes or fails.
     */
    private void loadStudents() {
        progressHud.setLabel("正在获取数据...").setCancellable(false).show();
        CloudApiCalls.loadWatchStudents(courseId, new LgyResultCallback<Result<List<StudentBean>>>() {
            @Override
            public void onSuccess(Result<List<StudentBean>> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    selectedStudents.addAll(result.getData());
                    loadClasses();
                } else {
                    progressHud.dismiss();
                    ToastUtils.showShort("获取数据失败，请稍后重试!");
                }
            }

            @Override
            public void onFail(String error) {
                progressHud.dismiss();
                ToastUtils.showShort("获取数据失败，请稍后重试!");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showSelectStudentPopup() {
        // Creates the picker once, with classStudentMap, and reuses it on later taps.
        if (selectStudentPopup == null) {
            selectStudentPopup = new PopupMicroCourseSelectStudent(getApplicationContext(), classStudentMap,
                    new PopupMicroCourseSelectStudent.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming replaces selectedStudents with the picker's choice and
                            // resets the shown count to 0 over the new total, then saves the
                            // course with those students. For example, five students give "0/5"
                            // with the "0" greyed.
                            selectedStudents = selectStudentPopup.getSelectedStudents();
                            String seeNum = 0 + "/" + selectedStudents.size();
                            SpannableString ss = new SpannableString(seeNum);
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
                                    seeNum.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewCountView.setText(ss);
                            uploadMicroCourse();
                        }
                    });
        }
        selectStudentPopup.showPopupWindow();
    }

    /**
     * Joins the picked students' ids with commas and drops the trailing one: ids a, b, c give
     * "a,b,c", and no students give an empty string. The course is then saved as JSON, with the
     * current user as teacher and release and limit types of "1".
     */
    private void uploadMicroCourse() {
        remindUserIds = "";
        for (StudentBean bean : selectedStudents) {
            remindUserIds += bean.getUserId() + ",";
        }
        if (!TextUtils.isEmpty(remindUserIds)) {
            remindUserIds = remindUserIds.substring(0, remindUserIds.length() - 1);
        }
        MicroCourseUploadBodyBean microCourseUploadBodyBean = new MicroCourseUploadBodyBean();

        microCourseUploadBodyBean.setCourseId(excellentCourse.getCourseId());
        microCourseUploadBodyBean.setCourseName(excellentCourse.getCourseName());
        microCourseUploadBodyBean.setCoverImg(excellentCourse.getCoverImg());
        microCourseUploadBodyBean.setIntroInfo(excellentCourse.getIntroInfo());
        microCourseUploadBodyBean.setTeacherId(CurrentUser.UserID);
        microCourseUploadBodyBean.setTeacherName(CurrentUser.UserName);
        microCourseUploadBodyBean.setSchoolId(CurrentUser.SchoolID);
        microCourseUploadBodyBean.setReleaseType(1 + "");
        microCourseUploadBodyBean.setLimitType(1 + "");
        microCourseUploadBodyBean.setRemindUserId(remindUserIds);

        CloudApiCalls.updateMicroCourse(new Gson().toJson(microCourseUploadBodyBean),
                new LgyResultCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        // On a zero code it sends the reminder, which now has remindUserIds set,
                        // and reloads the unwatched page. That page exists because setupTabs hides
                        // the select button from anyone but the teacher.
                        if (result.getCode() == 0) {
                            sendUrgeMessage(courseId);
                            unwatchedFragment.reload();
                        } else {
                            ToastUtils.showShort("更新失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtils.showShort("更新失败 " + error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Records a visit with the watched seconds and does nothing before courseInfo loads. The type
     * flag is 1 with internet and 0 without, and the type falls back to the course tag on servers
     * below 6411. historyId from an earlier success is sent back, and a successful reply replaces
     * it with the returned id. It is called with 0 when the course loads and with the elapsed
     * seconds from onDestroy.
     */
    private void addBrowseHistory(int playDuration) {
        if (courseInfo == null) {
            return;
        }
        AppLog.e("addBrowseHistory " + playDuration + " coursetype " + courseInfo.getCourseType());
        String courseId = courseInfo.getCourseID();
        int type = courseInfo.getCourseType();
        if (ConstDefine.SERVER_VERSION < 6411) {
            type = courseInfo.getCourseTag();
        }
        HistoryBean historyBean = new HistoryBean(courseId, type, ConstDefine.isInternet ? 1 : 0, playDuration,
                historyId, courseInfo.getCourseName(), courseInfo.getTeacherID(), courseInfo.getTeacherName());
        CloudApiCalls.addBrowseHistory(historyBean.getCourseid(), historyBean.getTypeFlag(), historyBean.getDuration(),
                historyBean.getScanid(), courseInfo.getCourseName(), courseInfo.getTeacherID(), courseInfo.getTeacherName(),
                new LgyResultCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        if (result != null && result.getCode() == 0) {
                            historyId = result.getData();
                            AppLog.info("addBrowseHistory >>>success");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
