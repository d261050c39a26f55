/*
 * Shows the current user's fans in a RecyclerView and lets the user follow or unfollow each one.
 * initView finds the views and initData builds the item list and adapter and then loads the first
 * page, so initView must run before initData. Loading goes through loadFans, where a
 * pull-to-refresh clears the list and fetches again. Each row's follow button goes through
 * followUser, which updates the row only after the server confirms and, on a new follow, sends an
 * attention push through submitFollowNotice.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.FansUserItemViewBinderV5;
import com.zenreren.cloudclassassitant.v4.bean.AttentionFansBeanV4;
import com.zenreren.cloudclassassitant.v4.common.JPushType;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import logging.AppLog;

import alratia.api.CloudApiCalls;

public class FansFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private TextView countText;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Reset to 1 on refresh and increased by one for each non-empty response.
     */
    private int pageIndex = 1;
    /**
     * Shared by the adapter and the callbacks; rows are added in loadFans and changed in place by
     * followUser.
     */
    private Items items;
    private MultiTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.cm_fragment_v4_attention;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        countText = view.findViewById(R.id.countText);
    }

    @Override
    protected void initData() {
        super.initData();
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(AttentionFansBeanV4.class,
                new FansUserItemViewBinderV5(new FansUserItemViewBinderV5.OnFollowClickListener() {
                    @Override
                    public void onFollowClick(AttentionFansBeanV4 fans, int position) {
                        // isFollow above 0 means the fan is already followed, so the click
                        // unfollows; 0 or below follows. E.g. a row with isFollow 1 calls
                        // followUser(false, fans, position).
                        if (fans.getIsFollow() > 0) {
                            followUser(false, fans, position);
                        } else {
                            followUser(true, fans, position);
                        }
                    }
                }));
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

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
        // Load-more is switched off, so only a refresh gesture or the first call below reaches
        // loadFans.
        refreshLayout.setEnableLoadMore(false);
        loadFans(true);
    }

    private void loadFans(final boolean refresh) {
        // A refresh empties the list and redraws it at once, before the request returns.
        if (refresh) {
            pageIndex = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Fetches the fans of CurrentUser.UserID, with an empty string as the second argument.
        CloudApiCalls.loadMyFans(CurrentUser.UserID,"",new LgyResultCallback<Result<List<AttentionFansBeanV4>>>() {
            @Override
            public void onSuccess(Result<List<AttentionFansBeanV4>> result) {
                // Both indicators are stopped before the code is checked, so a reply of any kind
                // ends the loading state.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only code 0 changes the list; any other code leaves it as it was.
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        emptyView.hide();
                        pageIndex++;
                        items.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        countText.setVisibility(View.VISIBLE);
                        // The count shows the size of this response, not the total in items; e.g.
                        // 12 fans returned gives 共有12个粉丝.
                        countText.setText(String.format("共有%d个粉丝",result.getData().size()));

                    } else if (items.size()==0) {
                        emptyView.showEmpty("暂无数据");
                        countText.setText(String.format("我的粉丝(%d人)",0));
                        countText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // On failure only the indicators stop, and the list keeps its rows.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void followUser(boolean isFollow, AttentionFansBeanV4 fans, int position) {
        // Sends the fan's id, name, head URL and subject with the follow flag; the remaining text
        // fields are empty strings.
        CloudApiCalls.followTeacher(fans.getUserId(),isFollow,
                fans.getUserName(), fans.getHeadUrl(), "", fans.getSubjectName(), "",
                "", new LgyResultCallback<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        // A null result, or data other than TRUE, ends here with no toast and no
                        // change to the row.
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            // The local item changes only after the server returns true. The item
                            // is looked up again, as the list may have changed since the click.
                            int index = items.indexOf(fans);
                            if (isFollow) {
                                ToastUtils.showShort("关注成功");
                                if (index >= 0) {
                                    ((AttentionFansBeanV4) items.get(index)).setIsFollow(1);
                                    adapter.notifyItemChanged(index);
                                }
                                // Only a new follow triggers the push, with the server's message
                                // as its content; unfollowing sends nothing.
                                submitFollowNotice(result.getMessage());
                            } else {
                                ToastUtils.showShort("已取消关注");
                                if (index >= 0) {
                                    ((AttentionFansBeanV4) items.get(index)).setIsFollow(0);
                                    adapter.notifyItemChanged(index);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Failure is only logged, and the row keeps its old follow state.
                        AppLog.fail(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    private void submitFollowNotice(final String content) {
        // Sends the content as a PUSH_ATTENTION push; the reply is not examined.
        CloudApiCalls.loadPushMessages(content,
                JPushType.PUSH_ATTENTION, 2,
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
}
