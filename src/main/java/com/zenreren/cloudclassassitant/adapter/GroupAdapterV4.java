/*
 * Binds each group as a row titled by its position, with the leader name and a FlexboxLayout of
 * member chips inside a ScrollView, and no click or drag handling. Each row's ScrollView gets a
 * touch listener that decides when the parent list may take over a vertical drag, so a group with
 * many members scrolls on its own until it reaches an edge.
 */
package com.zenreren.cloudclassassitant.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.view.GroupItemView;

import java.util.List;

public class GroupAdapterV4 extends RecyclerView.Adapter<GroupAdapterV4.ViewHolder> {

    private int itemWidth = SizeUtils.dp2px(70f);
    private List<GroupInfoBean> groups;

    public GroupAdapterV4(List<GroupInfoBean> list) {
        this.groups = list;
    }

    @NonNull
    @Override
    public GroupAdapterV4.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_v4, viewGroup, false);
        return new GroupAdapterV4.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupAdapterV4.ViewHolder viewHolder, int position) {
        AppLog.e(position);
        GroupInfoBean item = groups.get(position);

        // The title is built from the position, not the group name: position 0 shows 第1组.
        viewHolder.title.setText(String.format("第%d组", position + 1));
        viewHolder.leaderName.setText("组长: " + item.getGroupLeader());

        FlexboxLayout flexMembers = viewHolder.membersContainer;
        flexMembers.removeAllViews();
        flexMembers.setTag(item.getGroupName());

        // One LayoutParams, 70dp wide with a 10dp bottom margin, is shared by all chips in the
        // row.
        ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int memberSize = item.getmGroupDetailBeans().size();
        layoutParams.bottomMargin = SizeUtils.dp2px(10f);

        for (int i = 0; i < memberSize; i++) {
            String name = item.getmGroupDetailBeans().get(i).getUserName();

            GroupItemView groupItemView = new GroupItemView(viewHolder.title.getContext());
            groupItemView.setInfo(
                    item.getmGroupDetailBeans().get(i).getUserHead(),
                    item.getmGroupDetailBeans().get(i).getUserName(),
                    position,
                    i,
                    name.equals(item.getGroupLeader())
            );

            groupItemView.setLayoutParams(layoutParams);

            flexMembers.addView(groupItemView);

        }


        viewHolder.scrollView.setOnTouchListener(new View.OnTouchListener() {
            // 按下时的纵坐标
            float startY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 内容无法滚动时交给父容器处理
                boolean result = view.canScrollVertically(1) || view.canScrollVertically(-1);


                if (result == false) {
                    return false;
                }


                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    startY = motionEvent.getY();
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                    float y = motionEvent.getY();

                    boolean isAtTop = !view.canScrollVertically(-1);
                    boolean isAtBottom = !view.canScrollVertically(1);


                    AppLog.e("内容需要滚动 " + "isAtTop " + isAtTop + "  isAtBottom " + isAtBottom);
                    //可在容器可拖动方向移动且touch为此方向时，请求父容器不拦截。
                    if (y > startY) {

                        if (isAtTop) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;

                        }

                    } else if (y < startY) {
                        if (isAtBottom) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            return false;
                        }
                    }

                    // Reached when the drag points into room the content still has, or the finger
                    // is level with startY, so the ScrollView keeps the gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger gives interception back to the parent for the next
                    // gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(false);

                }

                // Every branch returns false, so the ScrollView's own touch handling still runs
                // after this listener.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Looks up the row's child views once per holder; the ScrollView id comes from the
     * com.zhongjh.common R class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public FlexboxLayout membersContainer;
        public ScrollView scrollView;
        public TextView leaderName;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_group_name);
            membersContainer = (FlexboxLayout) itemView.findViewById(R.id.flex_memebers);
            scrollView = (ScrollView) itemView.findViewById(com.zhongjh.common.R.id.scrollView);
            leaderName = (TextView) itemView.findViewById(R.id.tv_leader_name);

        }
    }
}
