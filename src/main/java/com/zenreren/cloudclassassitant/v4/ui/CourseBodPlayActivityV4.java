/*
 * Runs the on-demand playback screen for one recorded course. onCreate binds the views, and init
 * reads the course id and type from the intent, creates the player, wires its listeners and starts
 * a one-second progress tick. loadCourseInfo then fills the header, builds the tabs and the
 * comment fragment, records a browse entry and calls loadResources, which filters the attachments
 * into a playlist that the selector popup and playResource share. PlayHandler drives the progress
 * updates (message 1) and hides the control bar on a timer (message 2), and the seek bar works on
 * a 0 to 1000 scale. onDestroy releases the player and reports the seconds watched.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.ToolUtils;
import com.zenreren.cloudclassassitant.v4.common.JPushType;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;
import com.zenreren.cloudclassassitant.v4.bean.HistoryBean;
import com.zenreren.cloudclassassitant.v4.bean.SelectItemBean;
import com.zenreren.cloudclassassitant.v4.fragment.CommentFragmentV5;
import com.zenreren.cloudclassassitant.v4.fragment.CommentFragmentV522;
import com.zenreren.cloudclassassitant.v4.fragment.ResourceFragmentV5;
import com.zenreren.cloudclassassitant.v4.fragment.TeacherTaskFragmentV523;
import com.zenreren.cloudclassassitant.v4.view.PopupSelectBottomV523;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.cloudclassassitant.view.MarqueeTextView;

import logging.AppLog;
import alratia.api.CloudApiCalls;
import com.zenreren.ijkvideoviewlib.VideoPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import request.RequestCanceler;
import course.CourseKindHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/*
	Describe：点播播放界面
 */
public class CourseBodPlayActivityV4 extends BaseActivity implements View.OnClickListener
{


	/**
	 * Read from the "courseID" extra in init and passed to the attachment request and the resource
	 * fragment.
	 */
	private String courseId;
	/**
	 * Stays null until loadCourseInfo succeeds. onClick guards the thumb, favourite and follow
	 * buttons against null, but the other methods that read it assume it is already set.
	 */
	private CourseInfoBean courseInfo;
	private VideoPlayer player;
	// 状态
	private List<CourseResourceBean> resourceList = new ArrayList<>();
	/**
	 * Holds the first raw attachment entry, taken before filtering. onResume restarts playback
	 * only when this is non-null.
	 */
	private CourseResourceBean currentResource;
	/**
	 * Set in milliseconds during a drag on the internet path.
	 */
	private long currentPosition = 0;
	/**
	 * Stays -1 until the first updateProgress call reads the player. The seek formulas multiply
	 * the progress by this value.
	 */
	private long duration = -1;

	// Tab 相关
	private final String[] tabTitles = {"上课资料", "课后作业"};
	/**
	 * Backs PlayPagerAdapter. Its order matches tabTitles, so position 0 is the resource tab.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private List<SelectItemBean> selectItems;
	private SelectItemBean selectedItem;
	private boolean initialized = false;
	private PopupSelectBottomV523 selectPopup;

	// Handler
	private final PlayHandler playHandler = new PlayHandler(this);
	/**
	 * Set in onCreate. onDestroy reports the time since then as the viewing duration.
	 */
	private long startTime;
	/**
	 * Empty until the first addBrowseHistory call succeeds. After that it holds the id the server
	 * returned, which the later call from onDestroy sends back as the scan id.
	 */
	private String browseHistoryId = "";
	/**
	 * Set true only by the play/pause button. It stops onResume from restarting playback the user
	 * paused on purpose.
	 */
	private boolean userPaused = false;
	private CommentFragmentV5 commentFragmentV5;
	private CommentFragmentV522 commentFragmentV522;
	private int courseType;

	// 状态变量
	private int mediaType;
	/**
	 * Taken from the first resource with no path flag and a non-empty URL, or from the last entry
	 * with path flag "4". The size feeds the mobile-data prompt and the size-based seek.
	 */
	private String firstResourceUrl;
	private long firstResourceSize;

	/**
	 * Signed CDN address built in playResource. The continue button plays it, and the size-based
	 * seek adds a start parameter to it.
	 */
	private String cdnPlayUrl;
	/**
	 * True from the start of a seek-bar drag until its end, so the one-second tick does not pull
	 * the thumb back while the user is dragging.
	 */
	private boolean isSeeking;

	// 记录添加课程浏览历史
	private void addBrowseHistory(int duration)
	{
		// Called with 0 from setupTabs and with the seconds watched from onDestroy. It returns
		// without sending anything if the course info never loaded.
		if (courseInfo == null) return;
		AppLog.e("addBrowseHistory " + duration + " coursetype " + courseInfo.getCourseType());
		String courseId = courseInfo.getCourseID();
		int courseType = courseInfo.getCourseType();
		// Servers older than 6411 expect the course tag, and newer ones expect the course type.
		// setupTabs picks the same value by the same rule.
		int typeFlag = ConstDefine.SERVER_VERSION < 6411 ? courseInfo.getCourseTag() : courseType;
		int isInternet = ConstDefine.isInternet ? 1 : 0;

		HistoryBean bean = new HistoryBean(courseId, typeFlag, isInternet, duration, browseHistoryId, courseInfo.getCourseName(), courseInfo.getTeacherID(), courseInfo.getTeacherName());

		CloudApiCalls.addBrowseHistory(bean.getCourseid(), bean.getTypeFlag(), bean.getDuration(), bean.getScanid(), courseInfo.getCourseName(), courseInfo.getTeacherID(), courseInfo.getTeacherName(), new LgyResultCallback<Result<String>>()
		{
			@Override
			public void onSuccess( Result<String> data )
			{
				if (data != null && data.getCode() == 0)
				{
					// Only a code of 0 stores the id. A failure keeps the previous id, which is
					// empty before the first success.
					browseHistoryId = data.getData();
					AppLog.log("addBrowseHistory >>>success");
				}
			}

			@Override
			public void onComplete()
			{
			}

			@Override
			public void onFail( String msg )
			{
			}
		});
	}

