/*
 * Lists votes fetched over HTTP in a swipe-to-delete list with pull-to-refresh, and reloads when
 * the TCP channel pushes a vote start or end. loadVoteList is the one reload path: pull-to-refresh
 * (including autoRefresh at setup and on each resume), EventBus messages, a finished delete and
 * the end of the countdown all call it. When the first vote in the list has state 1,
 * startCountdown gets the server time and works out the seconds left until that vote's end time.
 * countdownHandler then ticks once per second until the count drops below zero and reloads the
 * list. Opening a vote starts the detail screen and sends "MP_OpenVote" over TCP.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.allen.library.SuperButton;
import com.allen.library.observer.CommonObserver;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.VoteListAdapter;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;
import com.zenreren.cloudclassassitant.v3.common.ApiServiceV3;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v3.ui.AddVoteActivity;
import com.zenreren.cloudclassassitant.v3.ui.VoteDetailActivity;
import com.zenreren.useraccount.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.AppLog;

import rx.RxSchedulers2;

import record.RecordManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class VoteFragment extends NewLazyFragment {

    private SwipeRecyclerView voteRecyclerView;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private SuperButton addVoteButton;

    private VoteListAdapter voteListAdapter;

    private List<VoteInfoBean> voteList = new ArrayList<>();

    private int unusedIndex = 0;

    /**
     * Seconds left on the running countdown. loadVoteList resets it to 0 and starts a new
     * countdown only while it is still 0 when the list arrives.
     */
    private int countdownSeconds;

    private final int COUNTDOWN_MESSAGE = 1;

    /**
     * Each tick decrements the count and reschedules itself while the count is still zero or more.
     * Starting from 2, the ticks leave 1 and 0 and then -1, which triggers the reload about three
     * seconds later.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            countdownSeconds--;
            if (countdownSeconds >= 0) {
                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, 1000);
            } else {
                loadVoteList();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.vote_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so the subscription lasts from setup
        // until the fragment is destroyed.
        EventBus.getDefault().register(this);
        initSwipeMenu();
        voteListAdapter = new VoteListAdapter(voteList);
        voteRecyclerView.setAdapter(voteListAdapter);
        voteRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        addVoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddVoteActivity.class);
                startActivity(intent);
            }
        });

        voteListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
                intent.putExtra("data", voteList.get(position));
                startActivity(intent);
                // The TCP notice has the form "MP_OpenVote|<voteId>|<title>" and is sent right
                // after the detail screen is started.
                TcpUtil.getInstance().sendMessage("MP_OpenVote|" + voteList.get(position).getVoteId() + "|" + voteList.get(position).getVoteTitle());
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // No paging: each refresh reloads the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadVoteList();
            }
        });

        // autoRefresh fires the refresh listener above, which runs loadVoteList.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        addVoteButton = rootView.findViewById(R.id.button_vote_add);
        voteRecyclerView = rootView.findViewById(R.id.recycler_vote);
        refreshLayout = rootView.findViewById(R.id.refresh_layout_vote);
        emptyView = rootView.findViewById(R.id.text_vote_empty_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending ticks are removed so that no reload fires after the fragment is destroyed.
        countdownHandler.removeMessages(COUNTDOWN_MESSAGE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.e(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
        // Every resume reloads, so changes made on the add or detail screens show up on return.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String content = (String) event.getObject();
            AppLog.e(content);
            String[] strArray = content.split("\\|");
            String tag = strArray[1];

            // Only vote start and end pushes trigger a reload; other tags are ignored.
            if ("PT_EndVote".equals(tag) || "PT_StartVote".equals(tag)) {
                loadVoteList();
            }
        }
    }


    /**
     * Gives every row one right-side delete item with text and an icon; menuClickListener deletes
     * the vote at the swiped position.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteMenu = new SwipeMenuItem(getContext());
                deleteMenu.setText("删除");
                deleteMenu.setTextColor(getContext().getResources().getColor(R.color.white));
                deleteMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteMenu.setImage(R.drawable.vote_delete);
                rightMenu.addMenuItem(deleteMenu);
            }

        };

        voteRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        voteRecyclerView.setOnItemMenuClickListener(menuClickListener);
    }

    OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.getDirection();
            menuBridge.getPosition();
            // The menu is closed before the delete request goes out.
            menuBridge.closeMenu();

            deleteVote(voteList.get(position).getVoteId());
        }
    };

    /**
     * Shows a progress label that cannot be cancelled. Only a reply with code 0 and data true
     * shows the toast and reloads; any other reply or an error just dismisses the progress.
     */
    private void deleteVote(String voteId) {
        progressHud.setLabel("正在删除投票...").setCancellable(false).show();

        com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class).DeleteVoteInfo(voteId).compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<Boolean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        progressHud.dismiss();
                        AppLog.e(errorMsg);
                    }

                    @Override
                    protected void onSuccess(Result<Boolean> data) {
                        progressHud.dismiss();
                        if (data.getCode() == 0 && data.getData()) {
                            ToastUtils.showShort("删除成功！");
                            loadVoteList();
                        }
                    }
                });
    }


    private void loadVoteList() {

        // Pending ticks are dropped and the count reset before each load, so a new list can start
        // a fresh countdown.
        countdownHandler.removeMessages(COUNTDOWN_MESSAGE);
        countdownSeconds = 0;

        // Without a web URL there is nothing to query, so the spinner is stopped and nothing is
        // loaded.
        if (ConstDefine.WebUrl == null || ConstDefine.WebUrl.equals("")) {
            refreshLayout.finishRefresh();
            return;
        }
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);


        // Queries votes by the class teacher's id, with the other three arguments left empty.
        com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class).GetVoteInfoForClassAndUserID(ConstDefine.classBasicInfoBean.getTeacherId(), "", "", "").compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<VoteInfoBean>>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        refreshLayout.finishRefresh();
                        AppLog.e(errorMsg);
                    }

                    @Override
                    protected void onSuccess(Result<List<VoteInfoBean>> result) {
                        List<VoteInfoBean> data = result.getData();

                        // The spinner is stopped in both the success and the error callbacks.
                        refreshLayout.finishRefresh();
                        // Null data leaves the previous list and the empty view as they were.
                        if (data != null) {
                            voteList = data;

                            if (voteList.size() > 0) {
                                // Only the first entry is checked; a state of 1 starts the
                                // countdown toward its end time.
                                if (voteList.get(0).getVoteState() == 1 && countdownSeconds==0) {
                                    startCountdown(voteList.get(0).getEndTime());
                                }
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            voteListAdapter.updateData(voteList);
                        }
                    }
                });
    }

    /**
     * Measures the time left against the server clock rather than the device clock. If the request
     * fails or the code is not 0, no countdown starts.
     */
    private void startCountdown(String endTime) {

            com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class).getSystemTime().compose(RxSchedulers2.ioMain())
                    .subscribe(new CommonObserver<Result>() {
                        @Override
                        protected void onError(String errorMsg) {

                        }

                        @Override
                        protected void onSuccess(Result result) {
                            if (result.getCode() == 0) {
                                String systemTime = (String) result.getData();

                                // Whole seconds, truncated. For example, a gap of 30500 ms gives
                                // 30. A vote already past its end gives a negative count, so the
                                // first tick reloads after one second.
                                countdownSeconds = (int) ((TimeUtils.string2Millis(endTime) - TimeUtils.string2Millis(systemTime)) / 1000);

                                countdownHandler.removeMessages(COUNTDOWN_MESSAGE);
                                countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, 1000);
                                AppLog.e("mVoteEndTime " + countdownSeconds);
                            }
                        }
                    });

    }
}
