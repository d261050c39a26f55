/*
 * Shows the groups passed in the launching intent as a three-column grid, where the teacher can
 * pick group leaders and drag members between groups, then publish or restart the grouping. A drag
 * begins in the adapter's onDragStart callback, which records the source cell and its size and
 * adds a bitmap snapshot to the window's decor view. While that snapshot exists,
 * dispatchTouchEvent consumes every touch: it moves the snapshot and finds which visible grid cell
 * it overlaps most. On release, moveMemberToGroup edits the groups list if a target was found. The
 * hit test indexes childViews with dragPosition - firstVisiblePosition, both filled 500 ms late by
 * refreshChildViews, so it depends on that snapshot of the layout still matching the grid.
 */
package com.zenreren.cloudclassassitant.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.adapter.GroupAdapter;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.GroupSpaceItemDecoration;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.GroupHistoryBean;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.GroupItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分组结果Activity
 */
public class GroupActivity  extends BaseActivity {
    /**
     * 关于与返回
     */
    @BindView(R.id.tv_about_return)
    TextView tvAboutReturn;
    /**
     * 分组recycle 列表
     */
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    /**
     * 拖动选中组外框View自定义的类
     */
    private GroupItemView draggedItemView;
    /**
     * 提示文字
     */
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * 确定分组 / 重新开始分组
     */
    @BindView(R.id.tv_start_group)
    SuperButton tvStartGroup;
    /**
     * 拖动成员的 快照
     */
    private View dragOverlayView = null;