	private PlayPagerAdapter pagerAdapter;
	private ConstraintLayout controlBar;
	/**
	 * A tap on this view toggles controlBar (see setupTouchOverlay).
	 */
	private View touchOverlay;

	private MarqueeTextView titleText;

	private void handleResources( Result<List<CourseResourceBean>> recordList )
	{
		// This call also appends the kept entries to resourceList, so both lists are ready when
		// the check below runs.
		List<String> titles = buildPlaylistTitles(recordList.getData());

		// On success it builds the selector and plays index 0. Otherwise it shows player status -1
		// and hides the loading views and the control bar, which is the same error state used
		// elsewhere.
		if (resourceList.size() > 0 && !titles.isEmpty())
		{
			setupSelector(titles);
			playResource(titles.get(0), 0);
		} else
		{

			// 兜底：没有可播放的资源
			loadingProgress.setVisibility(View.GONE);
			player.showStatus(-1);
			loadingView.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
			controlBar.setVisibility(View.GONE);
		}

	}

	//播放控制栏显示动画
	private Animation slideInFromBottom()
	{
		// Moves the bar up from one full bar height below its place to its place in 250 ms.
		// setFillAfter keeps it at the end position.
		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f,      // 起点：屏幕外下方
			Animation.RELATIVE_TO_SELF, 0.0f       // 终点：屏幕底部
		);
		anim.setDuration(250);
		anim.setFillAfter(true);
		return anim;
	}

	//播放控制栏隐藏动画
	private Animation slideOutToBottom()
	{
		// The reverse motion: the bar moves from its place down by its own height.
		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f
		);
		anim.setDuration(250);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * Keeps only entries whose resFlag is 1. An entry with no path flag is kept only if it has a
	 * URL, and its title is the file name of the decoded URL. Path flags "1" to "4" use the entry
	 * name, "5" to "7" use fixed labels, and any other flag is dropped. Example: [resFlag 0], [no
	 * flag, url X], [flag "5"], [flag "9"] gives titles [name of X, 教师特写] and two new resourceList
	 * entries.
	 */
	private List<String> buildPlaylistTitles( List<CourseResourceBean> recordList )
	{
		List<String> titles = new LinkedList<>();

		if (recordList == null || recordList.isEmpty()) return titles;

		for (CourseResourceBean data : recordList)
		{//过滤无用资源
			if (data.getResFlag() != 1) continue;
			// The title count is taken before the branches, so the check below adds the resource
			// only when a branch added a title. This keeps the title and resource indexes aligned.
			int titleCount = titles.size();
			if (TextUtils.isEmpty(data.getPathFlag()))
			{

				if (!TextUtils.isEmpty(data.getUrl()))
				{
					titles.add(FileUtils.getFileName(ToolUtils.decodeJson(data.getUrl())));
					resourceList.add(data);
					// Only the first entry with no path flag sets the first-resource fields. The
					// "4" branch below overwrites them whatever they hold.
					if (TextUtils.isEmpty(firstResourceUrl))
					{

						firstResourceUrl = data.getUrl();
						firstResourceSize = data.getSize();
					}

				}
				continue;
			}

			if (data.getPathFlag().equals("1"))
			{
				titles.add(data.getName());

			} else if (data.getPathFlag().equals("2"))
			{
				titles.add(data.getName());

			} else if (data.getPathFlag().equals("3"))
			{
				titles.add(data.getName());
			} else if (data.getPathFlag().equals("4"))
			{
				titles.add(data.getName());
				// Assigned with no emptiness check, so the last "4" entry wins over earlier
				// values.
				firstResourceUrl = data.getUrl();
				firstResourceSize = data.getSize();

			} else if (data.getPathFlag().equals("5"))
			{//教师特写
				titles.add("教师特写");

			} else if (data.getPathFlag().equals("6"))
			{//学生特写
				titles.add("学生特写");

			} else if (data.getPathFlag().equals("7"))
			{//板书摄像
				titles.add("板书");
			}
			if (titles.size() > titleCount) resourceList.add(data);
		}

		return titles;
	}

	// 启动方法
	public static void start( Context context, String courseID, int courseType )
	{
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
		Intent intent = new Intent(context, CourseBodPlayActivityV4.class);
		intent.putExtra("courseID", courseID);
		intent.putExtra("courseType", courseType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	private void init()
	{
		// Must run after initView, because the listener calls below use the fields that initView
		// finds. The course type defaults to 1 when the extra is missing.
		courseId = getIntent().getStringExtra("courseID");
		courseType = getIntent().getIntExtra("courseType", 1);
		player = new VideoPlayer(this, false);

		// 绑定基本事件
		thumbButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);


		// The bar stays disabled until playResource starts a URL. A maximum of 1000 makes the
		// progress a per-mille of the duration.
		seekBar.setEnabled(false);
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		// Starts message 1, which PlayHandler sends again every second.
		playHandler.sendEmptyMessageDelayed(1, 1000);
		topEmptyView.startAnim();
		bottomEmptyView.startAnim();
		setupPlayerListeners();
		setupTouchOverlay();
		// Runs last. Everything after this point continues in the network callbacks.
		loadCourseInfo();

	}

	private void initView()
	{
		headerLayout = findViewById(R.id.header_ll);
		loadingProgress = findViewById(R.id.loading_progress);
		viewPager = findViewById(R.id.viewpager);
		footerLayout = findViewById(R.id.footer_layout);
		tabLayout = findViewById(R.id.tab);
		courseNameText = findViewById(R.id.course_name_text);
		teacherAvatar = findViewById(R.id.profile_icon);
		teacherNameText = findViewById(R.id.teacher_name_text);
		// This id comes from another module's R class, not from this app's R.
		startTimeText = findViewById(com.frank.videoedit.R.id.tv_time);
		thumbButton = findViewById(R.id.thumb_text);
		seeNumText = findViewById(R.id.see_num_text);
		favButton = findViewById(R.id.fav_text);
		commentContainer = findViewById(R.id.fragment_container);
		followButton = findViewById(R.id.follow_text);
		touchOverlay = findViewById(R.id.touch_overlay);
		backButton = findViewById(R.id.back_button);
		controlBar = findViewById(R.id.control_bar);
		loadingView = findViewById(R.id.loading_layout);
		playPauseButton = findViewById(R.id.play_pause_button);
		currentTimeText = findViewById(R.id.current_time_text);
		seekBar = findViewById(R.id.seek_bar);
		durationText = findViewById(R.id.duration_text);
		titleText = findViewById(R.id.title_text);
		fullscreenButton = findViewById(R.id.fullscreen_button);
		mobileNetworkLayout = findViewById(R.id.layout_mobile_play);
		mobileNetworkText = findViewById(R.id.mobile_network_text);
		continueButton = findViewById(R.id.iv_go);
		extraTabContainer = findViewById(R.id.extra_tab_container);
		topEmptyView = findViewById(R.id.empty_top);
		bottomEmptyView = findViewById(R.id.empty_bot);

	}

	private EmptyView topEmptyView;
	private EmptyView bottomEmptyView;
	private FrameLayout extraTabContainer;


	private ViewPager viewPager;
	private ConstraintLayout footerLayout;
	private SlidingTabLayout tabLayout;
	private TextView courseNameText;
	private CircleImageView teacherAvatar;
	private TextView teacherNameText;
	private TextView startTimeText;
	private TextView thumbButton;
	private TextView seeNumText;

	private FrameLayout commentContainer;
	private TextView favButton;
	private SuperTextView followButton;
	private ImageView backButton;
	private ImageView playPauseButton;
	private TextView currentTimeText;
	private SeekBar seekBar;
	private ConstraintLayout headerLayout;
	private TextView durationText;
	private ImageView fullscreenButton;
	private View loadingView;
	private ProgressBar loadingProgress;
	private ConstraintLayout mobileNetworkLayout;
	private TextView mobileNetworkText;
	private ImageView continueButton;

	private String formatTime( long ms )
	{
		// Integer division yields whole seconds. Example: 3725000 ms gives h=1, m=2, s=5, so
		// "01:02:05". 65000 ms gives "01:05". A duration of -1 gives 0 seconds, so "00:00".
		int sec = (int) (ms / 1000);
		int s = sec % 60;
		int m = (sec / 60) % 60;
		int h = sec / 3600;
		if (h > 0)
			return String.format("%02d:%02d:%02d", h, m, s);
		return String.format("%02d:%02d", m, s);
	}

	private void loadResources()
	{

		// The course type is sent only to servers at version 6400 or later. Older servers get an
		// empty string.
		String courseTypeStr = "";
		if (ConstDefine.SERVER_VERSION >= 6400)
		{

			courseTypeStr += courseInfo.getCourseType();
		}

		//取资源接口
		CloudApiCalls.loadCourseAttachment(courseId, courseTypeStr, new LgyResultCallback<Result<List<CourseResourceBean>>>()
		{
			@Override
			public void onSuccess( Result<List<CourseResourceBean>> data )
			{
				// Code 0 with an empty list still goes to handleResources, which then falls back
				// to the error state.
				if (data.getCode() == 0 && data.getData() != null)
				{
					if (!data.getData().isEmpty())
					{
						currentResource = data.getData().get(0);
					}
					handleResources(data);
				} else
				{

					// A non-zero code or null data shows the same error state as a network
					// failure.
					player.showStatus(-1);
					loadingView.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
					controlBar.setVisibility(View.GONE);

				}
			}

			@Override
			public void onComplete()
			{
			}

			@Override
			public void onFail( String msg )
			{
				ToastUtils.showShort(msg);
				if (player != null)
				{
					player.showStatus(-1);
				}
				loadingView.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				controlBar.setVisibility(View.GONE);
			}
		});

	}

	// Tab 设置
	private void setupTabs()
	{
		// The info callback can arrive after finish(), and in that case no fragments are added.
		if (isFinishing())
		{
			return;
		}

		String courseTypeStr = "";
		if (ConstDefine.SERVER_VERSION >= 6400)
		{
			courseTypeStr += courseInfo.getCourseType();
		}

		int courseTag = courseInfo.getCourseType();
		courseTag = ConstDefine.SERVER_VERSION < 6411 ? courseInfo.getCourseTag() : courseTag;
		// Kind 3 gets only the resource tab and keeps the extra container visible. Any other kind
		// gets the resource and homework tabs, and the container is hidden.
		if (CourseKindHelper.getCourseKind(courseTag) == 3)
		{
			//资料
			ResourceFragmentV5 resFrag = ResourceFragmentV5.newInstance(courseId, courseTypeStr);
			fragments.add(resFrag);

			tabLayout.setIndicatorColor(getResources().getColor(com.zenreren.useraccount.R.color.white));
			pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setViewPager(viewPager);
		} else
		{
			extraTabContainer.setVisibility(View.GONE);

			ResourceFragmentV5 resFrag = ResourceFragmentV5.newInstance(courseId, courseTypeStr);
			TeacherTaskFragmentV523 taskFrag = TeacherTaskFragmentV523.newInstance(courseInfo);

			fragments.add(resFrag);
			fragments.add(taskFrag);

			pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);

			tabLayout.setViewPager(viewPager);
		}

		// 评论区
		if (ConstDefine.SERVER_VERSION >= 6400)
		{
			commentFragmentV522 = new CommentFragmentV522();
			commentFragmentV522.setCourseInfo(courseInfo);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commentFragmentV522).commit();
		} else
		{
			commentFragmentV5 = new CommentFragmentV5();
			commentFragmentV5.setCourseInfo(courseInfo);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commentFragmentV5).commit();
		}

		// First browse record, with a duration of 0. The closing record is sent from onDestroy.
		addBrowseHistory(0);

	}

	/**
	 * Reads the shared fragments list each time. getPageTitle indexes the two-entry tabTitles,
	 * which covers the one or two fragments setupTabs adds.
	 */
	private class PlayPagerAdapter extends FragmentPagerAdapter
	{

		public PlayPagerAdapter( @NonNull FragmentManager fm )
		{
			super(fm);
		}

		@NonNull
		@Override
		public Fragment getItem( int position )
		{
			return fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return fragments.size();
		}

		@Nullable
		@Override
		public CharSequence getPageTitle( int position )
		{
			return tabTitles[position];
		}
	}

	// 播放器监听
	private void setupPlayerListeners()
	{
		player.setOnErrorListener(new VideoPlayer.OnErrorListener()
		{
			@Override
			public void onError( int what, int extra )
			{

				// Status -1 is the same error display used when the resources fail to load.
				player.showStatus(-1);
				loadingView.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				controlBar.setVisibility(View.GONE);

			}
		}).setOnCompleteListener(new Runnable()
		{
			@Override
			public void run()
			{
				// Shows the same icon the play/pause button shows after a user pause.
				playPauseButton.setImageResource(2131231661);
			}
		}).setOnInfoListener(new VideoPlayer.OnInfoListener()
		{
			@Override
			public void onInfo( int what, int extra )
			{
				// 3：视频开始渲染
				if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
				{
					loadingView.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
				}
			}
		});

		player.setOnControlPanelVisibilityChangeListener(new VideoPlayer.OnControlPanelVisibilityChangeListener()
		{
			@Override
			public void onVisibilityChange( boolean isVisibility )
			{
				AppLog.e(isVisibility);
				if (isVisibility == false)
				{
					// The bar is set to GONE before the slide-out starts.
					controlBar.setVisibility(View.GONE);
					Animation anim = slideOutToBottom();

					controlBar.startAnimation(anim);
					anim.start();

				} else
				{
					controlBar.setVisibility(View.VISIBLE);
					Animation anim = slideInFromBottom();

					controlBar.startAnimation(anim);
					anim.start();
				}

			}
		});

	}

	// 选集设置
	private void setupSelector( List<String> titles )
	{
		// Each item's value is its index as a string. The first item starts as the selection.
		selectItems = new ArrayList<>();
		for (int i = 0; i < titles.size(); i++)
		{
			selectItems.add(new SelectItemBean(titles.get(i), i + ""));
		}
		selectedItem = selectItems.get(0);
		AppLog.e("mlistSelectItemBean.indexOf(s) " + selectItems.indexOf(selectedItem));
		selectPopup = new PopupSelectBottomV523(getApplicationContext(), selectItems, selectedItem, new PopupSelectBottomV523.OnSelectListener()
		{
			@Override
			public void onSelect( SelectItemBean bean )
			{

				selectedItem = bean;
				// Picking the title already shown only records the selection and does not restart
				// playback.
				if (titleText.getText().equals(bean.getName()) == false)
				{
					//切换资源
					int current = selectItems.indexOf(bean);
					AppLog.e(titleText.getText() + "  " + titles.get(current) + ToolUtils.transEncodeUrl(ToolUtils.decodeJson(resourceList.get(current).getUrl())));
					titleText.setText(titles.get(current));
					// Sets the same icon the seek bar sets when a drag ends.
					playPauseButton.setImageResource(2131231436);
					playResource(titles.get(current), current);
					// Refreshes the popup so it marks the new selection.
					selectPopup.updateData(selectItems, selectedItem);

				}
			}
		});
	}

	// 播放指定资源
	private void playResource( String title, int current )
	{

		// Picks the URL in one of three ways. On the LAN it plays the decoded resource URL. On the
		// internet, when the CDN lock is on, CDN params exist and usage time is positive, it plays
		// a signed CDN URL. Otherwise it plays the resource's outer HTTP URL.
		if (!ConstDefine.isInternet)
		{
			// 局域网播放
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);

			if (player != null)
			{
				player.play(ToolUtils.transEncodeUrl(ToolUtils.decodeJson(resourceList.get(current).getUrl())));

			}
			seekBar.setEnabled(true);

		} else
		{    //外网

			if (ConstDefine.CDN_LOCK_ABLE && courseInfo.getCdnParams() != null && ConstDefine.CDN_USAAGE_TIME > 0)
			{//CDN锁开启，判断是否走外网CDN

				long cdnTimeRemaining = ConstDefine.CDN_USAAGE_TIME;

				if (cdnTimeRemaining > 0)
				{
					titleText.setText(title);

					cdnPlayUrl = ToolUtils.analyseBodCdnUrl(resourceList.get(current).getUrl(), courseInfo.getCdnParams().getValidTime(), courseInfo.getCdnParams().getAuthKey(), courseInfo.getCdnParams().getDomainName());
					AppLog.log("外网-->" + cdnPlayUrl);
					// On mobile data, playback waits for the continue button (iv_go), and the seek
					// bar stays disabled until then.
					if (NetworkUtils.isMobileData())
					{
						//移动网络提示
						mobileNetworkText.setText("您正在使用移动网络，当前视频" + Formatter.formatFileSize(getApplicationContext(), firstResourceSize));
						mobileNetworkLayout.setVisibility(View.VISIBLE);
						controlBar.setVisibility(View.GONE);

					} else
					{
						if (player != null)
						{
							player.play(cdnPlayUrl);

						}
						seekBar.setEnabled(true);

					}
				} else
				{
					showDisconnectDialog("视频加速时长不足,请联系管理员!");

				}

			} else
			{

				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);

				if (player != null)
				{
					player.play(ToolUtils.transEncodeUrl(ToolUtils.decodeJson(resourceList.get(current).getUrlList().getOuterHttp())));

				}
				seekBar.setEnabled(true);

			}

		}

	}

	// 进度条监听
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		// Set only while the user drags, and read when the finger lifts.
		private long seekPosition;

		@Override
		public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
		{
			if (fromUser)
			{
				if (ConstDefine.isInternet)
				{    //更新进度条
					// Both products are computed as long, so they cannot overflow int before the
					// division. Size example: 50,000,000 bytes at progress 250 gives 12,500,000.
					// Time example: 600000 ms at progress 250 gives 150000 ms.
					if (mediaType == 2)
					{
						seekPosition = (long) (firstResourceSize * progress * 1.0 / 1000);
					} else
					{
						seekPosition = (duration * progress / 1000);

					}
					// The time label always follows the time position, even when the seek target
					// is measured in bytes.
					currentPosition = duration * progress / 1000;
					currentTimeText.setText(formatTime(currentPosition));
					AppLog.e("mcurrentTime " + currentPosition + " mduration " + duration);

				} else
				{

					// On the LAN the seek is always by time, and the label shows the target while
					// the user drags.
					seekPosition = (duration * progress / 1000);
					currentTimeText.setText(formatTime(seekPosition));
					AppLog.e(seekPosition + " " + "mGiraffePlayer.getDuration() " + player.getDuration() + " progress " + progress);
				}
			}
		}

		@Override
		public void onStartTrackingTouch( SeekBar seekBar )
		{
			isSeeking = true;
			// Cancels any pending auto-hide so the bar stays up during the drag, and pauses the
			// player until the finger lifts.
			playHandler.removeMessages(2);
			player.pause();
		}

		@Override
		public void onStopTrackingTouch( SeekBar seekBar )
		{
			AppLog.e("onStopTrackingTouch: processpercent " + seekPosition);

			if (!ConstDefine.isInternet)
			{    //内网

				//内网点播
				player.seekTo((int) seekPosition, false);
				player.start();

			} else
			{
				if (mediaType == 2)
				{
					//外网：带起始位置重新拉流
					player.play(appendStartTimeParam(cdnPlayUrl, seekPosition));
				} else
				{
					//外网点播
					player.seekTo((int) seekPosition, false);
					player.start();
				}
			}

			// Playback resumes whatever state it was in before the drag, and the bar hides again
			// after 5 seconds.
			playPauseButton.setImageResource(2131231436);
			isSeeking = false;
			playHandler.sendEmptyMessageDelayed(2, 5000);

		}
	};

	// 更新收藏数量显示
	private void updateFavCount()
	{
		// Negative counts are shown as 0.
		favButton.setText((courseInfo.getFavNum() >= 0 ? courseInfo.getFavNum() : 0) + "");
	}

	private void refreshStatusIcons()
	{
		// 刷新关注、收藏、点赞图标状态
		if (courseInfo.getFollowStatus() == 1)
		{
			// Only the fav and thumb icons for the active state are set here. The toggle methods
			// set the inactive icons themselves.
			followButton.setText("已关注");
			followButton.setSolid(Color.parseColor("#e5f5ff"));
			followButton.setStrokeWidth(0);
		} else
		{

			followButton.setText("+关注");
			followButton.setStrokeColor(Color.parseColor("#0099ff"));
			followButton.setSolid(getResources().getColor(com.zenreren.useraccount.R.color.white));
			followButton.setStrokeWidth(SizeUtils.dp2px(1));
		}

		if (courseInfo.isFav() == 1)
		{
			favButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231244), null, null, null);
		}

		if (courseInfo.getIsThumb() == 1)
		{
			thumbButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231357), null, null, null);
		}
	}

	// Handler 更新进度
	private long updateProgress()
	{
		// Returns 0 during a drag without touching the UI. Example: position 150000 and duration
		// 600000 set the progress to 250. A duration of 0 or less leaves the bar as it is, but the
		// labels are still updated.
		if (isSeeking) return 0;
		long pos = player.getCurrentPosition();
		duration = player.getDuration();
		if (seekBar != null && duration > 0)
		{
			seekBar.setProgress((int) (1000 * pos / duration));
		}
		currentTimeText.setText(formatTime(pos));
		durationText.setText(formatTime(duration));
		return pos;
	}

	/**
	 * Static, with a WeakReference, so queued messages do not keep a finished activity alive. Once
	 * the activity is gone, messages are ignored.
	 */
	private static class PlayHandler extends Handler
	{
		private final WeakReference<CourseBodPlayActivityV4> activity;

		public PlayHandler( CourseBodPlayActivityV4 owner )
		{
			activity = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage( Message msg )
		{
			CourseBodPlayActivityV4 act = activity.get();
			if (act == null) return;
			switch (msg.what)
			{
				case 1:
					act.updateProgress();
					// Sends itself again every second. onDestroy's removeCallbacksAndMessages ends
					// the loop.
					sendMessageDelayed(obtainMessage(1), 1000);
					break;


				case 2:
					// Hides the bar at once, with no slide animation.
					act.controlBar.setVisibility(View.GONE);
					break;

			}
		}
	}

	// 点击事件
	@Override
	public void onClick( View v )
	{
		// Before the course info arrives, only the three course-bound buttons are ignored. The
		// others work normally.
		if (courseInfo == null && (v.getId() == R.id.thumb_text || v.getId() == R.id.fav_text || v.getId() == R.id.follow_text)) return;
		if (v.getId() == R.id.thumb_text)
		{
			// 点赞
			if (courseInfo.getIsThumb() == 1)
			{
				toggleThumb(false);
			} else
			{
				toggleThumb(true);
			}
		} else if (v.getId() == R.id.fav_text)
		{
			// 收藏
			if (courseInfo.isFav() == 1)
			{
				toggleFav(false);

			} else
			{
				toggleFav(true);
			}
		} else if (v.getId() == R.id.follow_text)
		{
			// 关注
			if (courseInfo.getFollowStatus() == 1)
			{
				toggleFollow(false);

			} else
			{
				toggleFollow(true);
			}
		} else if (v.getId() == R.id.back_button)
		{
			// When the header is hidden (the fullscreen layout), back restores it instead of
			// closing the screen.
			if (headerLayout.getVisibility() == View.VISIBLE)
			{
				finish();
			} else
			{
				headerLayout.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.VISIBLE);
				fullscreenButton.setImageResource(2131231322);
			}
		} else if (v.getId() == R.id.fullscreen_button)
		{
			// Only toggles the header and footer and swaps the icon. The screen orientation is not
			// touched here.
			if (headerLayout.getVisibility() == View.VISIBLE)
			{

				headerLayout.setVisibility(View.GONE);
				footerLayout.setVisibility(View.GONE);
				fullscreenButton.setImageResource(2131231427);
			} else
			{
				headerLayout.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.VISIBLE);
				fullscreenButton.setImageResource(2131231322);
			}
		} else if (v.getId() == R.id.title_text)
		{
			// The popup exists only after resources have loaded and setupSelector has run.
			if (selectPopup != null && !selectPopup.isShowing())
			{
				selectPopup.showPopupWindow();
			}
		} else if (v.getId() == R.id.play_pause_button)
		{
			if (player.isPlaying())
			{
				// userPaused tells onResume not to restart playback the user stopped.
				userPaused = true;
				playPauseButton.setImageResource(2131231661);
				player.pause();
			} else
			{
				userPaused = false;
				playPauseButton.setImageResource(2131231655);
				player.start();
			}
		}else if (v.getId() == R.id.iv_go)
		{
			AppLog.e(cdnPlayUrl);
			// Continues after the mobile-data prompt by playing the saved CDN URL and showing the
			// controls.
			mobileNetworkLayout.setVisibility(View.GONE);
			player.play(cdnPlayUrl);
			seekBar.setEnabled(true);
			controlBar.setVisibility(View.VISIBLE);
		}

	}

	private void setupTouchOverlay()
	{
		// 添加点击监听器
		touchOverlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				AppLog.d();
				// 切换控制栏显示，显示后 5 秒自动隐藏
				if (controlBar.getVisibility() == View.VISIBLE)
				{
					playHandler.removeMessages(2);
					controlBar.setVisibility(View.GONE);
				} else
				{
					controlBar.setVisibility(View.VISIBLE);
					playHandler.sendEmptyMessageDelayed(2, 5000);
				}
			}
		});
	}

	// 结果反馈
	@Override
	protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only one of these fields is non-null, set by setupTabs.
		if (commentFragmentV5 != null)
		{
			commentFragmentV5.onActivityResult(requestCode, resultCode, data);
		}
		if (commentFragmentV522 != null)
		{
			commentFragmentV522.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override

	// 生命周期
	protected void onCreate( Bundle savedInstanceState )
	{
		// The layout and views must exist before init wires them. startTime is taken after init.
		super.onCreate(savedInstanceState);
		setContentView(2131492901);
		initView();
		init();
		startTime = System.currentTimeMillis();

	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AppLog.d();
		if (player != null)
		{

			// Listeners are cleared before release so that late player callbacks do not touch
			// views being torn down.
			player.setOnInfoListener(null);
			player.setOnErrorListener(null);
			player.setOnControlPanelVisibilityChangeListener(null);
			player.setOnCompleteListener(null);
			player.pause();
			player.release();
			player = null;
		}

		commentFragmentV5 = null;
		commentFragmentV522 = null;
		selectPopup = null;

		fragments.clear();

		seekBarListener = null;
		pagerAdapter = null;
		viewPager.setAdapter(null);
		seekBar.setOnSeekBarChangeListener(null);
		// Stops the progress loop and any pending auto-hide. Requests tagged "TAG_VIDEO_PLAY" are
		// then cancelled.
		playHandler.removeCallbacksAndMessages(null);
		RequestCanceler.getInstance().cancel("TAG_VIDEO_PLAY");
		// Elapsed whole seconds: 95400 ms gives 95. If the course info never loaded,
		// addBrowseHistory returns without sending.
		addBrowseHistory((int) ((System.currentTimeMillis() - startTime) / 1000));

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		//按home,后台暂停
		if (player != null && player.isPlaying())
		{
			player.pause();

		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Needs a loaded resource and no user pause before it restarts the player.
		if (player != null && !userPaused && !player.isPlaying() && currentResource != null)
		{

			player.start();

		}
	}

	public String appendStartTimeParam( String url, long seconds )
	{

		// Looks for ".flv?" first and then ".mp4?", and inserts "start=N&" just after the
		// five-character marker. Example: "a.flv?x=1" becomes "a.flv?start=30&x=1". If neither
		// marker is found, indexOf gives -1 and the text goes in at offset 4.
		if (url == null)
		{
			return null;
		}
		int index = 0;
		if (url.indexOf(".flv?") > 0)
		{
			index = url.indexOf(".flv?");
		} else
		{
			index = url.indexOf(".mp4?");

		}
		StringBuilder stringBuilder = new StringBuilder(url);
		stringBuilder.insert(index + 5, String.format("start=%d&", seconds));
		AppLog.e("insert: " + stringBuilder.toString());
		return stringBuilder.toString();

	}

	private void toggleFollow( boolean follow )
	{
		// Local state changes only when the server returns TRUE. A null or false result changes
		// nothing, and a failure is only logged.
		CloudApiCalls.followTeacher(courseInfo.getTeacherID(), follow, courseInfo.getTeacherName(), courseInfo.getTeacherHead(), courseInfo.getSubjectId(), courseInfo.getSubjectName(), courseInfo.getGradeId(), courseInfo.getGradeName(), new LgyResultCallback<Result<Boolean>>()
		{
			@Override
			public void onSuccess( Result<Boolean> data )
			{
				if (data != null && Boolean.TRUE.equals(data.getData()))
				{
					if (follow)
					{
						courseInfo.setFollowStatus(1);
						refreshStatusIcons();
						ToastUtils.showShort("关注成功");

					} else
					{
						courseInfo.setFollowStatus(0);
						refreshStatusIcons();
						ToastUtils.showShort("已取消关注");

					}
				}
			}

			@Override
			public void onFail( String msg )
			{
				AppLog.log(msg);
			}

			@Override
			public void onComplete()
			{

			}
		});
	}

	private void loadCourseInfo()
	{
		// The info request starts the load chain. A bad code or null data closes the screen.
		CloudApiCalls.loadCourseInfo(courseId, CurrentUser.UserID, courseType, new LgyResultCallback<Result<CourseInfoBean>>()
		{
			@Override
			public void onSuccess( Result<CourseInfoBean> data )
			{

				if (data.getCode() != 0 || data.getData() == null)
				{
					ToastUtils.showShort("课程信息为空");
					finish();

				} else
				{
					courseInfo = data.getData();
					courseNameText.setText(courseInfo.getCourseName());
					teacherNameText.setText(courseInfo.getTeacherName());
					thumbButton.setText("" + courseInfo.getThumbNum());
					seeNumText.setText(courseInfo.getSeeNum() + "");
					favButton.setText(courseInfo.getFavNum() + "");

					// 自己关注自己隐藏关注
					if (courseInfo.getTeacherID().equals(CurrentUser.UserID))
					{
						followButton.setVisibility(View.GONE);
					}
					refreshStatusIcons();
					// setupTabs reads courseInfo, so it must come after the assignment above.
					setupTabs();
					startTimeText.setText(ToolUtils.getStartTime(courseInfo.getStartTime()));
					// The time query makes the URL differ on each load, so an image cached under
					// an earlier URL is not matched.
					Glide.with(getApplicationContext()).load(courseInfo.getTeacherHead() + "?t=" + Calendar.getInstance().getTimeInMillis()).into(new SimpleTarget<Drawable>()
					{
						@Override
						public void onResourceReady( @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition )
						{
							// 将 Drawable 设置到 ImageView 上
							teacherAvatar.setImageDrawable(resource);
						}
					});

					// loadResources runs only on this success path.
					topEmptyView.stopAnim();
					bottomEmptyView.stopAnim();
					loadResources();

				}
			}

			@Override
			public void onFail( String msg )
			{
				AppLog.e(msg);
				ToastUtils.showShort(msg);
				// On failure both placeholders show an error and no resources are requested.
				topEmptyView.showNewError("获取数据失败");
				bottomEmptyView.showNewError("获取数据失败");
				loadingProgress.setVisibility(View.GONE);
				if (player != null)
				{
					player.showStatus(-1);

				}
			}

			@Override
			public void onComplete()
			{

			}
		});
	}

	private void toggleFav( boolean collect )
	{

		// The fav flag and count change only when the server returns TRUE. The count moves by
		// exactly one, and updateFavCount clamps it at 0 for display.
		CloudApiCalls.addCollection(courseInfo.getCourseID(), collect, courseType + "", courseInfo.getCourseName(), courseInfo.getTeacherID(), courseInfo.getTeacherName(), new LgyResultCallback<Result<Boolean>>()
		{
			@Override
			public void onSuccess( Result<Boolean> data )
			{
				if (data != null && Boolean.TRUE.equals(data.getData()))
				{
					if (collect)
					{
						courseInfo.setFav(1);
						courseInfo.setFavNum(courseInfo.getFavNum() + 1);
						updateFavCount();
						ToastUtils.showShort("收藏成功");

						favButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231244), null, null, null);

					} else
					{
						courseInfo.setFav(0);
						courseInfo.setFavNum(courseInfo.getFavNum() - 1);
						updateFavCount();
						favButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231245), null, null, null);
						ToastUtils.showShort("已取消收藏");

					}
				}
			}

			@Override
			public void onFail( String msg )
			{
				ToastUtils.showShort("收藏出错！");
			}

			@Override
			public void onComplete()
			{

			}
		});
	}

	private void toggleThumb( boolean thumbUp )
	{
		// Like toggleFav, but a successful thumb-up on someone else's course also sends a push
		// notice carrying the server's message.
		CloudApiCalls.addThumbUp(courseInfo.getCourseID(), thumbUp, courseType + "", courseInfo.getCourseName(), courseInfo.getTeacherID(), courseInfo.getTeacherName(), new LgyResultCallback<Result<Boolean>>()
		{
			@Override
			public void onSuccess( Result<Boolean> data )
			{
				if (data != null && Boolean.TRUE.equals(data.getData()))
				{
					if (thumbUp)
					{
						// 点赞成功
						courseInfo.setIsThumb(1);
						courseInfo.setThumbNum(courseInfo.getThumbNum() + 1);
						updateThumbCount();
						ToastUtils.showShort("点赞成功");
						if (!courseInfo.getTeacherID().equals(CurrentUser.UserID))
						{
							// 不是自己的课程
							sendThumbNotice(data.getMessage());
						}

					} else
					{
						courseInfo.setIsThumb(0);
						courseInfo.setThumbNum(courseInfo.getThumbNum() - 1);
						updateThumbCount();
						ToastUtils.showShort("已取消点赞");
					}

				}
			}

			@Override
			public void onFail( String msg )
			{
				ToastUtils.showShort("点赞出错！");
			}

			@Override
			public void onComplete()
			{

			}
		});
	}

	private void sendThumbNotice( String msg )
	{

		// Fire and forget: every callback is empty, so a failed notice is not reported.
		CloudApiCalls.loadPushMessages(msg, JPushType.PUSH_THUMB, 2, new LgyResultCallback<Result<String>>()
		{
			@Override
			public void onSuccess( Result<String> data )
			{

			}

			@Override
			public void onFail( String msg )
			{

			}

			@Override
			public void onComplete()
			{

			}
		});
	}

	private void updateThumbCount()
	{
		// Sets the icon for both states, unlike refreshStatusIcons, and shows a negative count as
		// 0.
		if (courseInfo.getIsThumb() == 1)
		{
			thumbButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231357), null, null, null);

		} else
		{
			thumbButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2131231356), null, null, null);
		}

		thumbButton.setText(((courseInfo.getThumbNum() >= 0 ? courseInfo.getThumbNum() : 0) + ""));

	}

	private void showDisconnectDialog( String msg )
	{
		// Both callbacks are empty, so the dialog only shows the message.
		DialogUtil.showDisconnectScreen(this, msg, new DialogUtil.DialogCallback()
		{
			@Override
			public void callCancel()
			{

			}

			@Override
			public void callSure()
			{

			}
		});
	}

}
