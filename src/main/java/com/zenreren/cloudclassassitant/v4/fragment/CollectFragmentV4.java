/*
 * Shows the current user's collected courses in a four-column grid, one page at a time. Pull to
 * refresh resets page to 1 and clears the rows. Pulling up asks for the page that page now holds
 * and adds its rows at the end. page moves on only after a non-empty reply, so an empty or failed
 * load asks for the same page again next time. initData sets up the adapter and listeners using
 * views found in initView, then runs the first load.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.CollectItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import alratia.api.CloudApiCalls;

public class CollectFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private Items items;//数据集合
    private MultiTypeAdapter adapter;
    /**
     * Example: a refresh asks for page 1. If rows come back, page becomes 2, so the next pull-up
     * asks for page 2.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.cm_fragment_v4_collect;
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // The current page number goes with each request, so the reply holds just that page's
        // rows.
        CloudApiCalls.loadPersonalLikeCollectData(CurrentUser.UserID, 1, page, 10
                , ""
                , new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
                    // A failure only stops the spinners. Rows stay as they were and no empty view
                    // is shown, so a failed refresh leaves a blank grid with no message.
                    @Override
                    public void onFail(String errorMsg) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getCode() == 0) {
                            // A non-empty list adds its rows and moves page on. An empty list
                            // leaves page unchanged.
                            if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                emptyView.hide();
                                page++;
                                items.addAll(result.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                                // The empty view appears only when the grid has no rows at all,
                                // for example a refresh that gets an empty list. Rows from earlier
                                // pages stay on screen.
                                if (items.size() == 0) {
                                    emptyView.showEmpty("暂无数据");
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(ExcellentCourseBeanV4.class, new CollectItemViewBinderV4());
        adapter.setItems(items);
        // Each row of the grid holds four courses.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        // Automatic load-more is turned off, so onLoadMore runs only on the user's pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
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
        // The first load runs as a refresh, so it asks for page 1 into an empty grid.
        loadData(true);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // initData uses recyclerView and refreshLayout at once, so these lookups must happen
        // before it runs.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }
}
