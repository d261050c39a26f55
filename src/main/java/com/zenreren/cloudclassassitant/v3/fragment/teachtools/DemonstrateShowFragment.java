/*
 * Runs a group demonstration. The teacher picks groups from a horizontal list, confirms to send
 * the selection to the server, and ends the demonstration with the same button. Server replies
 * arrive as EventBus MessageEvents on the main thread: a PT_DemonstrateState message replaces
 * demonstrateBean, refreshes the list and, while a demonstration runs, locks the selection and
 * builds preview tiles. The action button's label doubles as the mode flag that both click
 * handlers check, and only updateActionButton changes it. Separately, a bottom sheet is dragged or
 * toggled between open and collapsed through a touch listener registered with the host
 * GroupPresentationActivity.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.GroupCompareAdapter;
import com.zenreren.cloudclassassitant.v3.bean.GroupDemonstrateBean;
import com.zenreren.cloudclassassitant.v3.ui.GroupPresentationActivity;
import com.zenreren.cloudclassassitant.v3.ui.GroupPresentationActivity.MyOnTouchListener;
import com.zenreren.cloudclassassitant.v3.view.GroupShowView;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 组内示范
 */
public class DemonstrateShowFragment extends NewLazyFragment {

    private RecyclerView groupListView;
    private SuperButton actionButton;
    private List<String> selectedNames = new ArrayList<>();
    private GroupCompareAdapter groupAdapter;
    private GroupCompareAdapter selectedAdapter;
    private View dragHandle;
    /**
     * Raw screen Y of the last applied drag step. Each ACTION_MOVE shifts the sheet by the
     * difference from this value and then stores the new Y.
     */
    private float touchStartY;
    private float sheetOffsetY;
    private ConstraintLayout bottomSheet;

    private HorizontalScrollView previewScroll;
    private LinearLayout previewContainer;

    private ImageView headerImage;
    private FrameLayout emptyView;
    private RecyclerView selectedList;
    /**
     * Starts as a default bean so initData can build groupAdapter before the first server reply.
     * Every PT_DemonstrateState message replaces it.
     */
    private GroupDemonstrateBean demonstrateBean = new GroupDemonstrateBean();
    private View toggleHandle;
    /**
     * Set only by an ACTION_DOWN on dragHandle or toggleHandle, and cleared on ACTION_UP. While it
     * is false, moves and releases leave the sheet alone.
     */
    private boolean dragging = false;
    /**
     * View-local Y of the last press, compared with the release position to choose which way the
     * sheet snaps.
     */
    private float touchDownY;
    private TextView tipText;

    /**
     * Builds one preview tile per selected group. A single group gets width ScreenUtils.getScreenWidth(), while two or
     * more get ScreenUtils.getScreenWidth()/2 each and scroll horizontally.
     */
    private void showPreviewGroups() {

        // 控制分组屏幕平铺宽度
        int defaultWidth = ScreenUtils.getScreenWidth() / 2;
        // Example: on a 1080 px screen, one group gets a 1080 px tile, while three groups get 540
        // px tiles each, 1620 px plus margins in all, so the row scrolls.
        int width = demonstrateBean.getSelectGroupInfoList().size() == 1 ? ScreenUtils.getScreenWidth() : defaultWidth;
        // One LayoutParams instance is shared by every tile, with a right margin of SizeUtils.dp2px(15).
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SizeUtils.dp2px(0), SizeUtils.dp2px(0), SizeUtils.dp2px(15), 0);

