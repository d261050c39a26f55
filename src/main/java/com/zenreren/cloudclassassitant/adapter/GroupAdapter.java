/*
 * Binds each group as a row showing its name, leader and one member chip per member in a
 * FlexboxLayout, and wires the chip gestures chosen by setDragMode, whose flags take effect on
 * rows bound afterwards. In drag mode a long press records the member, hides its chip and reports
 * the drag start to the GroupActionListener; in click mode tapping a non-leader opens a popup
 * whose confirm button reports the new leader. Each row's FlexboxLayout is recorded by position in
 * flexLayouts on every layout pass and handed to the listener with each drag start.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.view.GroupItemView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

/**
 * 小组列表
 */
public class GroupAdapter extends BaseRecyclerAdapter<GroupInfoBean> {

    /**
     * Starts as the same list the base adapter shows; setGroups replaces only this field, which
     * the long-press and click checks read.
     */
    private List<GroupInfoBean> groups;
    private Context context;
    /**
     * selectedView, selectedMember and selectedIndex hold the chip and member picked up by the
     * last long press in drag mode.
     */
    private GroupItemView selectedView;
    private GroupInfoBean.GroupDetailBean selectedMember;
    private int selectedIndex;

    private boolean dragEnabled = false;
    private int itemWidth = SizeUtils.dp2px(70f);
    private GroupActionListener dragListener;
    /**
     * Row FlexboxLayouts indexed by adapter position, filled in by each row's layout listener;
     * slots for rows not laid out yet hold null.
     */
    private List<FlexboxLayout> flexLayouts = new ArrayList<>();
    private boolean dragging = false;

    private boolean clickEnabled = true;
    private int fixedHeight = 0;

    public GroupAdapter(Context context, List<GroupInfoBean> items) {
        super(R.layout.item_group, items);
        this.groups = items;
        this.context = context;
    }

