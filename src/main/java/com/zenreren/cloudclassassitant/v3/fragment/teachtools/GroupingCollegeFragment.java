/*
 * Builds class groups for a teacher and shows saved grouping history. Groups come from three
 * sources: a random split of the class roster (`ConstDefine.TimeSheetBeanList`), empty numbered
 * groups sent over TCP, or a group list received from the TCP link. The shared `groups` list is
 * rewritten by each of these paths and by EventBus events, and `showGroups` redraws it in a
 * three-column grid. History rows are read from LitePal for the current teacher and can be
 * reopened in `GroupActivity` or cleared. `initData` registers this fragment on EventBus,
 * `onDestroy` unregisters it, and TCP messages use `|`-separated text such as
 * `MP_GROUP|MP_GET_GROUPINFO`.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.contrarywind.view.WheelView;
import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.GroupAdapter;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

import razerdp.basepopup.BasePopupWindow;

public class GroupingCollegeFragment extends NewLazyFragment {
    private RecyclerView historyRecyclerView ;
    private RecyclerView groupRecyclerView ;
    private WheelView wheelView ;
    private SuperTextView tipView ;
    private ImageView imageView ;
    private TextView clearHistoryView ;
    private TextView startGroupView ;
    private TextView emptyHistoryView ;
    /**
     * Re-grouping button, whose behaviour depends on `serverVersionType` (see `initView`).
     */
    private SuperButton regroupButton ;
    private GroupHistoryAdapter historyAdapter ;
    private GroupAdapter groupAdapter ;
    private ConstraintLayout resultLayout ;
    private String[] keypadKeys = new String[] {"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "0", "x", "确定"};
    /**
     * Chosen group count kept as text. The default "2" matches wheel index 0, and an empty string
     * means the count was reset from the tip view.
     */
    private String groupCount = "2" ;
    /**
     * Current grouping result, shared by the create methods, `showGroups` and `receiveMessage`. It
     * is cleared after each result is handed to `GroupActivity`.
     */
    private List<GroupInfoBean> groups = new ArrayList<>() ;
    /**
     * Grouping history rows for the current teacher, reloaded from LitePal in `initData`,
     * `onResume` and after a clear.
     */
    private List<GroupHistoryBean> histories = new ArrayList<>() ;

    /**
     * Fills the wheel with the entries "2组" up to `maxCount` groups. For example, `maxCount` 5
     * gives 2, 3, 4 and 5, so selected index 3 maps back to `groupCount` "5".
     */
    private void setupWheel(int maxCount){
        // Fewer than two possible groups means the roster is too small (two or fewer people) or
        // empty, so the wheel is left unset and only a message is shown.
        if (maxCount < 2){
            tipView.setLeftString("未获取到班级人数，暂不能分组");
            return;
        }
        final List<String> items = new ArrayList<>();
        for (int i = 2; i < maxCount + 1; i++) {
            items.add(i + "组");
        }
        // A phone shows just the centre item, while a tablet shows three rows of the wheel.
        int visibleItemCount = 1 ;
        if (DeviceUtils.isTablet()) {
            visibleItemCount =3 ;
        }
        wheelView.setVisibility(View.VISIBLE);
        // Starts at index 0, which is 2 groups and agrees with the default `groupCount`.
        wheelView.setCurrentItem(0);
        wheelView.setItemsVisibleCount(visibleItemCount);
        wheelView.setTextColorCenter(Color.parseColor("#0091e6"));
        wheelView.setTextColorOut(Color.parseColor("#333333"));
        AppLog.e(new com.google.gson.Gson().toJson(items));

        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public Object getItem(int index) {
                return items.get(index);
            }

            @Override
            public int getItemsCount() {
                return items.size();
            }
        });
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index is offset by 2 because the first entry is 2 groups.
                groupCount = "" + (index + 2);
            }
        });
    }

    /**
     * Builds a fresh adapter around the current `groups` each time it is called. Nothing is drawn
     * when the list is null or empty, and the result area's visibility is then left as it was.
     */
    private void showGroups(){
        if (groups != null && groups.size() > 0) {
            AppLog.d();
            groupAdapter = new GroupAdapter(getContext(), groups);
            // Only server version type 3 turns on the second drag-mode flag.
            if (ConstDefine.serverVersionType == 3) {
                groupAdapter.setDragMode(false,true);
            } else {
                groupAdapter.setDragMode(false,false);
            }

            groupRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            groupRecyclerView.setAdapter(groupAdapter);
            resultLayout.setVisibility(View.VISIBLE);

            groupAdapter.setDragListener(new GroupAdapter.GroupActionListener() {
                @Override
                public void onDragStart(View dragView, int groupIndex, View targetView, List<FlexboxLayout> groupLayouts) {
                }

                @Override
                public void onLeaderSet(int groupIndex, GroupInfoBean.GroupDetailBean detailBean) {
                    groups.get(groupIndex).setGroupLeader(detailBean.getUserName());
                    groups.get(groupIndex).setGroupLeaderID(detailBean.getUserId());
                    groups.get(groupIndex).getmGroupDetailBeans().remove(detailBean);
                    groups.get(groupIndex).getmGroupDetailBeans().add(0,detailBean);
                    groupAdapter.updateData(groups);
                }
            });

        }
    }

    /**
     * Shows the group-count popup, bounded by the class's `maxGroupCount`, and acts when it
     * closes. Mode 1 sends empty numbered groups, mode 2 makes a random split and opens it in
     * `GroupActivity`, and any other mode does nothing.
     */
    private void showGroupSelectPopup(){
        int total = ConstDefine.TimeSheetBeanList.size();
        int maxN = total / 2 + total % 2;
        maxN = Math.min(maxN, 10);

        PopupGroupSelect popup = new PopupGroupSelect(getContext(), ConstDefine.classBasicInfoBean.getMaxGroupCount());
        popup.setPopupGravity(Gravity.CENTER);
        popup.showPopupWindow();
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                 if (popup.getSelectedMode() == 1) {
                     groupCount = "" + popup.getGroupCount();
                     createSequentialGroups();
                 } else if (popup.getSelectedMode() == 2) {
                     groupCount = "" + popup.getGroupCount();
                     if (createRandomGroups()) {
                         //把当前分组结果保存到一个临时的List中，然后传递给新打开的GroupActivity
                         ArrayList<GroupInfoBean> temp_groups = new ArrayList<>();
                         temp_groups.addAll(groups);
                         Intent intent = new Intent(getActivity(), GroupActivity.class);
                         intent.putExtra("data", (Serializable) temp_groups);
                         startActivity(intent);
                         groups.clear();
                     }
                 }
            }
        });
    }

    /**
     * Makes `groupCount` empty groups named 第1组, 第2组 and so on, with method 1 and no members. It
     * shows them and sends their JSON over TCP as `MP_GROUP|MP_GROUPINFO_RESULT|<json>`.
     * `groupCount` must hold a number here, because `Integer.valueOf` throws on an empty string.
     */
    private void createSequentialGroups(){
        int groupCountNumber = Integer.valueOf(groupCount);
        groups.clear();
        for (int i = 0; i < groupCountNumber; i++) {
            GroupInfoBean groupInfoBean = new GroupInfoBean() ;
            groupInfoBean.setGroupName(String.format("第%d组", i + 1));
            groupInfoBean.setGroupNum(i + 1);
            groupInfoBean.setGroupMethod(1);
            groups.add(groupInfoBean);
        }
        showGroups();
        String groupsJson = new com.google.gson.Gson().toJson(groups) ;
        TcpUtil.getInstance().sendMessage("MP_GROUP|MP_GROUPINFO_RESULT|" + groupsJson);
    }

    /**
     * Randomly splits the roster into `groupCount` groups and returns false, with a toast, when
     * the count is out of range. The allowed range is 2 up to ceil(total/2), capped at 10. For
     * example, a total of 7 allows 2 to 4 groups.
     */
    private boolean createRandomGroups(){
        // An empty count, left by the tip view's reset, becomes 0 and is then rejected by the
        // range check.
        int groupCountNumber = groupCount.isEmpty() ? 0 : Integer.valueOf(groupCount);
        int total = ConstDefine.TimeSheetBeanList.size() ;
        int maxN = total / 2 + total % 2  ;
        maxN = Math.min(maxN, 10);

        if (groupCountNumber > 10 || groupCountNumber > maxN || groupCountNumber < 2) {
            ToastUtils.showShort(String.format("分组数超出范围,可分组数（%d - %d）", 2, maxN)) ;
            return false ;
        }

        // Each group gets `num` members first, and the `yu` left over are added afterwards. For
        // example, 7 people in 3 groups gives num 2 and yu 1. Because the count is at most
        // ceil(total/2), `num` is at least 1.
        int num = total / groupCountNumber ;
        int yu = total % groupCountNumber ;
        Random random = new Random();
        groups.clear();
        List<TimeSheetBean> sourceData = new ArrayList<>() ;
        List<TimeSheetBean> targetData = new ArrayList<>() ;
        // Copies the roster so drawing members out of `sourceData` leaves the shared list
        // unchanged.
        sourceData.addAll(ConstDefine.TimeSheetBeanList);

        // Draws one random remaining member each round and removes it, so `targetData` ends up as
        // a shuffled copy of the roster with no repeats.
        for (int j = 0; j < ConstDefine.TimeSheetBeanList.size(); j++) {

            int randomIndex = random.nextInt(sourceData.size());
            targetData.add(sourceData.get(randomIndex));

            AppLog.e("index " + randomIndex + " " + sourceData.get(randomIndex).getUserName());
            sourceData.remove(randomIndex);
        }
        // `m` walks through `targetData` in blocks of `num`. Since total minus yu equals num times
        // the group count, the loop makes exactly that many groups. With 7 people and 3 groups,
        // the blocks are members 0-1, 2-3 and 4-5.
        int m = 0 , k = 0;
        // m advances by num per group, so the first member of each group becomes its leader
        while (m < total - yu) {
            GroupInfoBean groupInfoBean = new GroupInfoBean() ;
            groupInfoBean.setGroupLeaderID(targetData.get(m).getUserId());
            k++ ;
            groupInfoBean.setGroupName(String.format("第%d组", k));
            groupInfoBean.setGroupLeader(targetData.get(m).getUserName());
            groupInfoBean.setGroupNum(k);
            List<GroupInfoBean.GroupDetailBean> childList = new ArrayList<>() ;
            for (int n = 0; n < num; n++) {
                AppLog.e( m + "  " + targetData.get(m).getUserName());
                GroupInfoBean.GroupDetailBean detailBean = new GroupInfoBean.GroupDetailBean() ;
                detailBean.setUserName(targetData.get(m).getUserName());
                detailBean.setUserId(targetData.get(m).getUserId());
                detailBean.setUserHead(targetData.get(m).getUserHead());
                childList.add(detailBean);
                m++ ;
            }
            // The decrement and the increment below cancel out, so `m` ends each pass at the start
            // of the next block.
            m-- ;
            groupInfoBean.setmGroupDetailBeans(childList);
            groups.add(groupInfoBean);
            m++;

        }
        // the remaining members are spread one per group starting from the first group
        int first = 0 ;
        // Leftover members go one each to groups 0, 1 and so on. `yu` is smaller than the group
        // count, so `first` stays in range. With 7 people, member 6 joins the first group.
        for (int l = total - yu; l < total; l++) {
            GroupInfoBean.GroupDetailBean detailBean = new GroupInfoBean.GroupDetailBean() ;
            detailBean.setUserId(targetData.get(l).getUserId());
            detailBean.setUserName(targetData.get(l).getUserName());
            detailBean.setUserHead(targetData.get(l).getUserHead());
            groups.get(first).getmGroupDetailBeans().add(detailBean);
            first ++ ;
        }

        return true ;
    }

    @Override
    protected void initData() {
        super.initData();
        AppLog.d();
        // Paired with the unregister in `onDestroy`. This lets `receiveMessage` get TCP and
        // group-result events.
        EventBus.getDefault().register(this);

        DeviceUtils.isTablet();
        tipView.setLeftString("请选择小组数开始分组(总人数" + ConstDefine.TimeSheetBeanList.size() + "人)");
        // The adapter starts with the empty list and is given the loaded rows below through
        // `updateData`.
        historyAdapter = new GroupHistoryAdapter(histories) ;
        histories = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(GroupHistoryBean.class);
        // Reverses the order of the query result before it is displayed.
        Collections.reverse(histories);
        if (histories != null ) {
            if (histories.size() > 0) {
                historyAdapter.updateData(histories);
                historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                historyRecyclerView.setAdapter(historyAdapter);
                emptyHistoryView.setVisibility(View.GONE);
            } else {
                emptyHistoryView.setVisibility(View.VISIBLE);
            }
        }

        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Each history row stores its groups as JSON, which is parsed back into a list and
                // opened in `GroupActivity`.
                List<GroupInfoBean> beans = new com.google.gson.Gson().fromJson(histories.get(position).getGroupDetail(),
                        new com.google.gson.reflect.TypeToken<List<GroupInfoBean>>(){}.getType());
                Intent intent = new Intent(getActivity(), GroupActivity.class);
                intent.putExtra("data", (Serializable) beans);
                startActivity(intent);

            }

            @Override
            public void onLongClick(int position) {
            }
        });

        // The server's reply arrives in `receiveMessage` as `MT_PAD_GROUP_INFO` and replaces
        // `groups`.
        TcpUtil.getInstance().sendMessage("MP_GROUP|MP_GET_GROUPINFO");
        int total = ConstDefine.TimeSheetBeanList.size();
        int maxN = total / 2 + total % 2;
        maxN = Math.min(maxN, 10);
        // Uses the same ceil(total/2), capped at 10, as `createRandomGroups`, so the wheel never
        // offers a count that check would reject.
        setupWheel(maxN);
    }

    @Override
    protected void initView(View view) {
        AppLog.d();
        wheelView = (WheelView)view.findViewById(R.id.wv_group_no);
        historyRecyclerView = (RecyclerView) view.findViewById(R.id.ry_history_list);
        groupRecyclerView = (RecyclerView) view.findViewById(R.id.rv_group_list);
        tipView = (SuperTextView) view.findViewById(R.id.tvTip);
        imageView = (ImageView) view.findViewById(R.id.ivDelete);
        clearHistoryView = (TextView) view.findViewById(R.id.tvClearHistory);
        startGroupView = (TextView) view.findViewById(R.id.tvStartGroup);
        emptyHistoryView = (TextView) view.findViewById(R.id.emptyHistory);
        regroupButton = (SuperButton) view.findViewById(R.id.btnRestart);
        resultLayout = (ConstraintLayout) view.findViewById(R.id.rel_result_hide);
        // Attached once here, because the group grid's adapter and layout manager are replaced on
        // every `showGroups` call.
        groupRecyclerView.addItemDecoration(new GroupSpaceItemDecoration());

        tipView.setRightImageViewClickListener(new SuperTextView.OnRightImageViewClickListener() {
            @Override
            public void onClickListener(ImageView rightImageView) {
                AppLog.d();
                // Clearing the count means Start grouping shows the out-of-range toast until a new
                // count is set.
                groupCount = "" ;
                tipView.setLeftTextColor(Color.parseColor("#999999"));
                tipView.setLeftString("请输入小组数开始分组");
            }
        });

        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog only appears when history rows are loaded.
                if (histories.size() > 0) {
                    confirmClearHistory();
                }
            }
        });
        regroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Version 3 re-groups locally through the popup. Other versions ask the server to
                // restart grouping and reset locally.
                if (ConstDefine.serverVersionType == 3) {
                    showGroupSelectPopup();
                } else {
                    TcpUtil.getInstance().sendMessage("MP_GROUP|MP_RESTART_GROUP");
                    // This event is also received by this fragment's own `receiveMessage`, which
                    // clears `groups` and hides the result again.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.MSG_PAD_GROUP_RESULT_RESTART, null));
                    groups.clear();
                    resultLayout.setVisibility(View.GONE);
                }
            }
        });
        startGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the current `groupCount`, which starts at the default "2" and is changed by
                // the wheel or the popup.
                if (createRandomGroups()) {

                    //把当前分组结果保存到一个临时的List中，然后传递给新打开的GroupActivity
                    ArrayList<GroupInfoBean> temp_groups = new ArrayList<>() ;
                    temp_groups.addAll(groups);
                    Intent intent = new Intent(getActivity(), GroupActivity.class);
                    intent.putExtra("data", (Serializable) temp_groups);
                    startActivity(intent);
                    groups.clear();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.d();
        if (messageEvent.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) messageEvent.getObject();
            AppLog.e(message);
            String[] parts = message.split("\\|");
            String type = parts[1] ;
            if (type.equals("MT_PAD_GROUP_INFO")) {
                // Without a third field there is no group list, and the message is ignored.
                if (parts.length > 2) {
                    String arrayString = parts[2];
                    groups = new com.google.gson.Gson().fromJson(arrayString,
                            new com.google.gson.reflect.TypeToken<List<GroupInfoBean>>(){}.getType());
                    // 从用户信息列表中按用户ID查找用户的头像，用户列表未获取到时头像不会显示
                    for (int i = 0; i < groups.size(); i++) {
                        List<GroupInfoBean.GroupDetailBean> members = groups.get(i).getmGroupDetailBeans();
                        if (members != null) {
                            for (int j = 0; j < members.size(); j++) {
                                // A member whose ID is missing from the roster keeps the head
                                // value that came in the JSON.
                                for (int k = 0; k < ConstDefine.TimeSheetBeanList.size(); k++) {
                                    if (ConstDefine.TimeSheetBeanList.get(k).getUserId().equals(members.get(j).getUserId())) {
                                        members.get(j).setUserHead(ConstDefine.TimeSheetBeanList.get(k).getUserHead());
                                    }
                                }

                            }
                        }
                    }
                    showGroups();
                }
            } else if (type.equals("PS_StopDivedeGroup")) {
                groups.clear();
                resultLayout.setVisibility(View.GONE);
            }
        } else if (messageEvent.getMsgType().equals(MessageEvent.MSG_PAD_GROUP_RESULT_OK)) {
            // Replaces the list with the one carried by the event. That list is what `onResume`
            // then shows through `showGroups`.
            groups = (List<GroupInfoBean>) messageEvent.getObject();
        } else if (messageEvent.getMsgType().equals(MessageEvent.MSG_PAD_GROUP_RESULT_RESTART)) {
            groups.clear();
            resultLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for confirmation, then deletes every history row for this teacher and reloads the list.
     * Cancel does nothing.
     */
    private void confirmClearHistory(){
        DialogUtil.showDisconnectScreen(getActivity(), "确定清空历史分组吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                LitePal.deleteAll(GroupHistoryBean.class, " userID = ?", ConstDefine.classBasicInfoBean.getTeacherId()) ;
                histories = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(GroupHistoryBean.class);
                if (histories != null) {
                    historyAdapter.updateData(histories);
                    historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    historyRecyclerView.setAdapter(historyAdapter);
                }
                // Shown without checking the reload, since all rows for this teacher were just
                // deleted.
                emptyHistoryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void callCancel() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this page.
        return R.layout.page_college_group;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d();
        histories = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(GroupHistoryBean.class);
        Collections.reverse(histories);
        if (histories != null ) {
            if (histories.size() > 0) {
                historyAdapter.updateData(histories);
                historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                historyRecyclerView.setAdapter(historyAdapter);
                emptyHistoryView.setVisibility(View.GONE);
            }
        }
        showGroups();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.d();
    }
}
