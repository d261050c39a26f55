/*
 * Shows a two-column grid of attendance rows and keeps a total, an attended count and a rounded
 * percentage in step with them. It asks for the sheet over TCP with "MP_GET_TIMESHEET" when data
 * is first loaded and again each time the fragment is shown. It then reacts to pipe-delimited TCP
 * messages that EventBus delivers on the main thread. Full-sheet and batch messages recount
 * attendance from scratch, while single-row changes, from a message or from the local dialog,
 * adjust attendCount by one. timeSheets is shared by the adapter, the counters and the dialog
 * callback, so each change updates the list, then the adapter, then the labels.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.TimeSheetAdapter;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.bean.SignStateBean;
import com.zenreren.cloudclassassitant.v3.ui.NineCallingActivity;
import com.zenreren.cloudclassassitant.v3.ui.ScanCallingActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeSheetFragment extends NewLazyFragment {


    private TimeSheetAdapter adapter;
    private RecyclerView recyclerView;


    private List<String> timeSheetNames = new ArrayList<>();
    private String[] slots = new String[40];


    /**
     * Backing list for the grid and the counters. MT_TIMESHEET replaces this reference outright,
     * and every path then passes the current list to adapter.updateData so the grid and the counts
     * read the same rows.
     */
    private List<TimeSheetBean> timeSheets = new ArrayList<>();


    private TextView totalText;
    private TextView signedCountText;

    private TextView percentText;


    private int selectedIndex = 0;

    private SignStateBean signState;

    private int signMode;

    /**
     * signMode is compared only with signModeScan (1). Any other sign type, not just 2, opens the
     * nine-grid screen.
     */
    private final int signModeScan = 1;
    private final int signModeNine = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_time_sheet;
    }

    /**
     * Number of rows counted as attended, shown in signedCountText and used for the percentage. A
     * full recount sets it through countAttended, and single status changes move it by one.
     */
    private int attendCount;
    /**
     * Counts rows whose status is 出勤, 迟到 or 早退, and does not count 缺勤 or any other status. A null
     * or empty list gives 0. For statuses 出勤, 缺勤, 迟到, 早退 the result is 3.
     */
    private int countAttended() {
        int count = 0;
        if (timeSheets != null && timeSheets.size() > 0) {
            for (int f = 0; f < timeSheets.size(); f++) {
                if (timeSheets.get(f).getAttend().equals("出勤")||timeSheets.get(f).getAttend().equals("迟到")
                        ||timeSheets.get(f).getAttend().equals("早退")) {
                    count ++;
                }
            }
        }


        return count;

    }


    /**
     * Needs attendCount to be current before it is called. For example, 7 of 9 gives 77.78, which
     * rounds to "78%". With an empty list, 0/0 is NaN and Math.round returns 0, so it shows "0%".
     * The span covers only the last character.
     */
    private void updateAttendPercent() {
        //出勤率 = 出勤人数/总人数*100%，百分号缩小显示
        String percent = Math.round(attendCount * 1.0f / timeSheets.size() * 100) + "%";
        SpannableString spannableString = new SpannableString(percent);
        spannableString.setSpan(new RelativeSizeSpan(0.5F), percent.length() - 1, percent.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        signedCountText.setText(attendCount+"");
        percentText.setText(spannableString);
    }

    @Override
    protected void initData() {
        super.initData();
        AppLog.d();

        // Nothing is drawn from this request directly. The grid fills only when an MT_TIMESHEET
        // message reaches receiveMessage.
        TcpUtil.getInstance().sendMessage("MP_GET_TIMESHEET");


    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);


        recyclerView = rootView.findViewById(R.id.id_rv);
        totalText = rootView.findViewById(R.id.id_total);
        signedCountText = rootView.findViewById(R.id.id_signed_count);

        percentText = rootView.findViewById(R.id.id_percent);


        // The adapter starts with the initial empty list. Later lists reach it only through
        // updateData.
        adapter = new TimeSheetAdapter(timeSheets);
        //设置每行2个签到人
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);

        // A click opens the status dialog for that position, and a long click does nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {

                AppLog.e(position);
                showModifyDialog(position);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed only in onDestroy, so receiveMessage keeps getting events
        // for the fragment's whole life, including while it is hidden.
        EventBus.getDefault().register(TimeSheetFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TimeSheetFragment.this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again sends a fresh request, so the grid picks up changes made while it
        // was hidden.
        if (!hidden) {
            TcpUtil.getInstance().sendMessage("MP_GET_TIMESHEET");
        }
        AppLog.e(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();

    }


    /**
     * Handles only TCP_MESSAGE events. Field 1 of the pipe-split payload picks the action, and
     * field positions differ by type. MT_TIMESHEET carries its JSON in field 6,
     * MT_TIMESHEET_MODIFY carries the row key and new status in fields 2 and 3, and the PT_ types
     * carry JSON in field 2. Unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {

            String msg = (String) messageEvent.getObject();
            AppLog.e(msg);
            // split takes a regex, so the pipe must be escaped. A bare | would match the empty
            // string and split between every character.
            String[] split = msg.split("\\|");
            final String type = split[1];
            if (type.equals("MT_TIMESHEET")) {

                String sheetJson = split[6];
                // Replaces the list rather than filling it, then hands the new reference to the
                // adapter and recounts everything.
                timeSheets = new Gson().fromJson(sheetJson, (new TypeToken<List<TimeSheetBean>>() {
                }).getType());


                adapter.updateData(timeSheets);

                totalText.setText(timeSheets.size() + "");

                attendCount = countAttended();

                updateAttendPercent();

            } else if (type.equals("MT_TIMESHEET_MODIFY")) {
                // Matches by building a bean from field 2 with the other arguments empty, so the
                // lookup rests on TimeSheetBean.equals. An unmatched key gives -1, and the message
                // is dropped.
                int index = timeSheets.indexOf(new TimeSheetBean(split[2], "", "", ""));
                if (index >= 0) {
                    // The old status is read before setAttend because the adjustment below
                    // compares old against new.
                    String lastAttend = timeSheets.get(index).getAttend();
                    timeSheets.get(index).setAttend(split[3]);
                    adapter.updateData(timeSheets);


                    String newAttendType = split[3];
                    // Adjusts the count step by step. Going from 缺勤 to 出勤 or 迟到 adds one. A
                    // change to 缺勤 from another status subtracts one, but never below zero. Other
                    // changes, and a 缺勤 already applied here, leave the count unchanged.
                    if (("出勤".equals(newAttendType)||"迟到".equals(newAttendType)) && "缺勤".equals(lastAttend)) {
                        attendCount += 1;
                    }else if ("缺勤".equals(newAttendType) && !"缺勤".equals(lastAttend)) {
                        if(attendCount > 0) {
                            attendCount -= 1;
                        }
                    }
                    updateAttendPercent();

                }

            } else if ("PT_SignState".equals(type)) {
                //同步签到记录
                SignStateBean signState = new Gson().fromJson(split[2], (new TypeToken<SignStateBean>() {
                }).getType());

                // The parsed state is kept in the field and also passed whole as the "data" extra.
                // Sign type 1 opens the scan screen, and any other value opens the nine-grid
                // screen.
                this.signState = signState;
                signMode = signState.getSignType();

                if (signMode == signModeScan) {
                    //启动扫码签到计时
                    Intent it = new Intent(getActivity(), ScanCallingActivity.class);
                    it.putExtra("data", signState);
                    startActivity(it);
                } else {
                    //启动九宫格签到计时
                    Intent it = new Intent(getActivity(), NineCallingActivity.class);
                    it.putExtra("data", signState);
                    startActivity(it);
                }


            } else if ("PT_ModifyAttendInfo".equals(type)) {

                // Applies a batch of status changes by matching each incoming bean against the
                // current list. Beans with no match are skipped, and the counts are then rebuilt
                // by a full recount rather than by steps.
                List<TimeSheetBean> modified = new Gson().fromJson(split[2], new TypeToken<List<TimeSheetBean>>() {
                }.getType());

                for (TimeSheetBean t : modified) {
                    int index = timeSheets.indexOf(t);
                    if (index >= 0)
                        timeSheets.get(index).setAttend(t.getAttend());
                }
                adapter.updateData(timeSheets);

                totalText.setText(timeSheets.size() + "");
                attendCount = countAttended();
                updateAttendPercent();


            }


        }
    }


    /**
     * Opens the status chooser for one row. On confirm, a status equal to the current one does
     * nothing. Otherwise it sends "MP_TIMESHEET_MODIFY|<userId>|<status>" first, applies the
     * change locally without waiting for a reply, and moves attendCount by one.
     */
    private void showModifyDialog(final int position) {

        DialogUtil.showDisposeTimeSheetDialog(getActivity(), new DialogUtil.DialogTimeSheetCallback() {

            @Override
            public void callSure(String select) {
                String lastAttend = timeSheets.get(position).getAttend();
                String attendType = select;

                if (lastAttend.equals(attendType)) {
                    return;
                }

                String msg = String.format("%s|%s|%s", "MP_TIMESHEET_MODIFY", timeSheets.get(position).getUserId(), attendType);

                AppLog.e(msg);

                TcpUtil.getInstance().sendMessage(msg);

                timeSheets.get(position).setAttend(attendType);
                adapter.updateData(timeSheets);


                // Unlike the MT_TIMESHEET_MODIFY branch, 早退 counts here too. Going from 缺勤 to 出勤,
                // 迟到 or 早退 adds one, so 5 becomes 6, and a change to 缺勤 subtracts one. Because of
                // the early return, a change to 缺勤 always comes from a different status.
                if (("出勤".equals(attendType)||"迟到".equals(attendType)||"早退".equals(attendType)) && "缺勤".equals(lastAttend)) {
                    attendCount += 1;
                }else if ("缺勤".equals(attendType)) {
                    attendCount -= 1;
                }
                updateAttendPercent();

            }

            @Override
            public void callCancel() {

            }
        });

    }




}
