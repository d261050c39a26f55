/*
 * Lists thumbs-up messages for the current user, fifteen per page. initData loads the first page
 * right after the adapter and the refresh listener are set up. Pull-down and pull-up both call
 * loadThumbs, which resets or keeps page, appends each page to the shared items list and stops
 * both spinners. After each page that carries a list, markThumbsRead sends a mark-read request,
 * and its answer is ignored.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.MessageThumbItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.MessageThumbBean;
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

import alratia.api.CloudApiCalls;

public class MessageThumbFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced after every non-null list,
     * empty or not.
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
        super .initData();
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(MessageThumbBean.class,new MessageThumbItemViewBinderV4());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Load more fires only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadThumbs(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadThumbs(true);
            }
        });
        // The first load is a refresh, so it starts from page 1 with no rows.
        loadThumbs(true);
    }
    private void loadThumbs(boolean isRefresh) {
        // Clearing happens before the request, so a failed refresh leaves the list empty.
        if (isRefresh){
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Fifteen rows per page, for the current user.
        CloudApiCalls.loadThumbsUpMessages(CurrentUser.UserID, page, 15, new LgyResultCallback<Result<PageListResult<List<MessageThumbBean>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<MessageThumbBean>>> result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A non-zero code changes nothing beyond stopping the spinners.
                if (result.getCode() == 0) {
                    // A non-null but empty list still advances page. The empty view shows whenever
                    // no rows are loaded.
                    if (result.getData().getList() != null) {
                        page++;
                        items.addAll(result.getData().getList());
                        adapter.notifyDataSetChanged();
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                        } else {
                            emptyView.hide();
                        }
                        // For example, a load more on page 2 that returns 0 rows sets page to 3,
                        // keeps the rows shown and still sends the read mark.
                        markThumbsRead();
                    }else {
                        // A null list keeps page as it is and shows the empty view only when no
                        // rows are loaded.
                        if (items.size() == 0) {
                            adapter.notifyDataSetChanged();
                            emptyView.showEmpty("暂无数据");
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String error) {
                // A failure only stops the spinners; the rows and the empty view stay as they
                // were.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
    // Marks the thumbs-up messages (idFlag 2) of the current user as read
    private void markThumbsRead() {
        // The body carries the message kind, an empty id and the user. A JSONException is only
        // printed, and the object built so far is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("idFlag", 2);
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