        // Clearing first stops repeated state "1" messages from stacking duplicate tiles.
        previewScroll.setVisibility(View.VISIBLE);
        previewContainer.removeAllViews();
        emptyView.setVisibility(View.GONE);
        for (int i = 0; i < demonstrateBean.getSelectGroupInfoList().size(); i++) {
            // Tapping a tile opens a popup preview of that tile's image URL.
            GroupShowView groupShowView = new GroupShowView(getActivity());
            previewContainer.addView(groupShowView, layoutParams);
            groupShowView.showGroupInfo(demonstrateBean.getSelectGroupInfoList().get(i).getGroupName(), demonstrateBean.getSelectGroupInfoList().get(i).getPcScreenPath());
            groupShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupPreviewImage previewImage = new PopupPreviewImage(getActivity(), groupShowView.getImageUrl(), null);
                    previewImage.showPopupWindow();
                }
            });
        }

        previewScroll.invalidate();


    }

    /**
     * Type 0 is selection mode, labelled "确定" with a blue gradient; any other value is running
     * mode, labelled "结束演示" with a red gradient. The click handlers compare against these exact
     * strings, so a changed label here must also change there.
     */
    private void updateActionButton(int type) {
        if (type == 0) {
            actionButton.setText("确定");
            actionButton.setShapeGradientStartColor(Color.parseColor("#009cff"));
            actionButton.setShapeGradientEndColor(Color.parseColor("#00ccff"));
        } else {
            actionButton.setText("结束演示");
            actionButton.setShapeGradientStartColor(Color.parseColor("#fb8383"));
            actionButton.setShapeGradientEndColor(Color.parseColor("#fb6c6c"));
        }


        actionButton.setUseShape();
    }

    @Override
    protected void initData() {
        super.initData();
        //activity的mMyOnTouchListener 设置之后，当手指触摸屏幕的时候mMyOnTouchListener会监听到
        ((GroupPresentationActivity) getActivity()).registerMyOnTouchListener(touchListener);

        ForegroundColorSpan mSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        SpannableString mSpannableString = new SpannableString("学生小组屏(点击多个将要展示的小组，进行示范操作)");
        // Greys characters 5 to 24, from the '(' to the end of this 25-character string. Changing
        // the text means changing these indices.
        mSpannableString.setSpan(mSpan, 5, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 字符选择范围
        tipText.setText(mSpannableString);

        // There is no isRegistered check, so initData must run only once per instance, since
        // EventBus rejects a second registration. onDestroy undoes this.
        EventBus.getDefault().register(this);

        // groupAdapter lists every group name; selectedAdapter shows only the chosen ones and is
        // refreshed from groupAdapter's selection on each tap.
        groupAdapter = new GroupCompareAdapter(demonstrateBean.getGroupInfoList());
        selectedAdapter = new GroupCompareAdapter(selectedNames);
        // 为列表设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(getContext());
        selectedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(selectedLayoutManager);
        selectedList.setAdapter(selectedAdapter);
        groupListView.setLayoutManager(layoutManager);
        groupListView.setAdapter(groupAdapter);

        //设置每项的点击事件
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // While the label reads "结束演示", a demonstration is running and taps change
                // nothing.
                if (!actionButton.getText().equals("结束演示")) {
                    groupAdapter.toggleSelection(demonstrateBean.getGroupInfoList().get(position));
                    // Any selection hides the empty view and the old preview row. Clearing the
                    // last selection brings the empty view back.
                    if (groupAdapter.getSelectedGroups().size() > 0) {
                        selectedList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        previewScroll.setVisibility(View.GONE);
                        AppLog.e(groupAdapter.getSelectedGroups());
                        selectedAdapter.updateData(groupAdapter.getSelectedGroups());
                    } else {
                        selectedList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onLongClick(int position) {

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionButton.getText().equals("确定")) {
                    if (groupAdapter.getSelectedGroups().size() == 0) {
                        ToastUtils.showShort("至少选择一个小组");
                        return;
                    }
                    Gson gson = new Gson();
                    // Sends the selected names as a JSON array. Preview tiles are not built here;
                    // only a PT_DemonstrateState message with state "1" calls showPreviewGroups.
                    String groups = gson.toJson(groupAdapter.getSelectedGroups());
                    TcpUtil.getInstance().sendMessage("MP_GroupShow|StartDemonstrateShow|" + groups);
                    // 开始演示
                    updateActionButton(1);
                    groupListView.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                } else {
                    // Restores the selection layout before telling the server to stop, then resets
                    // the label and clears groupAdapter's selection.
                    tipText.setVisibility(View.VISIBLE);
                    groupListView.setVisibility(View.VISIBLE);
                    previewScroll.setVisibility(View.GONE);
                    previewContainer.removeAllViews();
                    emptyView.setVisibility(View.VISIBLE);
                    selectedList.setVisibility(View.GONE);
                    // 结束演示
                    TcpUtil.getInstance().sendMessage("MP_GroupShow|StopDemonstrate");
                    updateActionButton(0);
                    groupAdapter.clearSelection();
                }
            }
        });


    }

    /**
     * This receives every touch on the activity. Dragging only starts after an ACTION_DOWN on
     * dragHandle or toggleHandle sets dragging. The sheet offset runs from 0 (open) to getHeight()
     * - SizeUtils.dp2px(46) (collapsed).
     */
    private MyOnTouchListener touchListener = new MyOnTouchListener() {

        @Override
        public boolean consumeTouch(MotionEvent ev) {
            int mAction = ev.getAction();
            switch (mAction) {
                case MotionEvent.ACTION_DOWN:
                    // Both start positions are recorded on every press anywhere in the activity.
                    // Returning false leaves the press unconsumed.
                    touchStartY = ev.getRawY();
                    touchDownY = ev.getY();

                    AppLog.e("mStartY " + touchStartY);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        float y = ev.getRawY();
                        int moveDistance = (int) Math.abs(y - touchStartY);
                        // The int cast means a move of under one pixel changes nothing, not even
                        // touchStartY, so small moves accumulate until they reach a whole pixel.
                        // These events are still reported as consumed.
                        if (moveDistance > 0) {
                            // 已到达边界时不再移动
                            if ((y - touchStartY > 0 && bottomSheet.getHeight() - sheetOffsetY - SizeUtils.dp2px(46) <= 0) || (y - touchStartY < 0 && sheetOffsetY <= 0)) {
                                // Moving down when the sheet is already collapsed, or up when it
                                // is already open, returns without updating touchStartY. The next
                                // move is then measured from that earlier point.
                                return false;
                            }

                            // Example: a height of 400 px and 46 dp = 138 px give a limit of 262.
                            // An offset of 200 plus a 100 px move becomes min(300, 262) = 262; a
                            // -250 move from 200 clamps to 0.
                            sheetOffsetY = Math.max(0, Math.min(sheetOffsetY + y - touchStartY, bottomSheet.getHeight() - SizeUtils.dp2px(46)));
                            touchStartY = y;
                            bottomSheet.setTranslationY(sheetOffsetY);
                        }
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    AppLog.e("ACTION_UP" + dragging + " mMoveY " + sheetOffsetY);
                    if (dragging) {
                        // A release within 10 px of the press counts as a tap and returns false
                        // (not consumed); a longer gesture is reported as consumed.
                        boolean consumedTouch = Math.abs(ev.getY() - touchDownY) >= 10;
                        // The sheet snaps by the direction of the whole gesture: ending below the
                        // press collapses it fully, and ending above opens it fully. A release at
                        // the press height leaves the offset where the moves left it.
                        if (ev.getY() - touchDownY > 0 && bottomSheet.getHeight() - sheetOffsetY - SizeUtils.dp2px(46) > 0) {
                            sheetOffsetY = bottomSheet.getHeight() - SizeUtils.dp2px(46);
                            bottomSheet.setTranslationY(sheetOffsetY);
                        } else if (ev.getY() - touchDownY < 0 && sheetOffsetY > 0) {
                            bottomSheet.setTranslationY(0);
                            sheetOffsetY = 0;
                        }
                        // 设置手指没有移动了
                        dragging = false;
                        return consumedTouch;
                    }
                    return false;
            }
            return false;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View v) {
        super.initView(v);

        tipText = v.findViewById(R.id.tv_group_preview);
        previewContainer = v.findViewById(R.id.group_container_2);
        headerImage = v.findViewById(R.id.gp_bg_2);
        emptyView = v.findViewById(R.id.content_screen);
        selectedList = v.findViewById(R.id.rv_group_select);
        previewScroll = v.findViewById(R.id.group_scroller_2);
        groupListView = v.findViewById(R.id.rv_group_container);
        actionButton = v.findViewById(R.id.bt_start);
        dragHandle = v.findViewById(R.id.et_lock_up);
        bottomSheet = v.findViewById(R.id.cl_group_declare);
        toggleHandle = v.findViewById(R.id.group_params_close);
        // Returning false leaves the event unconsumed, so the view's normal handling, including
        // toggleHandle's click, still runs after dragging is armed.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getRawY();
                    AppLog.e("setOnTouchListener " + touchStartY);
                    dragging = true;
                }


                return false;
            }
        });

        // Any offset other than exactly 0, including a partial one, counts as not open, so a tap
        // then opens the sheet fully.
        toggleHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheetOffsetY == 0) {
                    sheetOffsetY = bottomSheet.getHeight() - SizeUtils.dp2px(46);
                    bottomSheet.setTranslationY(sheetOffsetY);
                } else {
                    sheetOffsetY = 0;
                    bottomSheet.setTranslationY(sheetOffsetY);
                }
                AppLog.d();
            }
        });

        toggleHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getRawY();
                    AppLog.e("setOnTouchListener " + touchStartY);
                    dragging = true;
                }


                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demonstrate_show;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes both registrations made in initData. The cast relies on getActivity() still
        // returning the host GroupPresentationActivity at this point.
        EventBus.getDefault().unregister(this);
        ((GroupPresentationActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }

    @Override
    public void onResume() {
        // Requesting the state on every resume rebuilds the screen from the server's view after
        // returning to it.
        super.onResume();
        // 通知获取一次资源状态
        TcpUtil.getInstance().sendMessage("MP_GroupShow|GetDemonstrateState");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {            //收到tcp消息
            String message = (String) event.getObject();
            AppLog.e(message);
            String[] msgs = message.split("\\|");
            // Expects "<prefix>|PT_DemonstrateState|<state>|<json>". The bean and group list are
            // replaced for every state, but only "0" and "1" change the layout.
            if ("PT_DemonstrateState".equals(msgs[1])) {
                Gson gson = new Gson();
                demonstrateBean = gson.fromJson(msgs[3], new TypeToken<GroupDemonstrateBean>() {
                }.getType());
                groupAdapter.updateData(demonstrateBean.getGroupInfoList());
                // State "0" means no demonstration, so the screen returns to selection mode with
                // nothing selected.
                if (msgs[2].equals("0")) {
                    // 初始化状态
                    updateActionButton(0);
                    previewContainer.removeAllViews();
                    previewScroll.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    groupAdapter.clearSelection();
                    groupListView.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    selectedList.setVisibility(View.GONE);
                } else if (msgs[2].equals("1")) {
                    // 开始展示
                    // 控制SelectGroupInfoList 存在即已选择，生成预览图。
                    // 对比GroupInfoList 2者存在的1者为已选择单选框拍上
                    List<String> matchedNames = new ArrayList<>();
                    // Keeps names found in both lists: selected [A, C] and all groups [A, B, C]
                    // give [A, C]. A name listed twice in the group list is added twice.
                    for (int i = 0; i < demonstrateBean.getSelectGroupInfoList().size(); i++) {
                        String name = demonstrateBean.getSelectGroupInfoList().get(i).getGroupName();
                        for (int j = 0; j < demonstrateBean.getGroupInfoList().size(); j++) {
                            if (name.equals(demonstrateBean.getGroupInfoList().get(j))) {
                                matchedNames.add(demonstrateBean.getGroupInfoList().get(j));
                            }
                        }
                    }
                    emptyView.setVisibility(View.GONE);
                    groupListView.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    selectedList.setVisibility(View.GONE);
                    // Restores the server's selection in the list. The end label set just after
                    // makes item taps ignored.
                    groupAdapter.setSelectedGroups(matchedNames);
                    groupListView.setEnabled(false);
                    updateActionButton(1);
                    showPreviewGroups();
                }

            }


        }
    }


}
