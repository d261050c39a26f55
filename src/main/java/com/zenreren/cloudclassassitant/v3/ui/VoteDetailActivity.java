/*
 * Shows one vote's detail screen for a teacher. Each successful load from the server replaces the
 * vote and its option list, sorts the options by count and updates the adapter and the progress
 * line. A vote whose state is 0 gets a result summary and a "new vote" button. Any other state
 * runs a countdown: the server's clock sets the starting number of seconds, and a Handler lowers
 * it once a second until it passes zero, then reloads. Ending the vote posts the vote with state
 * "0", then reloads and announces the end over TCP. Incoming TCP end or finish commands and
 * pull-to-refresh also reload.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.allen.library.observer.CommonObserver;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.VoteDetailAdapter;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;
import com.zenreren.cloudclassassitant.v3.common.ApiServiceV3;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v3.common.VoteSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.RxSchedulers2;

import record.RecordManager;

import logging.AppLog;

public class VoteDetailActivity extends BaseActivity {

    private TextView titleText, progressText;
    private TextView emptyText, backView;
    private RecyclerView recyclerView;
    private VoteDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private SuperButton actionButton;

    /**
     * Starts as the intent extra "data". Each successful load replaces it with the first record
     * the server returns.
     */
    private VoteInfoBean voteInfo;
    private List<VoteInfoBean> voteList = new ArrayList<>();
    private List<VoteInfoBean.VoteOptionBean> optionList = new ArrayList<>();
    private final int voteFlag = 0x0;

    private TextView statusText, resultText;
    private String systemTime;
    /**
     * Seconds left in the countdown. Here -1 means not yet computed: loadVoteInfo only asks for
     * server time while it is -1, and updateCountdown recomputes whenever it is below 0.
     */
    private long remainingSeconds = -1;

    /**
     * Puts the screen into its ended state: it highlights the top cell, cancels pending countdown
     * ticks and shows the button as "new vote". It then names the winner or winners.
     */
    private void showResult() {
        statusText.setText("投票已结束");
        sortOptionsByCount();
        adapter.enableTopHighlight();
        adapter.updateData(optionList);
        timerHandler.removeMessages(0);
        updateButtonStyle(0);
        actionButton.setVisibility(View.VISIBLE);
        //显示结果
        if (optionList.size() > 0) {
            // After sorting in descending order, index 0 holds the highest count, so a 0 here
            // means nobody voted for any option.
            if (optionList.get(0).getVoteCount() > 0) {
                int voteCount = optionList.get(0).getVoteCount();
                String result = "";
                int equalTermNum = 0;
                for (int i = 0; i < optionList.size(); i++) {
                    if (voteCount == optionList.get(i).getVoteCount()) {
                        result += optionList.get(i).getOptionName() + "、";
                        equalTermNum++;
                    }
                }
                // Removes the trailing "、". This is safe because index 0 always matches. For
                // counts A=5, B=5, C=2 the text becomes "A、B并列胜出"; for A=5, B=3 it becomes "A获胜".
                result = result.substring(0, result.length() - 1);
                if (equalTermNum > 1) {
                    result += "并列胜出";
                } else {
                    result += "获胜";
                }
                resultText.setText(result);
            } else {
                resultText.setText("没有参与投票数据");
            }
        } else {
            resultText.setText("投票数据为空！");
        }
    }

    /**
     * Sends the whole vote back with voteState "0" and the current device time as endTime. Each
     * option carries its current count.
     */
    private void endVote() {
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        JsonObject jsonObject = new JsonObject();

        int i = optionList.size();

        jsonObject.addProperty("voteType", voteInfo.getVoteType());
        jsonObject.addProperty("voteTitle", voteInfo.getVoteTitle());
        jsonObject.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        jsonObject.addProperty("voteId", voteInfo.getVoteId());
        jsonObject.addProperty("voteCount", voteInfo.getVoteCount());
        jsonObject.addProperty("voteState", "0");
        jsonObject.addProperty("voteResult", "0");
        jsonObject.addProperty("startTime", voteInfo.getStartTime());
        jsonObject.addProperty("voteOptionNum", optionList.size());
        JsonArray jsonArray = new JsonArray();
        jsonObject.add("voteInfoBeanList", jsonArray);

        for (int j = 0; j < optionList.size(); j++) {
            JsonObject optionJson = new JsonObject();
            // IDs are 1-based positions in optionList, which is kept sorted by count, so they
            // follow the displayed order rather than any stored option id.
            optionJson.addProperty("optionID", "" + (j + 1));

            optionJson.addProperty("imageUrl", optionList.get(j).getImageUrl());
            optionJson.addProperty("optionName", optionList.get(j).getOptionName());
            optionJson.addProperty("voteCount", optionList.get(j).getVoteCount());
            jsonArray.add(optionJson);
        }

        String json = jsonObject.toString();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ApiServiceV3 apiService = com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class);
        apiService.UpdateVoteInfo(formBody)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<Boolean>>() {
                    @Override
                    protected void onSuccess(Result<Boolean> result) {
                        // Code 0 means the server accepted the update. Pending ticks are cancelled
                        // first so the timer cannot fire a second reload. The reload then shows
                        // the final result, and the TCP message tells other clients the vote has
                        // ended.
                        if (result.getCode() == 0) {
                            ToastUtils.showShort("已结束投票！");
                            statusText.setText("投票已结束");
                            timerHandler.removeCallbacksAndMessages(null);
                            loadVoteInfo();
                            TcpUtil.getInstance().sendMessage("MP_EndVote|" + voteInfo.getVoteId());  //发送TCP消息
                        } else {
                            ToastUtils.showShort("结束投票出错！");
                        }

                    }

                    @Override
                    protected void onError(String msg) {
                    }
                });

    }

    /**
     * Fetches the server's current time as a string, which updateCountdown subtracts from the end
     * time. On success it draws the first frame at once and schedules the next tick. Removing
     * message 0 first leaves a single tick chain even if this runs twice.
     */
    private void fetchSystemTime() {
        ApiServiceV3 apiService = com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class);
        apiService.getSystemTime()
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result>() {
                    @Override
                    protected void onSuccess(Result result) {
                        if (result.getCode() == 0) {
                            systemTime = (String) result.getData();
                            updateCountdown();
                            timerHandler.removeMessages(0);
                            timerHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }

                    @Override
                    protected void onError(String msg) {

                    }
                });

    }

    /**
     * Fetches this vote for the current teacher and rebuilds optionList in place; the adapter was
     * built around this same list. The countdown is only started while remainingSeconds is -1, so
     * repeated refreshes do not restart it.
     */
    private void loadVoteInfo() {
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
        ApiServiceV3 apiService = com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class);
        apiService.GetVoteInfo(voteInfo.getVoteId(), ConstDefine.classBasicInfoBean.getTeacherId())
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<Result<List<VoteInfoBean>>>() {
                    @Override
                    protected void onSuccess(Result<List<VoteInfoBean>> result) {
                        // The list is cleared for every successful response, even when its code is
                        // not 0. The refresh spinner is stopped on both success and error.
                        optionList.clear();
                        refreshLayout.finishRefresh();
                        if (result.getCode() == 0) {
                            if (result.getData().size() > 0) {
                                voteInfo = result.getData().get(0);
                                optionList.addAll(voteInfo.getVoteInfoBeanList());
                                adapter.setTotalVotes(voteInfo.getVoteCount());
                                sortOptionsByCount();
                                adapter.updateData(optionList);

                                if (optionList.size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                }
                                updateProgress();
                                // State 0 means the vote is over. Any other state counts as
                                // running.
                                if (voteInfo.getVoteState() == 0) {
                                    showResult();
                                } else {
                                    if (remainingSeconds == -1) {
                                        //初始化倒计时
                                        fetchSystemTime();
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * State 0 shows the blue "新建投票" button; any other value shows the red "结束投票" button. The click
     * handler decides what to do from this text.
     */
    private void updateButtonStyle(int state) {
        if (state == 0) {
            actionButton.setText("新建投票");
            actionButton.setShapeGradientAngle(0);
            actionButton.setShapeGradientStartColor(Color.parseColor("#009cff"));
            actionButton.setShapeGradientEndColor(Color.parseColor("#00ccff"));
        } else {
            actionButton.setText("结束投票");
            actionButton.setShapeGradientAngle(0);
            actionButton.setShapeGradientStartColor(Color.parseColor("#fb8383"));
            actionButton.setShapeGradientEndColor(Color.parseColor("#fb6c6c"));
        }
        actionButton.setUseShape();
    }

    /**
     * Each tick redraws the countdown. It schedules the next tick only while seconds remain, so
     * the chain stops by itself. The first tick after the counter goes negative triggers a reload
     * instead.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCountdown();
            if (remainingSeconds >= 0) {
                sendEmptyMessageDelayed(0, 1000);
            } else {
                //投票时间结束，刷新结果
                loadVoteInfo();
            }

        }
    };

    private void updateCountdown() {

        if (remainingSeconds < 0) {
            // Recomputed from the end time minus the server time, in whole seconds. Example: end
            // 10:00:00 and server 09:58:30 gives 90, shown as "00天 00时 01分 30秒".
            remainingSeconds = (parseTimeMillis(voteInfo.getEndTime()) - parseTimeMillis(systemTime)) / 1000;
        }

        // The end time is already past. The button is hidden and the option with the most votes is
        // named, without the tie handling of showResult. The decrement keeps the value below 0, so
        // the next tick reloads.
        if (remainingSeconds < 0) {
            statusText.setText("投票已结束");
            actionButton.setVisibility(View.INVISIBLE);
            if (optionList.size() > 0) {
                sortOptionsByCount();
                resultText.setText(optionList.get(0).getOptionName() + " 票数最多");
            }
            adapter.updateData(optionList);
            remainingSeconds--;
        } else {
            // Long integer division already truncates, so floor changes nothing. For 90061
            // seconds: 1 day, 1 hour, 1 minute, 1 second.
            String day = "" + (int) Math.floor(remainingSeconds / 3600 / 24);
            String hour = "" + (int) Math.floor(remainingSeconds / 3600 % 24);
            String minute = "" + (int) Math.floor(remainingSeconds / 60 % 60);
            String second = "" + (int) Math.floor(remainingSeconds % 60);
            // Pads to two digits. A day count of 100 or more stays three digits, and the span
            // offsets below use day.length() to match.
            if (day.length() == 1) {
                day = "0" + day;
            }
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            if (second.length() == 1) {
                second = "0" + second;
            }

            String countdownTimeStr = day + "天" + " " + hour + "时" + " " + minute + "分" + " " + second + "秒";

            // 数字部分（连同前导空格）放大显示
            SpannableString countdownSpan = new SpannableString(countdownTimeStr);
            // Each unit is its digits, a one-character unit, then a space. For "01天 01时 01分 01秒"
            // the spans cover [0,2), [3,6), [7,10) and [11,14). The first is the day digits alone;
            // the others include the leading space.
            countdownSpan.setSpan(new RelativeSizeSpan(2f), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownSpan.setSpan(new RelativeSizeSpan(2f), day.length() + 1, day.length() + 1 + (hour + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownSpan.setSpan(new RelativeSizeSpan(2f), day.length() + 1 + (hour + "").length() + 1 + 1, day.length() + 1 + (hour + "").length() + 1 + 1 + (minute + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countdownSpan.setSpan(new RelativeSizeSpan(2f), day.length() + 1 + (hour + "").length() + 1 + 1 + (minute + "").length() + 1 + 1, day.length() + 1 + (hour + "").length() + 1 + 1 + (minute + "").length() + 1 + 1 + (second + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultText.setText(countdownSpan);

            remainingSeconds--;
        }

    }

    /**
     * Sums the votes cast across all options and shows that over the size of
     * ConstDefine.TimeSheetBeanList. For example, counts 4, 2 and 1 with 30 entries give
     * "投票进度：7/30".
     */
    private void updateProgress() {
        int voteNum = 0;
        for (int i = 0; i < optionList.size(); i++) {
            voteNum += optionList.get(i).getVoteCount();
        }

        int totalNum = ConstDefine.TimeSheetBeanList.size();

        progressText.setText(String.format("投票进度：%d/%d", voteNum, totalNum));
    }

    private void init() {
        // This must not be null: its title and state are read further down in this method.
        voteInfo = (VoteInfoBean) this.getIntent().getSerializableExtra("data");

        adapter = new VoteDetailAdapter(optionList);
        recyclerView.addItemDecoration(new VoteSpaceItemDecoration());
        recyclerView.setAdapter(adapter);
        // Two columns of option cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        titleText.setText(voteInfo.getVoteTitle());

        // With the starting value of -1 this branch is skipped. The first countdown tick comes
        // from fetchSystemTime after the first load.
        if (remainingSeconds > 0) {  //开始倒计时
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }

        backView.setOnClickListener(new View.OnClickListener() {  //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the button text set by updateButtonStyle to choose between opening the
                // new-vote screen and ending this vote.
                if (actionButton.getText().equals("新建投票")) {
                    Intent intent = new Intent(VoteDetailActivity.this, AddVoteActivity.class);
                    startActivity(intent);
                    finish();
                } else {  //结束投票
                    endVote();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadVoteInfo();
            }
        });
        // Runs the refresh listener at once, so this makes the first loadVoteInfo call.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);

        // Shows the "new vote" button for a vote that has already ended, before the first load
        // completes.
        if (voteInfo.getVoteState() == 0) {
            updateButtonStyle(0);
        }

    }

    private void initView() {
        backView = (TextView) findViewById(R.id.back_view);
        statusText = (TextView) findViewById(R.id.status_text);
        resultText = (TextView) findViewById(R.id.result_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleText = (TextView) findViewById(R.id.title_text);
        actionButton = (SuperButton) findViewById(R.id.action_button);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        emptyText = (TextView) findViewById(R.id.empty_text);

        // The countdown and result text use this bundled font.
        Typeface tf = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/CondensedBold.ttf");
        resultText.setTypeface(tf);

        progressText = (TextView) findViewById(R.id.progress_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail_v3);
        // Registered before initView and init; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the Handler does not run against a destroyed activity. Then tells
        // the TCP peer the vote screen has closed.
        timerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        TcpUtil.getInstance().sendMessage("MP_CloseVote");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent mEvent) {
        // The payload is split on "|" and the second field is the command. For "x|PT_EndVote" that
        // is "PT_EndVote". A payload with no "|" gives "", which matches neither command.
        if (mEvent.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String data = (String) mEvent.getObject();
            AppLog.e(data);
            String[] parts = data.split("\\|");
            String command = parts.length > 1 ? parts[1] : "";
            if ("PT_EndVote".equals(command)) {
                loadVoteInfo();
            } else if ("PS_VoteFinish".equals(command)) {
                loadVoteInfo();
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into epoch milliseconds in the default time zone. A string that
     * does not match leaves date null, so getTime throws a NullPointerException.
     */
    public long parseTimeMillis(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Sorts optionList in place, highest count first; showResult and updateCountdown both rely on
     * index 0 being the leader. Collections.sort is stable, so tied options keep the server's
     * order. Comparing counts 2 and 5 returns 5-2=3, which puts the 5 first.
     */
    private void sortOptionsByCount() {
        Collections.sort(optionList, new Comparator<VoteInfoBean.VoteOptionBean>() {
            @Override
            public int compare(VoteInfoBean.VoteOptionBean o1, VoteInfoBean.VoteOptionBean o2) {
                // 降序排列，票数多的在前面
                return o2.getVoteCount() - o1.getVoteCount();
            }
        });
    }

}