    /**
     * Holds the groups shown in the grid. It is edited in place by leader changes and drags, then
     * serialized to JSON when the grouping is confirmed.
     */
    private List<GroupInfoBean> groups = new ArrayList<>();
    /**
     * 组 Adpater
     */
    private GroupAdapter groupAdapter;
    /**
     * 第一个显示的 position 位置
     */
    private int firstVisiblePosition;
    /**
     * 选中拖动的 position位置
     */
    private int dragPosition;
    /**
     * 当前屏幕的高度
     */
    private int screenRealHeight;
    /**
     * 选中拖动的 view
     */
    private View dragSourceView;
    /**
     * 临时记录 停留所属组的 view
     */
    private GroupItemView highlightedParent;
    /**
     * 停留重叠的 view
     */
    private View hoverTargetView = null;
    /**
     *  存放选中组内所有 view
     */
    private List<FlexboxLayout> groupFlexLayouts = new ArrayList<>();
    /**
     * 当前可见的 item view
     */
    private List<View> childViews = new ArrayList<>();
    /**
     *  选中拖动成员View  尺寸
     */
    private int moveHeight,moveWidth;
    /**
     * 快照、图片的 位置
     */
    int[] overlayLocation = new int[2];
    /**
     * 手指 xy坐标
     */
    private int mLastX=0;
    /**
     * Both coordinates are reset to 0 on ACTION_UP. While both are 0, a move event only records
     * the finger position, so the first move after a drag starts does not jump the snapshot.
     */
    private int mLastY=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_layout);
        // Binding must come before init(), because init() uses rvGroup and tvTip straight away.
        ButterKnife.bind(this);
        init();
    }
    /**
     * Gives a 100 ms pulse when a drag starts and whenever the hovered target cell changes.
     */
    private  void vibrate() {
        Vibrator vibrator= (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100L);//震动100ms
    }
    /**
     * 初始列表
     */
    private void init() {
        // 屏幕的高度
        screenRealHeight = ScreenUtils.getAppScreenHeight();
        // Unchecked cast: the "data" extra must be a serialized List of GroupInfoBean.
        groups = (List<GroupInfoBean>) getIntent().getSerializableExtra("data");
        // 设置groupAdapter
        groupAdapter = new GroupAdapter(getApplicationContext(), groups);
        groupAdapter.setDragMode(true, true);
        // The hover hit test only compares against the cells of this grid that are currently laid
        // out.
        rvGroup.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvGroup.addItemDecoration(new GroupSpaceItemDecoration());
        rvGroup.setAdapter(groupAdapter);
        groupAdapter.setDragListener(new GroupAdapter.GroupActionListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onDragStart(View dragItemView, int position, View dragSourceView, List<FlexboxLayout> groupFlexLayouts) {
                // 选中的时候出发
                GroupActivity.this.dragPosition = position;
                // moveMemberToGroup later reads the source group index and the member index from
                // this GroupItemView.
                draggedItemView = (GroupItemView) dragItemView;
                GroupActivity.this.dragSourceView = dragSourceView;
                // 获取 item 内所有 view
                GroupActivity.this.groupFlexLayouts = groupFlexLayouts;
                // 手机震动 提醒
                vibrate();
                // These sizes are used both to centre the snapshot under the finger and to build
                // the drag rectangle in updateHoverTarget.
                moveHeight = dragItemView.getHeight();
                moveWidth = dragItemView.getWidth();
                // 选中位置 显示快照
                updateDragOverlayPosition(0, 0, dragItemView);
                AppLog.e(GroupActivity.this.groupFlexLayouts.size());
            }

            /**
             *  设置为组长、刷新view
             * @param mgroupIndex
             * @param groupDetailBean
             */
            @Override
            public void onLeaderSet(int mgroupIndex, GroupInfoBean.GroupDetailBean groupDetailBean) {
                // Stores the chosen member as leader, then moves that member to index 0 of the
                // group. This keeps the leader first, which matches moveMemberToGroup choosing
                // index 0 as the new leader when a leader is dragged away.
                groups.get(mgroupIndex).setGroupLeader(groupDetailBean.getUserName());
                groups.get(mgroupIndex).setGroupLeaderID(groupDetailBean.getUserId());
                // 删除集合的数据
                groups.get(mgroupIndex).getmGroupDetailBeans().remove(groupDetailBean);
                // 第一个位置添加进去
                groups.get(mgroupIndex).getmGroupDetailBeans().add(0, groupDetailBean);
                // 刷新Adapter
                groupAdapter.updateData(groups);
            }

        });
        // Recycle 添加滚动改变listenr
        rvGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 当滚动状态改变时，获取新的可见位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshChildViews();
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // 刷新第一个 可见View的所有子view
        refreshChildViews();
        SpannableString ss = new SpannableString("1、点击学生头像可修改组长人选;\n" +
                "2、按住学生头像可直接拖动至其他组，确定分组后，将公布分组结果。");

        ForegroundColorSpan fca_one = new ForegroundColorSpan(Color.parseColor("#35b256"));
        ForegroundColorSpan fca_two = new ForegroundColorSpan(Color.parseColor("#35b256"));
        // The span offsets are UTF-16 character indices into the text above. Changing the wording
        // shifts which characters are coloured.
        ss.setSpan(fca_one, 28, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(fca_two, 42, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(ss);
    }

    /**
     *  选中移动到目标item 找到相交面积最大的 view
     *  @param moveView  移动的快照view
     * @return 是否 选中组内有交集
     */
    private boolean updateHoverTarget(View moveView) {
        // Returns true only when the snapshot overlaps some other group's cell, leaving that cell
        // in hoverTargetView. The overlap width of two intersecting rectangles is w1 + w2 -
        // (maxRight - minLeft). For example, a drag rect at 100..180 (width 80) and a cell at
        // 150..350 (width 200) give 80 + 200 - 250 = 30, which is 180 - 150.
        int[] moveLocation = new int[2];
        int[] hoverLocation = new int[2];
        moveView.getLocationOnScreen(moveLocation);
        // 拖动图片 location 为空时 取拖动选中移出的组外圈位置
        if (moveLocation[0] == 0 || moveLocation[1] == 0) {
            draggedItemView.getLocationOnScreen(moveLocation);
        }
        // 构建拖动view rect
        Rect dragRect = new Rect(moveLocation[0], moveLocation[1], moveLocation[0] + moveWidth, moveLocation[1] + moveHeight);
        // 获取 当前停留位置item第一个 子View 相对坐标
        View currentHoverView = childViews.get(dragPosition - firstVisiblePosition);
        currentHoverView.getLocationOnScreen(hoverLocation);
        AppLog.e(" moveLoactionx " + hoverLocation[0] + " moveLoactionY " + hoverLocation[1]);
        // 构建目标区域view rect
        Rect targetRect = new Rect(hoverLocation[0], hoverLocation[1], hoverLocation[0] + currentHoverView.getWidth(), hoverLocation[1] + currentHoverView.getHeight());
        //  判断第一个重叠区域 是否是选中的组
        if (Rect.intersects(targetRect, dragRect)) {
            // 计算相交面积
            int intersectArea = (currentHoverView.getWidth() + moveWidth - (Math.max(dragRect.right, targetRect.right) - Math.min(dragRect.left, targetRect.left)))
                    * (currentHoverView.getHeight() + moveHeight - (Math.max(dragRect.bottom, targetRect.bottom) - Math.min(dragRect.top, targetRect.top)));
            // An overlap equal to the full snapshot area means the snapshot lies wholly inside its
            // own group. The highlight and target are cleared, and false is returned, so a release
            // there does not move the member.
            if (intersectArea == moveHeight * moveWidth) {
                AppLog.e("check in parent move " + intersectArea);
                if (highlightedParent != null){
                    highlightedParent.setBackgroundColor(getResources().getColor(R.color.bg_item_group_details));
                    highlightedParent = null;
                }
                if (hoverTargetView != null) {
                    hoverTargetView = null;
                }
                return false;
            }
        }
        // The source cell is dropped from a copy of the list, so the member's own group can never
        // be chosen as the target.
        List<View> childCopyViews = new ArrayList<>();
        childCopyViews.addAll(childViews);
        childCopyViews.remove(dragPosition - firstVisiblePosition);
        // 记录 最大的相交面积
        int maxIntersection = 0;
        View targetView = null;
        // 遍历所有子view
        for (int i = 0; i < childCopyViews.size(); i++) {
            // 获取item 位置
            int[] targetLoaction = new int[2];
            View childView = childCopyViews.get(i);
            childView.getLocationOnScreen(targetLoaction);
            // 构建子view Rect
            Rect childRect = new Rect(targetLoaction[0], targetLoaction[1], targetLoaction[0] + childView.getWidth(), targetLoaction[1] + childView.getHeight());
            // 判断重叠区域 是否是选中的组
            if (Rect.intersects(dragRect, childRect)) {
                AppLog.e(childView.getTag() + " location x " + targetLoaction[0] + " locationy " + targetLoaction[1]);
                // 计算 需要拖动的view 相交宽u和高
                int intersectionW = (childView.getWidth() + moveWidth - (Math.max(dragRect.right, childRect.right) - Math.min(dragRect.left, childRect.left)));
                int intersectionH = (childView.getHeight() + moveHeight - (Math.max(dragRect.bottom, childRect.bottom) - Math.min(dragRect.top, childRect.top)));
                AppLog.e("ph " + childView.getHeight() + " ih " + moveHeight + " maxbottom "
                        + Math.max(dragRect.bottom, childRect.bottom) + " mintop " + Math.min(dragRect.top, childRect.top));
                AppLog.e("parentview.getPaddingTop() " + SizeUtils.dp2px(15.0F));
                // 计算相交面积
                int intersection = intersectionW * intersectionH;
                AppLog.e("相交面积 " + intersection + " " + childView.getTag() + " width " + intersectionW + " height " + intersectionH);
                // Uses >= so that, when two areas are equal, the later cell in childViews wins.
                if (intersection >= maxIntersection) {
                    // 记录相交最大的区域view
                    maxIntersection = intersection;
                    targetView = childView;
                }
            }
        }
        // 没找到属于的组
        if (targetView == null) {
            AppLog.d();
            if (hoverTargetView != null) {
                hoverTargetView = null;
            }
            return false;
        }
        // Vibrates only when the hovered cell differs from the previous one, not on every move.
        if (!targetView.equals(hoverTargetView)) {
            // 目标组改变时 震动提醒
            vibrate();
        }
        // moveMemberToGroup reads this cell's tag to find the destination group.
        hoverTargetView = targetView;
        return true;
    }

    /**
     *  生成一个新的移动界面
     * @param draggedView 拖动的view
     * @return 拖动创照view
     */
    private View createDragSnapshot(View draggedView) {
        // 将拖动的view转换成bitmap 然后显示在其上面
        Bitmap bitmap = null;
        Canvas canvas = null;
        // The view must have a non-zero width and height, because Bitmap.createBitmap rejects zero
        // sizes. The drawing is a still image, so later changes to the view do not show on the
        // snapshot.
        bitmap = Bitmap.createBitmap(draggedView.getWidth(), draggedView.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // 将控件绘制到画布上
        draggedView.draw(canvas);
        ImageView imageViewSnapshot = new ImageView(getApplicationContext());
        imageViewSnapshot.setImageBitmap(bitmap);
        imageViewSnapshot.setLayoutParams(new ViewGroup.LayoutParams(draggedView.getWidth(), draggedView.getHeight()));
        return imageViewSnapshot;
    }
    /**
     *  手指滑动 移动快照到 目标区域
     * @param curX  x轴 位置
     * @param curY  y轴 位置
     * @param overlayView  view 图层
     */
    private void updateDragOverlayPosition(int curX, int curY, View overlayView) {
        // The first call creates the snapshot and adds it to the decor view. The snapshot being
        // present is what makes dispatchTouchEvent take over all touches.
        overlayView.getLocationOnScreen(overlayLocation);
        ViewGroup decorview = (ViewGroup) getWindow().getDecorView();
        //  判断是否可以拖动
        if (dragOverlayView == null) {
            // 将窗口装饰的顶层视图
            dragOverlayView = createDragSnapshot(overlayView);
            decorview.addView(dragOverlayView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // onDragStart passes 0, 0 so the snapshot first sits exactly over the source cell. A real
        // finger at x 0 or y 0 also takes this branch.
        if (curX == 0 || curY == 0) {
            // 获取拖动view 移动绝对坐标 x、y
            layoutParams.leftMargin = overlayLocation[0] - 0;
            layoutParams.topMargin = overlayLocation[1];
        } else {
            // Centres the snapshot on the finger: a finger at y 500 with moveHeight 120 gives
            // topMargin 440. The horizontal offset is centred the same way with moveWidth.
            layoutParams.leftMargin = curX - moveWidth / 2;
            layoutParams.topMargin = curY - moveHeight / 2;
            AppLog.e(" margin top " + layoutParams.topMargin);
            // 拖动到组最底端 top 等于 图片可能出现位置  top 减去 moveheight
            if (screenRealHeight - layoutParams.topMargin <= moveHeight)
                layoutParams.topMargin = screenRealHeight - moveHeight;
        }
        dragOverlayView.setLayoutParams(layoutParams);
    }

    /**
     *  各种 touch时间混淆、 在dispatchTouchEvent 里处理 中止各种事件
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 拖动快照存在时 处理所有事件 不传递
        if (dragOverlayView != null) {
            // At activity level, getX and getY are relative to the window. The same values are
            // used as margins inside the decor view.
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = (int) ev.getX();
                    mLastY = (int) ev.getY();
                    Log.e("TAG", "LinearLayout onTouchEvent 按住 " + mLastX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    if (Math.abs(x - mLastX) >= 1 || Math.abs(y - mLastY) >= 1) {
                        //更新移动的view的位置
                        if (mLastX > 0 || mLastY > 0) {
                            if (dragOverlayView != null) {
                                updateDragOverlayPosition(x, y, dragOverlayView);
                            }
                            // 更新选中拖动的 目标组View
                            updateHoverTarget(dragOverlayView);

                        }
                        Log.e("TAG", "LinearLayout onTouchEvent 移动  mLastX " + mLastX + "  x " + x + " mLastY " + mLastY + "  y " + y);
                        mLastX = x;
                        mLastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 找到移动 所属于的 目标组view 刷新视图
                    if (updateHoverTarget(dragOverlayView))
                        moveMemberToGroup();
                    else // 没有则 显示选中view
                        groupAdapter.showSelectedView();
                    // 移出快照图层
                    ((ViewGroup) getWindow().getDecorView()).removeView(dragOverlayView);
                    dragOverlayView = null;
                    highlightedParent = null;
                    hoverTargetView = null;
                    // 重置 移动位置
                    mLastX = 0;
                    mLastY = 0;
                    Log.e("TAG", "LinearLayout onTouchEvent onTouch" + "抬起");
                    break;
                default:
                    break;
            }
            // 拖动事件 返回true
            return true;
        }
        // 关闭快照 正常系统处理事件
        return super.dispatchTouchEvent(ev);
    }

    /**
     *  选中拖动之后  找到移动至目标替换item的view  移动 并 刷新
     */
    private void moveMemberToGroup(){
        AppLog.d();
        // Stays 0, the first group, if no group name matches the target cell's tag.
        int moveTo_groupIndex = 0;
        // 从属组内删除
        groups.get(draggedItemView.getMgroupIndex()).getmGroupDetailBeans().remove(draggedItemView.getmGroupMemberIndex());
        GroupInfoBean.GroupDetailBean selectedMember = groupAdapter.getSelectedMember();
        // 找到为哪个组
        for (int i =0;i<groups.size();i++){
            // Relies on each grid cell's tag being its group's name.
            if (hoverTargetView.getTag().toString().equals(groups.get(i).getGroupName())){
                moveTo_groupIndex = i;
                break;
            }
        }
        // 替换view 添加至组内
        groups.get(moveTo_groupIndex).getmGroupDetailBeans().add(selectedMember);
        // 当前 不为空
        if (groups.get(draggedItemView.getMgroupIndex()).getmGroupDetailBeans().size()>0){
            // 当前拖动的是组长、需要重新选取
            if (selectedMember.getUserName().equals(groups.get(draggedItemView.getMgroupIndex()).getGroupLeader())){
                groups.get(draggedItemView.getMgroupIndex()).setGroupLeader(groups.get(draggedItemView.getMgroupIndex()).getmGroupDetailBeans().get(0).getUserName());
                groups.get(draggedItemView.getMgroupIndex()).setGroupLeaderID(groups.get(draggedItemView.getMgroupIndex()).getmGroupDetailBeans().get(0).getUserId());
            }
        }else {
            // 移出当前组 名称以及索引自动变更
            groups.remove(draggedItemView.getMgroupIndex());
            for(int j = 0;j<groups.size();j++){
                groups.get(j).setGroupName("第"+(j+1)+"组");
                groups.get(j).setGroupNum((j+1));
            }
            groupAdapter.setGroups(groups);
        }
        // 刷新视图
        groupAdapter.updateData(groups);
        // Cells may have moved or been removed, so childViews is rebuilt, again after 500 ms.
        refreshChildViews();
    }
    /**
     *  获取 recycleview 可显示的item 子view
     */
    private synchronized void refreshChildViews() {
        // synchronized only covers the posting. The runnable itself runs later on the main thread,
        // 500 ms after the call.
        rvGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is rebuilt in layout-manager child order. The screen location read here
                // is only logged.
                childViews.clear();
                int count = rvGroup.getLayoutManager().getChildCount();
                int[] itemLoaction = new int[2];
                for (int i = 0; i < count; i++) {
                    View item = rvGroup.getLayoutManager().getChildAt(i);
                    // 获取 recycle 总全局坐标
                    item.getLocationOnScreen(itemLoaction);
                    childViews.add(item);
                    AppLog.e("position " + i + " x " + itemLoaction[0] + " y " + itemLoaction[1] + " " + item.getTag() + childViews.size());
                }
                RecyclerView.LayoutManager layoutManager = rvGroup.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // updateHoverTarget assumes childViews[p - firstVisiblePosition] is the cell
                    // for adapter position p.
                    firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    AppLog.e(firstVisiblePosition + " " + lastVisiblePosition);

                }
            }
        }, 500);

    }

    /**
     *  点击时间监听器
     * @param view 点击获取view
     */
    @OnClick({ R.id.tv_about_return, R.id.tv_start_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_about_return:
                // 返回点击狂
                showExitDialog();
                break;
            case R.id.tv_start_group:
                // 确定分组 或 重新开始分组
                if (!resultSubmitted) {
                    // 防止重复提交
                    resultSubmitted = true;
                    // The result is saved and sent over TCP before the EventBus post and finish().
                    saveGroupResult();
                    // 公布结果
                    EventBus.getDefault().post(new MessageEvent("MSG_PAD_GROUP_RESULT_OK", groups));
                    finish();
                    // 用于切换为选人
                    if (ConstDefine.misSwitchToPickPeople) {
                        ConstDefine.misSwitchToPickPeople = false;
                        // 通知主界面 切换到选人界面
                        EventBus.getDefault().post(new MessageEvent("MSG_SWITCH_TO_PICK_PEOPLE", null));
                    }
                } else {
                    // 返回到分组界面
                    EventBus.getDefault().post(new MessageEvent("MSG_PAD_GROUP_RESULT_RESTART", null));
                    // Tells the connected side to restart grouping, alongside the local restart
                    // event.
                    TcpUtil.getInstance().sendMessage("MP_GROUP|MP_RESTART_GROUP");
                    finish();
                }
                break;
        }
    }

    /**
     *  展示退出对话框
     */
    private void showExitDialog() {
        // Confirming sends the close command and finishes. Cancelling leaves the activity as it
        // is.
        DialogUtil.showDisconnectScreen(this, "确认退出分组？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_GROUP|MP_CLOSE_GROUP");
                finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * 是否 已经 提交过分组信息
     */
    private boolean resultSubmitted = false;

    /**
     * 保存分组结果
     */
    private void saveGroupResult() {
        AppLog.d();
        ToastUtils.showShort( "分组完成");
        // An empty classroom name is stored as a fallback label.
        String classRoom = ConstDefine.classBasicInfoBean.getClassRoomName().equals("") ?"未命名教室":ConstDefine.classBasicInfoBean.getClassRoomName();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currentTime = new Date();
        String createTime = format.format(currentTime);
        System.out.println("当前时间：" + createTime);
        // The list is serialized once, and the same JSON is both stored in the history record and
        // sent over TCP.
        String groupDetail = new Gson().toJson(groups);
        GroupHistoryBean historyBean = new GroupHistoryBean();
        historyBean.setUserID(ConstDefine.classBasicInfoBean.getTeacherId());
        // The group count is appended to the course name, for example "Math （4组）" for four groups.
        historyBean.setCourseName(ConstDefine.classBasicInfoBean.getCourseName() + " （" + groups.size() + "组）");
        historyBean.setClassRoom(classRoom);
        historyBean.setCreateTime(createTime);
        historyBean.setGroupDetail(groupDetail);
        historyBean.save();
        // 向手机公布结果
        TcpUtil.getInstance().sendMessage("MP_GROUP|MP_GROUPINFO_RESULT|" + groupDetail);
    }

    /**
     * 点击物理返回按钮
     */
    @Override
    public void onBackPressed() {
        // The back key asks for confirmation through the same exit dialog instead of finishing
        // directly.
        showExitDialog();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only logs. It is never reached while a snapshot exists, because dispatchTouchEvent then
        // returns without calling super.
        AppLog.d();
        return super.onTouchEvent(event);
    }

}
