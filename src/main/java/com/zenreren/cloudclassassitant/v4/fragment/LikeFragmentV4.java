/*
 * Shows the current user's liked or collected courses in a four-column grid, ten per page.
 * initView finds the list, the empty view and the refresh layout. initData uses those views,
 * builds the adapter over the shared items list and starts the first load. Pull-down refresh and
 * pull-up load both go through loadData, which resets or keeps the page counter and appends each
 * page to items.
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import alratia.api.CloudApiCalls;

public class LikeFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private Items items;
    private MultiTypeAdapter adapter;
    /**
     * Next page to request, starting at 1. loadData resets it on refresh and advances it only
     * after a non-empty page arrives.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like_v4;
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
        adapter.register(ExcellentCourseBeanV4.class,new CollectItemViewBinderV4());
        adapter.setItems(items);
        // Four cells per row; each course takes one cell, since no span size lookup is set.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerView.setAdapter(adapter);

        // Load more waits for the user's pull-up instead of firing when the list reaches its end.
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
        // The first load is a refresh, so it starts at page 1 with an empty list.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // A refresh empties the list and redraws it before the request is sent, so old rows
        // disappear even if the request then fails.
        if (isRefresh){
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Requests the current page with ten rows per page; the 2 and the empty string are passed
        // as they stand.
        CloudApiCalls.loadPersonalLikeCollectData(CurrentUser.UserID, 2, page, 10, "", new LgyResultCallback<Result<PageListResult<List<ExcellentCourseBeanV4>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<ExcellentCourseBeanV4>>> result) {
                // Both spinners are stopped whatever the result, because the same callback serves
                // refresh and load more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A non-zero code leaves the rows and the empty view as they are.
                if (result.getCode() == 0) {
                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        emptyView.hide();
                        // page advances only on a non-empty page. After a first page of 10 rows,
                        // page is 2; an empty second page keeps it at 2, so the next pull-up asks
                        // for page 2 again.
                        page++;
                        items.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty page arriving while rows are already shown changes nothing on
                        // screen.
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onFail(String error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failure shows the empty view only when no rows are listed.
                if (items.size() == 0) {
                    emptyView.showEmpty("暂无数据");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
