/*
 * Shows the users the current user follows in a list, with a follow button on each row. Pull to
 * refresh calls loadData, which fetches the whole list through loadMyFocus and fills the shared
 * items list. A follow click calls followUser through followTeacher. Before an unfollow,
 * followStates keeps the row's isFollow value so a later follow of the same user can put it back.
 * initData uses the views that initView finds, so initView must run first.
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
import com.zenreren.cloudclassassitant.v4.adapter.AttentionUserItemViewBinderV5;
import com.zenreren.cloudclassassitant.v4.bean.AttentionFansBeanV4;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import logging.AppLog;

import alratia.api.CloudApiCalls;

public class AttentionFragmentV4 extends NewLazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private Items items;//数据集合
    private MultiTypeAdapter adapter;
    private TextView countText;
    /**
     * Starts at 1, goes back to 1 on each refresh and goes up by one after each non-empty reply.
     */
    private int page = 1;
    /**
     * Keyed by user id. Holds the isFollow value a row had when unfollow was clicked. A successful
     * follow reads it back and then removes it.
     */
    private Map<String, Integer> followStates = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.cm_fragment_v4_attention;
    }

    /**
     * A refresh first clears the rows so the reply replaces them. Otherwise the reply is added
     * after the rows already shown.
     */
    private void loadData(boolean isRefresh) {

        if (isRefresh) {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        CloudApiCalls.loadMyFocus(CurrentUser.UserID, "",
                new LgyResultCallback<Result<List<AttentionFansBeanV4>>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Result<List<AttentionFansBeanV4>> result) {
                        // Both spinners are stopped whichever kind of load started this call.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A nonzero code leaves the rows, the empty view and the count text as
                        // they were.
                        if (result.getCode() == 0) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                emptyView.hide();
                                page++;
                                items.addAll(result.getData());
                                adapter.notifyDataSetChanged();
                                countText.setVisibility(View.VISIBLE);
                                // The count is the size of this reply. For example, 5 users gives
                                // 共有5个关注.
                                countText.setText(String.format("共有%d个关注", result.getData().size()));
                            } else {
                                // An empty reply keeps any rows already shown. The empty view
                                // appears only when nothing is listed.
                                if (items.size() == 0) {
                                    emptyView.showEmpty("暂无数据");
                                    countText.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        AppLog.log(errorMsg);
                        // Rows that are already shown stay after a failure. The failure text
                        // appears only on a blank list.
                        if (items.size() == 0) {
                            emptyView.showEmpty("加载失败");
                            countText.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        items = new Items();
        adapter = new MultiTypeAdapter();
        // Unfollowing sets isFollow to -1, so any value above -1 means the user is still followed.
        // Example: for isFollow 0, the 0 is stored and an unfollow is sent. On success the row
        // becomes -1, so the next click sends a follow, which puts the 0 back.
        adapter.register(AttentionFansBeanV4.class, new AttentionUserItemViewBinderV5(new AttentionUserItemViewBinderV5.OnFollowClickListener() {
            @Override
            public void onFollowClick(AttentionFansBeanV4 data, int pos) {
                if (data.getIsFollow() > -1) {
                    followStates.put(data.getUserId(), data.getIsFollow());
                    followUser(false, data, pos);
                } else {
                    followUser(true, data, pos);
                }
            }
        }));
        // The adapter and this fragment share one items list, so clearing or adding to items
        // followed by a notify updates the screen.
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        // With load-more off, only pull to refresh reaches loadData, even though onLoadMore stays
        // wired.
        refreshLayout.setEnableLoadMore(false);
        // The first load runs as a refresh, so it starts from an empty list.
        loadData(true);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // These views must be set before initData runs, since it uses recyclerView and
        // refreshLayout straight away.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        countText = rootView.findViewById(R.id.countText);
    }

    /**
     * 老师关注与取消关注
     *
     * @param isFollow true 关注 false 取消关注
     * @param bean     数据
     * @param position 位置
     */
    private void followUser(boolean isFollow, AttentionFansBeanV4 bean, int position) {
        // Sends the user's id, the follow flag, name, head image and subject. The remaining text
        // arguments are empty.
        CloudApiCalls.followTeacher(bean.getUserId(), isFollow
                , bean.getUserName(), bean.getHeadUrl(), "", bean.getSubjectName(), "", ""
                , new LgyResultCallback<Result<Boolean>>() {
                    @Override
                    public void onFail(String errorMsg) {
                        // On failure the row keeps its state and any followStates entry stays as
                        // it is.
                        AppLog.log(errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        if (result != null) {
                            // The row changes only when the data flag is true. A false flag leaves
                            // it as it was. The row is looked up again, as the list may have
                            // changed since the click.
                            if (Boolean.TRUE.equals(result.getData())) {
                                int index = items.indexOf(bean);
                                if (isFollow) {
                                    ToastUtils.showShort("关注成功");
                                    if (index >= 0) {
                                        ((AttentionFansBeanV4) items.get(index)).setIsFollow(followStates.get(bean.getUserId()));
                                        adapter.notifyItemChanged(index);
                                    }
                                    // The entry is removed even when the row is gone, so the map
                                    // keeps only users unfollowed here and not yet followed again.
                                    followStates.remove(bean.getUserId());
                                } else {
                                    ToastUtils.showShort("已取消关注");
                                    if (index >= 0) {
                                        ((AttentionFansBeanV4) items.get(index)).setIsFollow(-1);
                                        adapter.notifyItemChanged(index);
                                    }
                                }
                            }
                        }

                    }
                });
    }
}
