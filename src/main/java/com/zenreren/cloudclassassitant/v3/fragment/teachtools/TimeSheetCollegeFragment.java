/*
 * Shows a college class's attendance sheet in a two-column grid and runs roll calls over the
 * shared TCP connection. On load, on resume and when shown again it asks for the sheet
 * ("MP_GET_TIMESHEET") and the current sign state ("MP_GetSignState"). Replies arrive through
 * EventBus on the main thread as pipe-separated strings, and receiveMessage routes them by their
 * second field. A full sheet replaces timeSheetBeans and recounts attendCount, while single-person
 * updates adjust attendCount step by step; both paths end in updateAttendView. Sign-state replies
 * and start-sign pushes open the scan or nine-grid calling screen with signState as the "data"
 * extra.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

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
import com.zenreren.cloudclassassitant.common.ConstDefine;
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

public class TimeSheetCollegeFragment extends NewLazyFragment {

    private List<String> signNames = new ArrayList<>();

    private String[] unusedNames = new String[40];
    private List<TimeSheetBean> timeSheetBeans = new ArrayList<>();

    private int unusedIndex = 0;

    /**
     * Passed to the calling screens as the "data" extra. A PT_SignState reply or a PT_StartSign
     * push replaces the whole object; startCalling only changes fields on it.
     */
    private SignStateBean signState = new SignStateBean();

    /**
     * Button choices. The bean's own sign type uses other values: startCalling writes 0 for both
     * choices, and resumeCalling treats 0 as "no call to resume" and compares other values with
     * SIGN_TYPE_SCAN.
     */
    private final int SIGN_TYPE_SCAN = 1;
    private final int SIGN_TYPE_NINE = 2;

    /**
     * Set by the two buttons or copied from a PT_SignState reply; only startCalling reads it.
     */
    private int signType;

    private boolean isSigning = false;

    /**
     * Number of rows whose state is 出勤, 迟到 or 早退. A full sheet recounts it, single changes adjust
     * it, and the scan button uses it to decide whether to ask before restarting.
     */
    private int attendCount;

    private TimeSheetAdapter timeSheetAdapter;
    //总人数
    private TextView totalCountText;
    //出勤人数
    private TextView attendCountText;
    //出勤率
    private TextView attendPercentText;

    //扫码点名
    private TextView scanSignButton;
    //九宫格点名
    private TextView nineSignButton;

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.timesheet_college_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        AppLog.d();
        // Only an MT_TIMESHEET reply dismisses this progress label.
        progressHud.setLabel("数据同步中...").show();
        //请求签到状态
        TcpUtil.getInstance().sendMessage("MP_GetSignState");
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        totalCountText = rootView.findViewById(R.id.text_timesheet_total_count);
        attendCountText = rootView.findViewById(R.id.text_timesheet_attend_count);
        attendPercentText = rootView.findViewById(R.id.text_timesheet_attend_percent);
        nineSignButton = rootView.findViewById(R.id.button_timesheet_attend_nine_sign);
        scanSignButton = rootView.findViewById(R.id.button_timesheet_attend_scan_sign);

        // The adapter starts with the empty list; later sheets reach it through updateData,
        // because receiveMessage swaps in a new list object.
        timeSheetAdapter = new TimeSheetAdapter(timeSheetBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(timeSheetAdapter);

        timeSheetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                AppLog.e(position);
                showAttendEditDialog(position);
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        scanSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signType = SIGN_TYPE_SCAN;
                // The scan button asks for confirmation only when attendance is already recorded,
                // because a restart clears it; the nine-grid button starts at once.
                if (attendCount > 0) {
                    confirmRestartSign();
                } else {
                    startCalling();
                }

            }
        });

        nineSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signType = SIGN_TYPE_NINE;
                startCalling();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so TCP messages still arrive while
        // the fragment is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refreshes both the sheet and the sign state.
        if (!hidden) {
            TcpUtil.getInstance().sendMessage("MP_GET_TIMESHEET");
            //请求签到状态
            TcpUtil.getInstance().sendMessage("MP_GetSignState");
        }
        AppLog.e(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
        TcpUtil.getInstance().sendMessage("MP_GET_TIMESHEET");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String content = (String) event.getObject();
            AppLog.e(content);
            // Field 1 is the message type and the other fields are positional per type: the
            // MT_TIMESHEET JSON list is at 6, PT_UpdateSignPeople has a key at 2 and a new state
            // at 3, the PT_SignState JSON is at 2, and PT_StartSign has a sign type at 2 and a
            // password at 3.
            String[] strArray = content.split("\\|");

            String messageType = strArray[1];

            if (messageType.equals("MT_TIMESHEET")) {
                progressHud.dismiss();

                String jsonList = strArray[6];

                // The received list replaces the old one outright, so any local edits are
                // overwritten by the server's copy.
                timeSheetBeans = new Gson().fromJson(jsonList, new TypeToken<List<TimeSheetBean>>() {
                }.getType());

                timeSheetAdapter.updateData(timeSheetBeans);

                totalCountText.setText("" + timeSheetBeans.size());
                // A full sheet is recounted rather than adjusted, which resyncs any drift from the
                // incremental updates.
                attendCount = countAttended();
                signState.setAttendCount(attendCount);
                updateAttendView();
            } else if (messageType.equals("PT_UpdateSignPeople")) {
                //修改出勤数据
                TimeSheetBean  timeSheetBean= new TimeSheetBean(strArray[2], "", "", "");
                // The lookup builds a bean from field 2 with empty strings for the rest, so a
                // match depends on TimeSheetBean.equals comparing that first field.
                int index = timeSheetBeans.indexOf(timeSheetBean);
                if (index >= 0) {

                    String oldSign = timeSheetBeans.get(index).getAttend();

                    timeSheetBeans.get(index).setAttend(strArray[3]);
                    timeSheetAdapter.updateData(timeSheetBeans);

                    String newSign = strArray[3];

                    // The count goes up only on a move from 缺勤 to a present state and goes down on
                    // any move to 缺勤, never below zero. For example, 5 becomes 6 on 缺勤 to 迟到,
                    // stays 5 on 出勤 to 早退, and goes back to 5 on 迟到 to 缺勤.
                    if (("出勤".equals(newSign)||"迟到".equals(newSign)||"早退".equals(newSign))&&("缺勤".equals(oldSign))){
                        attendCount++;
                    }else if ("缺勤".equals(newSign)){
                        if (attendCount>0){
                            attendCount--;
                        }
                    }

                    signState.setAttendCount(attendCount);
                    updateAttendView();
                }

            } else if ("PT_SignState".equals(messageType)) {
                String json = strArray[2];
                signState = new Gson().fromJson(json, new TypeToken<SignStateBean>() {
                }.getType());
                // signType is kept so that a later startCalling uses the server's mode.
                signType = signState.getSignType();
                resumeCalling();
            } else if ("PT_StartSign".equals(messageType)) {
                isSigning = true;

                signState = new SignStateBean();
                signState.setSignType(Integer.valueOf(strArray[2]));
                signState.setPassWord(strArray[3]);
                // The total comes from the shared ConstDefine list, not from timeSheetBeans.
                signState.setTotalCount(ConstDefine.TimeSheetBeanList.size());
                signState.setAttendCount(0);

                resumeCalling();
            }

        }
    }


    /**
     * Starts a fresh call on the screen chosen by signType. The scan path resets the attendance in
     * the bean to 0, while the nine-grid path carries the current attendCount forward.
     */
    private void startCalling() {
        isSigning = true;
        if (signType == SIGN_TYPE_SCAN) {
            signState.setSignType(SIGN_TYPE_SCAN - 1);
            signState.setAttendCount(0);
            signState.setTotalCount(ConstDefine.TimeSheetBeanList.size());
            Intent intent = new Intent(getActivity(), ScanCallingActivity.class);
            intent.putExtra("data", signState);
            startActivity(intent);
        } else {
            signState.setSignType(0);
            signState.setAttendCount(attendCount);
            signState.setTotalCount(ConstDefine.TimeSheetBeanList.size());
            Intent intent = new Intent(getActivity(), NineCallingActivity.class);
            intent.putExtra("data", signState);
            startActivity(intent);
        }
    }

    /**
     * Counts rows whose state is 出勤, 迟到 or 早退 and returns 0 for a null or empty list. For example,
     * 出勤, 缺勤, 迟到 gives 2.
     */
    private int countAttended() {
        int count = 0;
        if (timeSheetBeans != null && timeSheetBeans.size() > 0) {
            for (int i = 0; i < timeSheetBeans.size(); i++) {
                if (timeSheetBeans.get(i).getAttend().equals("出勤") ||
                        timeSheetBeans.get(i).getAttend().equals("迟到") ||
                        timeSheetBeans.get(i).getAttend().equals("早退")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Reopens the calling screen for a call already in progress. A bean type of 0 does nothing, a
     * type equal to SIGN_TYPE_SCAN (1) opens the scan screen, and any other value opens the
     * nine-grid screen.
     */
    private void resumeCalling() {
        if (signState.getSignType() == 0) {
            return;
        }
        isSigning = true;
        if (SIGN_TYPE_SCAN == signState.getSignType()) {
            Intent intent = new Intent(getActivity(), ScanCallingActivity.class);
            intent.putExtra("data", signState);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), NineCallingActivity.class);
            intent.putExtra("data", signState);
            startActivity(intent);
        }
    }

    private void updateAttendView(){
        // The rate is rounded to a whole percent; for example, 3 present out of 8 gives 37.5,
        // which rounds to "38%". The span then draws the trailing "%" at half size.
        String percent=Math.round(attendCount*1.0f/timeSheetBeans.size()*100)+"%";
        SpannableString spannableString = new SpannableString(percent);
        spannableString.setSpan(new RelativeSizeSpan(0.5f),  percent.length() - 1, percent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        attendCountText.setText(attendCount+"");
        attendPercentText.setText(spannableString);
    }

    /**
     * The dialog returns the chosen state. An unchanged state sends nothing; otherwise the change
     * goes out as "MP_TIMESHEET_MODIFY|<userId>|<state>" and is applied locally without waiting
     * for a reply.
     */
    private void showAttendEditDialog(int position) {
        DialogUtil.showCollegeDisposeTimeSheetDialog(getActivity(), new DialogUtil.DialogTimeSheetCallback() {
            @Override
            public void callSure(String content) {

                // position was captured when the dialog opened, and the row is read again when the
                // teacher confirms.
                String oldAttend = timeSheetBeans.get(position).getAttend();

                if (oldAttend.equals(content)){
                    return;
                }

                //MP_TIMESHEET_MODIFY USERID 状态

                String tcpMsg = String.format("%s|%s|%s", "MP_TIMESHEET_MODIFY",timeSheetBeans.get(position).getUserId(),content);
                AppLog.e(tcpMsg);
                TcpUtil.getInstance().sendMessage(tcpMsg);

                timeSheetBeans.get(position).setAttend(content);
                timeSheetAdapter.updateData(timeSheetBeans);


                // Same counting rule as for PT_UpdateSignPeople: from 缺勤 to a present state adds
                // one, and any move to 缺勤 takes one away.
                if (("出勤".equals(content)||"迟到".equals(content)||"早退".equals(content))&&("缺勤".equals(oldAttend))){
                    attendCount++;
                }else if ("缺勤".equals(content)){
                    attendCount--;
                }
                updateAttendView();


            }

            @Override
            public void callCancel() {

            }
        });
    }

    private void confirmRestartSign() {
        // Only the confirm button restarts the call; cancel leaves everything as it was.
        DialogUtil.showDisconnectScreen(getActivity(), "重新点名将清空点名数据，是否继续?", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                startCalling();
            }
        });
    }


}
