/*
 * Lists replies to the current user, fifteen per page, after reading emotion data. The refresh
 * layout's pull-down and pull-up both call loadReplies. loadReplies resets or keeps page and
 * appends each page to the shared items list. When a page carries a list, it also marks reply
 * messages read. The first load starts through autoRefresh, so it runs through the same refresh
 * callback as a pull-down.
 */
package com.zenreren.cloudclassassitant.v4.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.LgyResultCallback;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.v4.adapter.MessageReplyItemViewBinderV4;
import com.zenreren.cloudclassassitant.v4.bean.MessageReplayBean;
import com.zenreren.cloudclassassitant.v4.common.PageListResult;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.view.EmptyView;
import com.zenreren.themetalk.expression.EmotionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.Items;

import org.json.JSONException;
import org.json.JSONObject;

import alratia.api.CloudApiCalls;

public class MessageReplyFragmentV4 extends NewLazyFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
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
        // Runs on every initData, before the adapter is set up and before any row is bound.
        EmotionUtils.readJsonlist(getContext());
        items = new Items();
        adapter = new MultiTypeAdapter();
        adapter.register(MessageReplayBean.class, new MessageReplyItemViewBinderV4());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadReplies(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadReplies(true);
            }
        });
        // autoRefresh reaches loadReplies(true) through the listener set just above, so that
        // listener must be in place before this call.
        refreshLayout.autoRefresh();
    }

    private void loadReplies(boolean isRefresh) {
        // Rows are cleared before the request, so a failed refresh shows an empty list.
        if (isRefresh){
            page = 1;
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Fifteen rows per page, for the current user.
        CloudApiCalls.loadReplyMessages(CurrentUser.UserID, page, 15, new LgyResultCallback<Result<PageListResult<List<MessageReplayBean>>>>() {
            @Override
            public void onSuccess(Result<PageListResult<List<MessageReplayBean>>> result) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A non-zero code only stops the spinners.
                if (result.getCode() == 0) {
                    // A non-null but empty list still advances page. The empty view shows
                    // whenever no rows are loaded.
                    if (result.getData().getList() != null) {
                        page++;
                        items.addAll(result.getData().getList());
                        // The read mark is sent before the list redraws, and its outcome is
                        // ignored. For example, a first page of 15 rows sets page to 2, sends the
                        // mark and then hides the empty view.
                        markRepliesRead();
                        adapter.notifyDataSetChanged();
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                        } else {
                            emptyView.hide();
                        }
                    } else {
                        // A null list leaves page unchanged; the screen changes only when nothing
                        // is listed.
                        if (items.size() == 0) {
                            emptyView.showEmpty("暂无数据");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                // Runs after each request finishes and flushes the log.
                AppLog.flush();
            }

            @Override
            public void onFail(String error) {
                AppLog.logError(error);
                // Unlike the success path, a failure shows the empty view even when rows are
                // listed, and shows the error text as a toast.
                emptyView.showEmpty("暂无数据");
                ToastUtils.showShort(error);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }
        });
    }

    // Marks the reply messages (idFlag 1) of the current user as read
    private void markRepliesRead() {
        // A JSONException is only printed; the object built so far is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("idFlag", 1);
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
