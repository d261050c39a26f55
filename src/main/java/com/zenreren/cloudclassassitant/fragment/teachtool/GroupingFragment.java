/*
 * Lets a teacher split the checked-in students into groups, shows the current grouping result and
 * lists past groupings. A digit keypad builds a group count of up to two digits in inputText.
 * Confirming shuffles ConstDefine.TimeSheetBeanList into that many groups and opens GroupActivity
 * with them. Alternatively, on server type 4, a popup either sends empty numbered groups over TCP
 * or does the same random split. groupList is the shared current result: local generation, TCP
 * messages and EventBus events all replace or clear it, and refreshGroupList renders it. Past
 * groupings are read from LitePal per teacher id, and tapping one reopens its stored JSON in
 * GroupActivity.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.DigitalKeyboardAdapter;
import com.zenreren.cloudclassassitant.adapter.GroupAdapterV4;
import com.zenreren.cloudclassassitant.adapter.GroupHistoryAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.GroupSpaceItemDecoration;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.GroupHistoryBean;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.ui.GroupActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.PopupGroupSelect;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

import razerdp.basepopup.BasePopupWindow;

public class GroupingFragment extends NewLazyFragment {

    /**
     * Keypad labels in display order; the keyboard adapter's click position indexes straight into
     * this array, so reordering it changes which key does what.
     */
    private String[] keys = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "x", "确定"
    };
    private RecyclerView keyboardRecycler;
    private RecyclerView historyRecycler;
    private RecyclerView groupRecycler;
    private DigitalKeyboardAdapter keyboardAdapter;
    private GroupHistoryAdapter historyAdapter;
    private SuperTextView inputView;
    private TextView countLabel;
    private TextView clearHistoryButton;
    private TextView emptyHistoryText;
    private TextView restartButton;
    private ConstraintLayout resultLayout;
    /**
     * Digits typed so far, kept to at most two characters by the keypad handler; it is parsed with
     * Integer.valueOf when groups are generated.
     */
    private String inputText = "";
    private List<GroupHistoryBean> historyList = new ArrayList<>();
    /**
     * Current grouping result shared by generation, incoming messages and refreshGroupList;
     * several paths replace the list object rather than mutating it.
     */
    private List<GroupInfoBean> groupList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_group;
    }

    @Override
    protected void initData() {
        // Uses the views looked up in initView, so those fields must already be set when this
        // runs.
        super.initData();
        AppLog.d();
        // Registration is paired with unregister in onDestroy; without it receiveMessage would
        // never see TCP or result events.
        EventBus.getDefault().register(this);
        keyboardAdapter = new DigitalKeyboardAdapter(Arrays.asList(keys));
        // Tablets get three keypad columns and other devices four, so the twelve keys fill four
        // rows or three rows.
        int keyBordRecycleSpan = DeviceUtils.isTablet() ? 3 : 4;
        keyboardRecycler.setLayoutManager(new GridLayoutManager(getContext(), keyBordRecycleSpan));
        keyboardRecycler.setAdapter(keyboardAdapter);
        keyboardAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                AppLog.e(keys[position]);
                // The confirm key only proceeds when the shown text is non-empty and all digits,
                // which rejects the grey placeholder prompt.
                if (keys[position].equals("确定")) {
                    AppLog.e(inputView.getLeftString());
                    if (!TextUtils.isEmpty(inputView.getLeftString()) && isNumeric(inputView.getLeftString())) {

                        // generateRandomGroups shows its own range toast and returns false when
                        // the count is out of range, so nothing is launched in that case.
                        if (generateRandomGroups()) {
                            // A separate list is handed to the intent so that clearing groupList
                            // right after does not empty the list object passed along.
                            List<GroupInfoBean> tempList = new ArrayList<>();
                            tempList.addAll(groupList);
                            Intent intent = new Intent(getActivity(), GroupActivity.class);
                            intent.putExtra("data", (Serializable) tempList);
                            startActivity(intent);
                            groupList.clear();
                        }
                    } else {
                        ToastUtils.showShort("请输入分组数");
                    }
                } else {
                    // Backspace removes the last digit; once the text becomes empty the grey
                    // placeholder prompt is restored.
                    if (keys[position].equals("x")) {
                        if (inputText.length() >= 1) {
                            inputText = inputText.substring(0, inputText.length() - 1);
                            inputView.setLeftString(inputText);
                        }
                        if (TextUtils.isEmpty(inputView.getLeftString())) {
                            inputView.setLeftTextColor(Color.parseColor("#999999"));
                            inputView.setLeftString("请输入小组数开始分组");
                        }


                    } else {
                        // A third digit is refused, so the count stays between 0 and 99 and
                        // Integer.valueOf cannot overflow.
                        if (inputText.length() >= 2) {
                            ToastUtils.showShort("最多输入2位数字");
                        } else {
                            inputText += keys[position];
                            inputView.setLeftTextColor(Color.parseColor("#333333"));
                            inputView.setLeftString(inputText);
                        }


                    }
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        // Headcount is the size of the global check-in list, the same list that random grouping
        // splits.
        countLabel.setText("当前可分组人数: " + ConstDefine.TimeSheetBeanList.size() + "人");
        //获取历史分组数据
        historyAdapter = new GroupHistoryAdapter(historyList);
        // Stored groupings for the current teacher id replace the empty list the adapter was built
        // with; the result is reversed before display.
        historyList = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(GroupHistoryBean.class);
        Collections.reverse(historyList);
        if (historyList != null && historyList.size() > 0) {
            historyAdapter.updateData(historyList);
            historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            historyRecycler.setAdapter(historyAdapter);
            emptyHistoryText.setVisibility(View.GONE);
        } else {
            emptyHistoryText.setVisibility(View.VISIBLE);
        }
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<GroupInfoBean>>() {
                }.getType();

                // Each history row stores its groups as a JSON array of GroupInfoBean, parsed back
                // here with a TypeToken for the generic list type.
                List<GroupInfoBean> groupInfoBeans = gson.<List<GroupInfoBean>>fromJson(historyList.get(position).getGroupDetail(), type);
                Intent intent = new Intent(getActivity(), GroupActivity.class);
                intent.putExtra("data", (Serializable) groupInfoBeans);
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        // Asks the server for the current grouping; the reply arrives in receiveMessage as
        // MT_PAD_GROUP_INFO and is drawn then.
        TcpUtil.getInstance().sendMessage("MP_GROUP|MP_GET_GROUPINFO");
    }


    @Override
    protected void initView(View view) {
        AppLog.d();
        keyboardRecycler = (RecyclerView) view.findViewById(R.id.recycler_keyboard);
        historyRecycler = (RecyclerView) view.findViewById(R.id.recycler_history);
        groupRecycler = (RecyclerView) view.findViewById(R.id.recycler_result);
        inputView = (SuperTextView) view.findViewById(R.id.input_view);
        countLabel = (TextView) view.findViewById(R.id.label_current_count);
        clearHistoryButton = (TextView) view.findViewById(R.id.clear_history_button);
        emptyHistoryText = (TextView) view.findViewById(R.id.label_empty_history);
        restartButton = (TextView) view.findViewById(R.id.restart_button);
        resultLayout = (ConstraintLayout) view.findViewById(R.id.layout_group_result);
        // Decoration is added once here so that repeated adapter swaps in refreshGroupList do not
        // stack extra spacing.
        groupRecycler.addItemDecoration(new GroupSpaceItemDecoration());

        inputView.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
            @Override
            public void onClickListener(ImageView imageView) {
                AppLog.d();
                // The clear icon resets both the typed digits and the display to the grey prompt.
                inputText = "";
                inputView.setLeftTextColor(Color.parseColor("#999999"));
                inputView.setLeftString("请输入小组数开始分组");
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog is only offered when there is at least one history row.
                if (historyList.size() > 0) {
                    confirmClearHistory();
                }
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Servers other than type 4 restart by TCP and drop the local result; the posted
                // event also reaches this fragment's own receiveMessage, which clears and hides
                // again. Type 4 opens the group selection popup instead.
                if (ConstDefine.serverVersionType != 4) {
                    TcpUtil.getInstance().sendMessage("MP_GROUP|MP_RESTART_GROUP");
                    EventBus.getDefault().post(new MessageEvent("MSG_PAD_GROUP_RESULT_RESTART", null));
                    groupList.clear();
                    resultLayout.setVisibility(View.GONE);
                }
                else {
                    showGroupSelectPopup();
                }


            }

        });
        // On server type 4 with a maximum group count of 1 the button is hidden, matching
        // showGroupSelectPopup, which rejects a maximum below 2.
        if (ConstDefine.serverVersionType == 4 && ConstDefine.classBasicInfoBean.getMaxGroupCount() == 1) {
            restartButton.setVisibility(View.GONE);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
        //历史数据更新
        historyList = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(GroupHistoryBean.class);
        Collections.reverse(historyList);
        if (historyList != null && historyList.size() > 0) {
            historyAdapter.updateData(historyList);
            historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            historyRecycler.setAdapter(historyAdapter);
            emptyHistoryText.setVisibility(View.GONE);
        }


        // Redraws any result that arrived while paused, for example one set by
        // MSG_PAD_GROUP_RESULT_OK, which does not redraw by itself.
        refreshGroupList();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d();
    }

    /**
     * Runs on the main thread because the handlers touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.d();
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String msg = (String) messageEvent.getObject();
            AppLog.e(msg);
            // TCP messages are pipe-separated as prefix|type|payload; the type is always read from
            // index 1, and the payload only after a length check.
            String[] split = msg.split("\\|");
            String msgType = split[1];


            if (msgType.equals("MT_PAD_GROUP_INFO")) {
                if (split.length <= 2)
                    return;
                String groupInfoJsonString = split[2];
                Gson gson = new Gson();
                Type type = new TypeToken<List<GroupInfoBean>>() {
                }.getType();
                groupList = gson.<List<GroupInfoBean>>fromJson(groupInfoJsonString, type);
                //按签到名单为组员补充头像
                for (int i = 0; i < groupList.size(); i++) {
                    List<GroupInfoBean.GroupDetailBean> detailBeans = groupList.get(i).getmGroupDetailBeans();
                    for (int j = 0; j < detailBeans.size(); j++) {

                        for (int k = 0; k < ConstDefine.TimeSheetBeanList.size(); k++) {
                            if (ConstDefine.TimeSheetBeanList.get(k).getUserId().equals(detailBeans.get(j).getUserId())) {
                                detailBeans.get(j).setUserHead(ConstDefine.TimeSheetBeanList.get(k).getUserHead());
                            }
                        }
                    }
                }

                refreshGroupList();

            } else if (msgType.equals("PS_StopDivedeGroup")) {
                groupList.clear();
                resultLayout.setVisibility(View.GONE);
            }
        } else if (messageEvent.getMsgType().equals("MSG_PAD_GROUP_RESULT_OK")) {

            // Adopts the event's list as the current result without redrawing; onResume redraws
            // it.
            groupList = (List<GroupInfoBean>) messageEvent.getObject();


        } else if (messageEvent.getMsgType().equals("MSG_PAD_GROUP_RESULT_RESTART")) {

            groupList.clear();
            resultLayout.setVisibility(View.GONE);
        }

    }

    private void confirmClearHistory() {
        DialogUtil.showDisconnectScreen(getActivity(), "确定清空历史分组吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                // Deletes only rows whose userID equals the current teacher id; the re-query
                // afterwards normally returns an empty list that resets the adapter.
                LitePal.deleteAll(GroupHistoryBean.class, " userID = ?", ConstDefine.classBasicInfoBean.getTeacherId());
                historyList = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(GroupHistoryBean.class);
                if (historyList != null) {
                    historyAdapter.updateData(historyList);
                    historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    historyRecycler.setAdapter(historyAdapter);
                }
                emptyHistoryText.setVisibility(View.VISIBLE);

            }

            @Override
            public void callCancel() {

            }
        });
    }


    /**
     * 判断输入是否只由数字组成
     */
    public boolean isNumeric(String str) {
        // The pattern also matches an empty string, so callers check emptiness separately.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private boolean generateRandomGroups() {

        // inputText must already hold digits only; both callers guarantee this through the keypad
        // or the popup's count.
        int groupNum = Integer.valueOf(inputText);
        int studentNum = ConstDefine.TimeSheetBeanList.size();
        //计算能够分组的最大组数
        int groupMax = (studentNum / 2) + studentNum % 2;
        if (groupNum > groupMax || groupNum < 2) {
            ToastUtils.showShort(String.format("分组数超出范围,可分组数（%d - %d）", 2, groupMax));
            return false;
        }


        //每个组多少个成员
        int average = studentNum / groupNum;
        //剩余多少个同学
        int mod = studentNum % groupNum;

        // Shuffle by drawing a random remaining student into randomList until tempList is empty,
        // giving a uniform random order.
        Random random = new Random();
        groupList.clear();
        //所有参与分组的同学都放到tempList
        List<TimeSheetBean> tempList = new ArrayList<>();
        List<TimeSheetBean> randomList = new ArrayList<>();
        tempList.addAll(ConstDefine.TimeSheetBeanList);

        //将tempList的数据随机移到randomList中
        for (int i = 0; i < ConstDefine.TimeSheetBeanList.size(); i++) {
            int randomIndex = random.nextInt(tempList.size());
            randomList.add(tempList.get(randomIndex));
            AppLog.e("index " + randomIndex + " " + tempList.get(randomIndex).getUserName());
            tempList.remove(randomIndex);
        }


        // Consecutive runs of average students from the shuffled list form each group, and the
        // first student of each run becomes its leader. The inner loop advances i itself and the
        // i-- offsets the outer i++. For 7 students and 3 groups, average is 2 and mod is 1, so
        // groups take shuffled positions 0-1, 2-3 and 4-5.
        for (int i = 0, index = 0; i < studentNum - mod; i++) {

            GroupInfoBean groupInfoBean = new GroupInfoBean();
            groupInfoBean.setGroupLeaderID(randomList.get(i).getUserId());
            groupInfoBean.setGroupName(String.format("第%d组", index + 1));
            groupInfoBean.setGroupLeader(randomList.get(i).getUserName());
            groupInfoBean.setGroupNum(index + 1);
            List<GroupInfoBean.GroupDetailBean> tempTCPGroupDetailList = new ArrayList<>();
            for (int j = 0; j < average; j++, i++) {
                AppLog.e(i + "  " + randomList.get(i).getUserName());
                GroupInfoBean.GroupDetailBean groupDetailBean = new GroupInfoBean.GroupDetailBean();

                groupDetailBean.setUserName(randomList.get(i).getUserName());

                groupDetailBean.setUserId(randomList.get(i).getUserId());

                groupDetailBean.setUserHead(randomList.get(i).getUserHead());


                tempTCPGroupDetailList.add(groupDetailBean);
            }
            i--;
            groupInfoBean.setmGroupDetailBeans(tempTCPGroupDetailList);
            groupList.add(groupInfoBean);
            index++;
        }

        //最后分组人数的余数
        if (mod != 0) {
            for (int i = studentNum - mod, j = 0; i < studentNum; i++, j++) {
                GroupInfoBean.GroupDetailBean groupDetailBean = new GroupInfoBean.GroupDetailBean();
                groupDetailBean.setUserId(randomList.get(i).getUserId());
                groupDetailBean.setUserName(randomList.get(i).getUserName());
                groupDetailBean.setUserHead(randomList.get(i).getUserHead());
                groupList.get(j).getmGroupDetailBeans().add(groupDetailBean);
            }
        }
        return true;

    }


    //实时刷新数据
    private void refreshGroupList() {
        // An empty or null result leaves the result panel's visibility unchanged; other paths hide
        // it when they clear the list.
        if (groupList != null && groupList.size() > 0) {
            AppLog.d();
            // A new adapter is built on every call over the current groupList object, since that
            // list may have been replaced rather than mutated.
            GroupAdapterV4 groupAdapterV4 = new GroupAdapterV4(groupList);
            groupRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
            groupRecycler.setAdapter(groupAdapterV4);
            resultLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds groupCount empty numbered groups with method 1 and no members, shows them, then sends
     * them to the server as JSON on MP_GROUPINFO_RESULT.
     */
    private void generateGroupsByCount() {

        int groupCount = Integer.valueOf(inputText);
        groupList.clear();
        for (int i = 0; i < groupCount; i++) {
            GroupInfoBean groupInfoBean = new GroupInfoBean();

            groupInfoBean.setGroupName(String.format("第%d组", i + 1));
            groupInfoBean.setGroupNum(i + 1);
            groupInfoBean.setGroupMethod(1);

            groupList.add(groupInfoBean);

        }
        refreshGroupList();
        Gson gson = new Gson();

        String groupJSONString = gson.toJson(groupList);

        TcpUtil.getInstance().sendMessage("MP_GROUP|MP_GROUPINFO_RESULT|" + groupJSONString);
    }

    private void showGroupSelectPopup() {
        // Needs at least two checked-in students and a server maximum of at least two groups
        // before offering any choice.
        if (ConstDefine.TimeSheetBeanList.size() < 2 || ConstDefine.classBasicInfoBean.getMaxGroupCount() < 2) {
            ToastUtils.showShort("分组数据异常");
            return;
        }
        int maxSmallGroup = ConstDefine.TimeSheetBeanList.size();

        int maxGroupCountException = Math.min(maxSmallGroup / 2 + maxSmallGroup % 2, 10);
        // The popup is bounded by the server's maximum group count.
        PopupGroupSelect groupSelectPopup = new PopupGroupSelect(getContext(), ConstDefine.classBasicInfoBean.getMaxGroupCount());
        //居中弹出
        groupSelectPopup.setPopupGravity(Gravity.CENTER);
        groupSelectPopup.showPopupWindow();

        groupSelectPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Mode 1 creates empty groups and sends them to the server; mode 2 reuses the
                // random split and opens GroupActivity as the keypad confirm does. Any other mode
                // does nothing.
                if (groupSelectPopup.getSelectedMode() == 1) {

                    // The popup's count is routed through inputText because both generators parse
                    // their count from it.
                    inputText = "" + groupSelectPopup.getGroupCount();
                    generateGroupsByCount();

                } else if (groupSelectPopup.getSelectedMode() == 2) {
                    inputText = "" + groupSelectPopup.getGroupCount();
                    if (generateRandomGroups()) {
                        List<GroupInfoBean> tempList = new ArrayList<>();
                        tempList.addAll(groupList);
                        Intent intent = new Intent(getActivity(), GroupActivity.class);
                        intent.putExtra("data", (Serializable) tempList);
                        startActivity(intent);
                        groupList.clear();
                    }


                }

            }
        });

    }


}
