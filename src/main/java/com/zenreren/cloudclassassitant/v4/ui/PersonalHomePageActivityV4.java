/*
 * Shows another user's home page: name and photo from the launching intent, three counters from a
 * user-info request, a follow button, and a four-column grid of that user's courses loaded page by
 * page. start puts userID, userName and userPhoto as extras, and init reads them before any
 * request, because every call here uses userId. Course paging runs through SmartRefreshLayout: a
 * refresh restarts at page 1, and load-more asks for pageIndex. followState is written by
 * loadFollowState and toggleFollow and read by onClick to choose between follow and unfollow.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.v4.adapter.EliteCourseDetailItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.bean.TeacherInfoBean;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.useraccount.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import alratia.api.CloudApiCalls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import logging.AppLog;

/**
 * 用户个人主页
 */
public class PersonalHomePageActivityV4 extends BaseActivity implements View.OnClickListener {
    private TextView backView;
    private TextView headerText;
    private CircleImageView avatarImage;
    private TextView userNameText;
    private TextView schoolNameText;
    private TextView jobNumberText;
    private View lineView;
    private TextView thumbUpText;
    private TextView infoText;
    private TextView attentionText;
    private TextView fansText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView courseList;
    private EmptyView emptyView;
    private SuperTextView followButton;

    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * The next page to request, counting from 1. It advances only after a response that contains a
     * list.
     */
    private int pageIndex = 1;