    /**
     * 小组长设置弹窗
     */
    private void showSetLeaderPopup(View view, int position, GroupInfoBean.GroupDetailBean member) {

        // The popup is anchored to the tapped chip at its top right, shifted 60dp down and 15dp
        // left. On confirm the group index is read from the chip itself, and the toast numbers the
        // group as position + 1, so position 0 reads as group 1.
        QuickPopupBuilder.with(context)
                .contentView(R.layout.set_leader_popup)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP | Gravity.RIGHT)
                        .alignBackgroundGravity(Gravity.NO_GRAVITY)
                        .offsetY(SizeUtils.dp2px(60f))
                        .offsetX(-SizeUtils.dp2px(15f))
                        .withClick(R.id.btn_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupItemView itemView = (GroupItemView) view;
                                if (dragListener != null) {
                                    dragListener.onLeaderSet(itemView.getMgroupIndex(), member);
                                }
                                ToastUtils.showShort(String.format("已设置%s为第%d组组长", member.getUserName(), position + 1));
                            }
                        }, true)
                )
                .show(view);
    }

    @Override
    protected void convert(BaseRecyclerHolder baseRecyclerHolder, GroupInfoBean item, int position) {
        super.convert(baseRecyclerHolder, item, position);

        TextView tvEmpty = baseRecyclerHolder.getView(R.id.btn_empty);
        int memberSize = item.getmGroupDetailBeans().size();

        // An empty group shows the btn_empty view in place of chips.
        if (memberSize == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        TextView tvGroupName = baseRecyclerHolder.getView(R.id.tv_group_name);
        TextView tvLeaderName = baseRecyclerHolder.getView(R.id.tv_leader_name);
        FlexboxLayout flexMembers = baseRecyclerHolder.getView(R.id.flex_memebers);

        tvGroupName.setText(item.getGroupName());
        tvLeaderName.setText("组长: " + item.getGroupLeader());

        // Chips are rebuilt on every bind because the holder may still carry the chips of another
        // group.
        flexMembers.removeAllViews();
        flexMembers.setTag(item.getGroupName());

        // One LayoutParams instance, 70dp wide with a 10dp bottom margin, is shared by every chip
        // in this row.
        ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = SizeUtils.dp2px(10f);

        baseRecyclerHolder.itemView.setTag(item.getGroupName());

        for (int i = 0; i < memberSize; i++) {
            String name = item.getmGroupDetailBeans().get(i).getUserName();

            GroupItemView groupItemView = new GroupItemView(context);
            groupItemView.setInfo(
                    item.getmGroupDetailBeans().get(i).getUserHead(),
                    item.getmGroupDetailBeans().get(i).getUserName(),
                    position,
                    i,
                    name.equals(item.getGroupLeader())
            );

            groupItemView.setLayoutParams(layoutParams);
            flexMembers.addView(groupItemView);

            GroupInfoBean.GroupDetailBean member = item.getmGroupDetailBeans().get(i);
            if (dragEnabled) {

                groupItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // With exactly two groups, a group's last member cannot be dragged out;
                        // the press is consumed without starting a drag.
                        if (item.getmGroupDetailBeans().size() == 1 && groups.size() == 2) {
                            return true;
                        }

                        if (item.getmGroupDetailBeans().size() >= 1) {
                            dragging = true;

                            selectedMember = item.getmGroupDetailBeans().get(groupItemView.getmGroupMemberIndex());
                            selectedIndex = groupItemView.getmGroupMemberIndex();

                            // dragListener must be set before drag mode is used, since it is
                            // called here without a check. The chip is hidden rather than removed,
                            // so showSelectedView can bring it back.
                            dragListener.onDragStart(v, position, flexMembers, flexLayouts);

                            groupItemView.setVisibility(View.INVISIBLE);
                            selectedView = groupItemView;
                        }

                        return true;
                    }
                });

            }

            if (clickEnabled) {
                groupItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compares by user name with the current entry in groups, so tapping the
                        // existing leader opens nothing.
                        if (!groups.get(position).getGroupLeader().equals(member.getUserName())) {
                            showSetLeaderPopup(v, position, member);
                        }

                    }
                });
            }
        }
        final int[] location = new int[2];

        // The previous bind's layout listener is kept as a keyed tag on the FlexboxLayout and
        // removed first, so a recycled view does not collect one listener per bind.
        View.OnLayoutChangeListener oldListener = (View.OnLayoutChangeListener) flexMembers.getTag(R.id.flex_memebers);
        if (oldListener != null) {
            flexMembers.removeOnLayoutChangeListener(oldListener);
        }
        View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                flexMembers.getLocationOnScreen(location);
                AppLog.e(position + " x " + location[0]+" y "+ location[1] + " " + flexMembers.getTag() + flexLayouts.size());
                // Replaces the entry at this position, or pads with nulls up to it: with size 1
                // and position 3, two nulls are added, the layout goes in at index 3 and the size
                // becomes 4.
                if (position < flexLayouts.size()) {
                    flexLayouts.remove(position);
                    flexLayouts.add(position, flexMembers);
                } else {
                    while (flexLayouts.size() < position) {
                        flexLayouts.add(null);
                    }
                    flexLayouts.add(position, flexMembers);
                }


            }
        };
        flexMembers.addOnLayoutChangeListener(layoutListener);
        flexMembers.setTag(R.id.flex_memebers, layoutListener);

        if (fixedHeight > 0) {
            baseRecyclerHolder.itemView.getLayoutParams().height = fixedHeight;
            AppLog.e(baseRecyclerHolder.itemView.getHeight());
        }

    }

    /**
     * 显示被拖动的成员
     */
    public void showSelectedView() {
        // Restores the chip hidden when the last drag started; before any drag it does nothing.
        if (selectedView != null) {
            selectedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换拖动(长按)模式
     *
     * @param dragEnabled  允许拖动
     * @param clickEnabled 允许弹出组长设置
     */
    public void setDragMode(boolean dragEnabled, boolean clickEnabled) {
        this.dragEnabled = dragEnabled;
        this.clickEnabled = clickEnabled;
    }

    public GroupInfoBean.GroupDetailBean getSelectedMember() {
        return selectedMember;
    }

    /**
     * 更新最新分组数据
     */
    public void setGroups(List<GroupInfoBean> groups) {
        this.groups = groups;
    }

    /**
     * 拖动监听
     */
    public interface GroupActionListener {

        /**
         * Receives the long-pressed chip, its group position, that group's FlexboxLayout and the
         * shared list of row layouts.
         */
        void onDragStart(View v, int position, View view, List<FlexboxLayout> flexLayouts);

        /**
         * groupPosition is the group index read from the chip whose popup was confirmed.
         */
        void onLeaderSet(int groupPosition, GroupInfoBean.GroupDetailBean member);

    }

    /**
     * 设置拖动监听
     */
    public void setDragListener(GroupActionListener listener) {
        this.dragListener = listener;
    }

}
