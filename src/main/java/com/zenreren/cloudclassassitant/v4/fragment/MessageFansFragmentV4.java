/*
 * Lists the current user's new followers, fifteen per page, and lets the user follow or unfollow
 * each one from its row. loadFans fetches pages into the shared items list through the refresh
 * layout's callbacks. After every page that carries a list, it calls markFansRead. A follow click
 * goes from the row binder to toggleFollow. On a true answer, toggleFollow updates the bean and
 * redraws its row, and for a follow only it also calls sendFollowNotice. initData relies on the
 * views found in initView.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.MessageFansItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.MessageFansBean;
import com.zenreren.cloudclassassitant.v4.common.JPushType;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLog;

import alratia.api.CloudApiCalls;

public class MessageFansFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced after each page whose list is
     * non-null, even an empty one.
     */
    private int page = 1;
    private Items items;
    private MultiTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_v4;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.rv_message);
        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
    }
    @Override
    protected void initData() {
        super.initData();
        items = new Items();
        adapter = new MultiTypeAdapter();
        // The binder calls back with the clicked bean and its position; the bean's follow state
        // decides which request is sent.
        adapter.register(MessageFansBean.class, new MessageFansItemViewBinderV4(new MessageFansItemViewBinderV4.OnFollowClickListener() {
            @Override
            public void onFollowClick(MessageFansBean bean, int position) {
                // Already followed: unfollow, otherwise follow
                if (bean.getIsFollow() > 0) {
                    toggleFollow(false, bean, position);
                } else {
                    toggleFollow(true, bean, position);
                }
            }
        }));
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load more runs on a pull up, not on reaching the end, as in the thumbs-up list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadFans(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFans(true);
            }
        });
        // The first load starts directly as a refresh from page 1.
        loadFans(true);
    }

    /**
     * Sends a follow or unfollow request for one fan. The row is updated only when the server
     * answers true. The row is looked up again by its bean when the response arrives.
     */
    private void toggleFollow(boolean isFollow, MessageFansBean teacher, int position) {
        // Only the user id, the follow flag, the name and the photo URL carry data; the four empty
        // strings are sent as they stand.
        CloudApiCalls.followTeacher(teacher.getUserId(), isFollow, teacher.getUserName(), teacher.getPhotoUrl(), "", "", "", "", new LgyResultCallback<Result<Boolean>>() {
            @Override
            public void onSuccess(Result<Boolean> data) {
                // A null response, a false or null data value, or a failure leaves the bean and
                // its row unchanged.
                if (data != null) {
                    if (Boolean.TRUE.equals(data.getData())) {
                        if (isFollow) {
                            ToastUtils.showShort("关注成功");
                            // The bean is changed in place, so its row shows the new state when
                            // rebound. Setting 1 makes the next click on this row send an
                            // unfollow.
                            teacher.setIsFollow(1);
                            int index = items.indexOf(teacher);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                            // The message from the follow response becomes the notice text; an
                            // unfollow sends no notice.
                            sendFollowNotice(data.getMessage());
                        } else {
                            ToastUtils.showShort("已取消关注");
                            teacher.setIsFollow(0);
                            int index = items.indexOf(teacher);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Failures are only logged; the user sees no toast and the row keeps its state.
                AppLog.logFailure(error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends the follow notice with the fixed arguments JPushType.PUSH_ATTENTION (4) and 2.
     * Success, completion and failure are all ignored.
     */
    private void sendFollowNotice(String message) {
        CloudApiCalls.loadPushMessages(message, JPushType.PUSH_ATTENTION, 2, new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    private void loadFans(boolean isRefresh) {
        if (isRefresh) {
            // Refresh resets paging and clears the rows before the request, so a failed refresh
            // leaves an empty list.
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Fifteen rows per page, for the current user.
        CloudApiCalls.loadFansMessages(CurrentUser.UserID, page, 15, new LgyResultCallback<Result<PageListResult<List<MessageFansBean>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<MessageFansBean>>> result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Any non-zero code leaves the rows and the empty view unchanged once the spinners
                // stop.
                if (result.getCode() == 0) {
                    // A non-null but empty list still counts as a page: page advances. The empty
                    // view shows whenever no rows are loaded.
                    if (result.getData().getList() != null) {
                        page++;
                        items.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                        } else {
                            emptyView.hide();
                        }
                        // For example, a refresh returning 15 rows sets page to 2, shows the rows,
                        // hides the empty view and then sends the read mark. The outcome of the
                        // read mark is ignored.
                        markFansRead();
                    } else {
                        // A null list keeps page where it is and changes the screen only when
                        // nothing is listed.
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String error) {
                // Passing false ends the refresh and load-more states as failed. Rows already
                // loaded stay, and the empty view is not touched.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                AppLog.logFailure(error);
                adapter.notifyDataSetChanged();
            }
        });
    }
    // Marks the fan messages (idFlag 3) of the current user as read
    private void markFansRead() {
        // The body names the message kind, an empty id and the user. A JSONException is only
        // printed, and the object built so far is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("idFlag", 3);
            object.put("id", "");
            object.put("userId", CurrentUser.UserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CloudApiCalls.markSystemMessageRead(object.toString(), new LgyResultCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }
}