    /**
     * 1 means the current user follows this person, 0 means they do not. It starts at 1, so a tap
     * before loadFollowState answers sends an unfollow request.
     */
    private int followState = 1;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.follow_button) {
            // For example, followState 1 gives toggleFollow(false), an unfollow request.
            // followState 0 gives toggleFollow(true), a follow request.
            toggleFollow(followState != 1);
        }
    }

    private void init() {
        // Items and adapter must exist before autoRefresh below, because loadCourses clears and
        // fills items.
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(ExcellentCourseBeanV4.class, new EliteCourseDetailItemViewBinderV4());
        adapter.setItems(items);
        courseList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        courseList.setAdapter(adapter);

        // These keys must match the ones start writes. If an extra is missing, its field is null.
        userId = getIntent().getStringExtra("userID");
        userName = getIntent().getStringExtra("userName");
        userPhoto = getIntent().getStringExtra("userPhoto");

        userNameText.setText(userName);

        Glide.with(getApplicationContext())
                .load(userPhoto)
                .into(avatarImage);
        // The school shown is the viewer's own, taken from CurrentUser, not the school of the user
        // being viewed.
        schoolNameText.setText(CurrentUser.SchoolName);


        backView.setOnClickListener(this);
        followButton.setOnClickListener(this);

        loadTeacherStats();

        // With automatic load-more off, the next page is requested only when the user pulls up at
        // the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCourses(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCourses(true);

            }
        });
        // Starts a refresh, which reaches onRefresh and so loadCourses(true) for the first page.
        refreshLayout.autoRefresh();

        loadFollowState();
    }

    private void initView() {
        backView = (TextView) findViewById(R.id.tv_back);
        headerText = (TextView) findViewById(R.id.tv_header);
        avatarImage = (CircleImageView) findViewById(R.id.img_avatar);
        userNameText = (TextView) findViewById(R.id.tv_userName);
        schoolNameText = (TextView) findViewById(R.id.tv_school);
        jobNumberText = (TextView) findViewById(R.id.tv_job);
        lineView = findViewById(R.id.view_line);
        thumbUpText = (TextView) findViewById(R.id.tv_thumb_up);
        infoText = (TextView) findViewById(R.id.tv_info);
        attentionText = (TextView) findViewById(R.id.tv_attention);
        fansText = (TextView) findViewById(R.id.tv_fans);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        courseList = (RecyclerView) findViewById(R.id.rl_content);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        followButton = (SuperTextView) findViewById(R.id.follow_button);
    }

    private Items items;
    private MultiTypeAdapter adapter;

    /**
     * The argument order is name, id, photo, which differs from the order of the putExtra calls.
     * NEW_TASK lets callers pass a context that is not an Activity.
     */
    public static void start(Context context,String userName, String userID,  String userPhoto) {
        Intent intent = new Intent(context, PersonalHomePageActivityV4.class);
        intent.putExtra("userID", userID);
        intent.putExtra("userName", userName);
        intent.putExtra("userPhoto", userPhoto);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Requests one page of 15 courses for userId. With refresh set, the page is reset to 1 and the
     * grid is emptied at once, before the request returns.
     */
    private void loadCourses(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }

        CloudApiCalls.loadTeacherRecordCourses(CurrentUser.SchoolID,
                "", "", pageIndex,
                15, userId,
                "", "1", "", new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {

                        // Both indicators are stopped on every response, because the same callback
                        // serves refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // A response with a nonzero code only stops the indicators and leaves the
                        // items and pageIndex as they were.
                        if (result.getCode() == 0) {
                            if (result.getData().getList() != null) {
                                emptyView.hide();
                                pageIndex++;
                                items.addAll(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null list shows the empty view only when nothing has loaded
                                // yet. A later page with no list keeps the courses already shown,
                                // and pageIndex stays put so the same page can be retried.
                                if (items.size() == 0) {
                                    emptyView.showEmpty("暂无数据");
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Passing false marks the refresh or load-more as failed in the layout's
                        // indicator.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_home_page2);

        initView();
        init();
    }

    /**
     * Same counter layout as the user's own profile, but for userId and without the custom font.
     * Each number is bold and twice as large, and its label stays plain; for example, 7 followers
     * becomes "7\n粉丝" with spans over index 0 to 1.
     */
    private void loadTeacherStats() {
        CloudApiCalls.loadUserInfo(userId, new LgyResultCallback<Result<TeacherInfoBean>>() {
            @Override
            public void onSuccess(Result<TeacherInfoBean> result) {
                if (result.getCode() != 0) {
                    return;
                }
                if (result.getData() == null) {
                    return;
                }
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2);

                SpannableString spannable = new SpannableString(result.getData().getThumbUpNum() + "\n获赞");
                spannable.setSpan(bold, 0, ("" + result.getData().getThumbUpNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(relativeSizeSpan, 0, ("" + result.getData().getThumbUpNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                thumbUpText.setText(spannable);

                spannable = new SpannableString(result.getData().getAttentionNum() + "\n关注");
                spannable.setSpan(bold, 0, ("" + result.getData().getAttentionNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(relativeSizeSpan, 0, ("" + result.getData().getAttentionNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attentionText.setText(spannable);

                spannable = new SpannableString(result.getData().getFollowNum() + "\n粉丝");
                spannable.setSpan(bold, 0, ("" + result.getData().getFollowNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(relativeSizeSpan, 0, ("" + result.getData().getFollowNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fansText.setText(spannable);

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 更新关注按钮状态
     *
     * @param isFans 是否关注
     */
    private void updateFollowButton(boolean isFans) {
        // Followed: light blue fill with no border. Not followed: white fill with a 1dp blue
        // border. The stroke color is set only in the second branch, which is the only branch
        // where the stroke is visible.
        if (isFans) {
            followButton.setText("已关注");
            followButton.setSolid(Color.parseColor("#e5f5ff"));
            followButton.setStrokeWidth(0);
        } else {
            followButton.setText("+关注");
            followButton.setStrokeColor(Color.parseColor("#0099ff"));
            followButton.setSolid(getResources().getColor(R.color.white));
            followButton.setStrokeWidth(SizeUtils.dp2px(1f));
        }
    }

    /**
     * Sends a follow or unfollow request. followState and the button change only when the server's
     * data is Boolean.TRUE, for either direction. Any other answer, or onFail, leaves the state as
     * it was; onFail only logs the message.
     */
    private void toggleFollow(boolean follow) {
        CloudApiCalls.followTeacher(userId, follow, this.userName, this.userPhoto,
                "", "",
                "", "", new LgyResultCallback<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            if (follow) {
                                followState = 1;
                                // Inside this branch the data is known to be TRUE, so the button
                                // switches to its followed look.
                                updateFollowButton(result.getData());
                                ToastUtils.showShort("关注成功");
                            } else {
                                followState = 0;
                                updateFollowButton(false);
                                ToastUtils.showShort("已取消关注");
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        AppLog.log(msg);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks whether the current user is a fan of userId and sets followState and the button to
     * match. A null result or null data keeps followState at its starting value of 1 and leaves
     * the button in its layout state.
     */
    private void loadFollowState() {
        CloudApiCalls.checkIsFans(userId, CurrentUser.UserID, new LgyResultCallback<Result<Boolean>>() {
            @Override
            public void onSuccess(Result<Boolean> result) {
                if (result == null || result.getData() == null) {
                    return;
                }
                followState = result.getData() ? 1 : 0;
                updateFollowButton(result.getData());
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
