/*
 * Lets the user choose which groups each group screen shows, then starts or stops that free
 * dispatch over TCP. Two horizontal lists share one bean: tapping a dispatch entry makes it the
 * target, and tapping groups in the compare list (at most two) writes that selection into the
 * target entry. The confirm button's text is also the running state: "确定" sends StartFreeDispatch
 * with the entries as JSON, and "结束" sends StopFreeDispatch. The current state is requested at
 * startup, and the PT_FreeDispatchState reply, delivered through EventBus, replaces the bean and
 * rebuilds both lists. A touch listener registered with the host activity drags the bottom panel
 * between open and collapsed.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.FreeDispatchGroupAdapter;
import com.zenreren.cloudclassassitant.v3.adapter.GroupCompareAdapter;
import com.zenreren.cloudclassassitant.v3.bean.GroupDemonstrateBean;
import com.zenreren.cloudclassassitant.v3.ui.GroupPresentationActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a GroupPresentationActivity, because initData and onDestroy cast getActivity()
 * to it to register and unregister the touch listener.
 */
public class FreeDispatchFragment extends NewLazyFragment {

    //对比列表
    private RecyclerView groupCompareList;


    //自由分发小组列表
    private RecyclerView freeDispatchList;


    /**
     * Holds the group list and the dispatch entry list. It starts empty and is replaced whole by
     * each state reply, so the adapters are refreshed with updateData rather than keeping the old
     * lists.
     */
    private GroupDemonstrateBean demonstrateBean = new GroupDemonstrateBean();
    private FreeDispatchGroupAdapter freeDispatchAdapter;
    private GroupCompareAdapter groupCompareAdapter;

    private List<String> selectedGroups = new ArrayList<String>() {
    };
    private int selectedIndex = 0;

    private List<GroupDemonstrateBean.FreeDispatchGroupInfo> freeDispatchGroups = new ArrayList<>();
    private SuperButton confirmButton;
    private TextView hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_dispatch;
    }


    /**
     * Status 0 shows the blue "确定" state and any other value the red "结束" state. The label is read
     * back as the running flag by the click handlers and receiveMessage, so the texts must stay in
     * step with those checks.
     */
    private void updateConfirmButton(int status) {
        if (status == 0) {
            confirmButton.setText("确定");
            confirmButton.setShapeGradientStartColor(Color.parseColor("#009cff"));
            confirmButton.setShapeGradientEndColor(Color.parseColor("#00ccff"));
        } else {
            confirmButton.setText("结束");
            confirmButton.setShapeGradientStartColor(Color.parseColor("#fb8383"));
            confirmButton.setShapeGradientEndColor(Color.parseColor("#fb6c6c"));
        }
        confirmButton.setUseShape();
    }

    @Override
    protected void initData() {
        super.initData();

        ((GroupPresentationActivity) getActivity()).registerMyOnTouchListener(touchListener);
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        String hint = "学生小组屏(先在上方选中小组屏幕，然后在下方列表选择被调度展示的小组)";
        SpannableString spannableString = new SpannableString(hint);
        // Greys characters 5 to 35, end exclusive, which runs from the opening bracket to the end
        // of the 35-character hint; the indices must change if the text does.
        spannableString.setSpan(greySpan, 5, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(spannableString);

        // Registering before the GetFreeDispatchState request at the end of this method means the
        // subscriber already exists when the reply arrives.
        EventBus.getDefault().register(this);
        // Built on the empty initial bean; real groups arrive later through updateData in
        // receiveMessage.
        groupCompareAdapter = new GroupCompareAdapter(demonstrateBean.getGroupInfoList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupCompareList.setLayoutManager(layoutManager);
        groupCompareList.setAdapter(groupCompareAdapter);
        // This adapter is attached to freeDispatchList only in receiveMessage, so the entry list
        // stays empty until the first state reply.
        freeDispatchAdapter = new FreeDispatchGroupAdapter(demonstrateBean.getFreeDispatchGroupInfoList());
        groupCompareAdapter.setMaxSelection(2);
        groupCompareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Group selection is frozen while a dispatch is running.
                if (confirmButton.getText().equals("结束")) {
                    return;
                }
                groupCompareAdapter.toggleSelection(demonstrateBean.getGroupInfoList().get(position));
                // The toggled selection is written into whichever dispatch entry was last tapped
                // (selectedIndex, 0 until then and after each state reply). This needs at least one
                // entry in the list.
                demonstrateBean.getFreeDispatchGroupInfoList().get(selectedIndex).setGroupList(groupCompareAdapter.getSelectedGroups());
                // Redraws the entries so the target entry shows its new groups.
                freeDispatchAdapter.updateData(demonstrateBean.getFreeDispatchGroupInfoList());
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        freeDispatchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping an entry makes it the target for later group taps and loads its saved
                // groups into the compare list's selection.
                selectedIndex = position;
                freeDispatchAdapter.setSelectedPosition(position);
                groupCompareAdapter.setSelectedGroups(demonstrateBean.getFreeDispatchGroupInfoList().get(position).getGroupList());
            }

            @Override
            public void onLongClick(int position) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting sends "MP_GroupShow|StartFreeDispatch|" followed by the JSON array of
                // entries and hides the compare list and hint so the selection can't be edited.
                // Stopping restores them and sends the stop command.
                if (confirmButton.getText().equals("确定")) {
                    updateConfirmButton(1);
                    Gson gson = new Gson();
                    String cmd = gson.toJson(demonstrateBean.getFreeDispatchGroupInfoList());
                    TcpUtil.getInstance().sendMessage("MP_GroupShow|StartFreeDispatch|" + cmd);
                    groupCompareList.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                } else {

                    groupCompareList.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    updateConfirmButton(0);
                    TcpUtil.getInstance().sendMessage("MP_GroupShow|StopFreeDispatch");
                }
            }
        });
        // The reply is handled in receiveMessage, which fills both lists.
        TcpUtil.getInstance().sendMessage("MP_GroupShow|GetFreeDispatchState");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        hintText = view.findViewById(R.id.hint_text);
        freeDispatchList = view.findViewById(R.id.free_dispatch_list);
        expandIcon = view.findViewById(R.id.icon_up_down);
        groupCompareList = view.findViewById(R.id.group_compare_list);
        confirmButton = view.findViewById(R.id.confirm_button);
        dragHandle = view.findViewById(R.id.drag_handle);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        toggleButton = view.findViewById(R.id.toggle_button);

        // These down handlers only record the start and set isDragging to start a drag. They
        // return false so the toggle's click still fires; the panel itself is moved by
        // touchListener.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartRawY = event.getRawY();
                    AppLog.e("mStartY " + touchStartRawY);
                    isDragging = true;
                }
                return false;
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (panelOffset == 0) {
                    // panelOffset 0 means open. Translating by height minus SizeUtils.dp2px(46.0F) collapses
                    // the panel but leaves that many pixels visible.
                    panelOffset = bottomPanel.getHeight() - SizeUtils.dp2px(46.0F);
                    bottomPanel.setTranslationY(panelOffset);
                } else {
                    panelOffset = 0;
                    bottomPanel.setTranslationY(panelOffset);
                }
                AppLog.d();
            }
        });
        toggleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartRawY = event.getRawY();
                    AppLog.e("setOnTouchListener " + touchStartRawY);
                    isDragging = true;
                }
                return false;
            }
        });
    }


    // Drags the bottom panel vertically and snaps it open or collapsed on release
    private GroupPresentationActivity.MyOnTouchListener touchListener = new GroupPresentationActivity.MyOnTouchListener() {
        @Override
        public boolean consumeTouch(MotionEvent event) {
            // ACTION_DOWN here records both start values but doesn't set isDragging, so only a
            // press that began on the drag handle or the toggle button can move the panel.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    touchStartRawY = event.getRawY();
                    touchStartY = event.getY();
                    AppLog.e("mStartY " + touchStartRawY);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (isDragging) {
                        float currentY = event.getRawY();
                        // The int cast truncates, so moves under one pixel count as zero and are
                        // skipped.
                        float distance = (int) Math.abs(currentY - touchStartRawY);
                        if (distance > 0) {
                            //向下滑动
                            if (currentY - touchStartRawY > 0
                                    && bottomPanel.getHeight() - panelOffset - SizeUtils.dp2px(46.0F) <= 0) {
                                return false;
                            }
                            //向上滑动
                            if (currentY - touchStartRawY < 0
                                    && panelOffset <= 0) {
                                return false;
                            }
                            // Clamps the offset to between 0 and height minus 46 dp. From 100, a
                            // move of +50 gives 150 and a move of -200 gives 0. Resetting
                            // touchStartRawY makes each move relative to the last one.
                            panelOffset = Math.max(0, Math.min(panelOffset + currentY - touchStartRawY, bottomPanel.getHeight() - SizeUtils.dp2px(46.0F)));
                            touchStartRawY = currentY;
                            bottomPanel.setTranslationY(panelOffset);
                        }
                        // Returns true while dragging, so the activity treats the move as
                        // consumed.
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {

                    AppLog.e("event.getRawY() " + bottomPanel.getTranslationY());
                    // Uses view-relative getY against touchStartY, which was set by this
                    // listener's own ACTION_DOWN, not the raw Y used while moving.
                    float endY = event.getY();
                    if (isDragging) {
                        boolean consumed = true;
                        float distance = (int) Math.abs(endY - touchStartY);

                        // Under 10 px of travel the event isn't reported as consumed, so the
                        // release can still act as a tap, but the panel still snaps below.
                        if (distance < 10) {
                            consumed = false;
                        }
                        // On release the panel snaps: any net downward travel collapses it fully,
                        // and any net upward travel opens it fully.
                        if (touchStartY - endY < 0) {
                            //向下滑
                            if (bottomPanel.getHeight() - panelOffset - SizeUtils.dp2px(46.0F) > 0) {
                                panelOffset = bottomPanel.getHeight() - SizeUtils.dp2px(46.0F);
                                bottomPanel.setTranslationY(panelOffset);
                            }
                        } else if (touchStartY - endY > 0) {

                            //向上滑
                            if (panelOffset > 0) {
                                bottomPanel.setTranslationY(0);
                                panelOffset = 0;
                            }
                        }
                        // Ends the drag; the next drag needs another press on the handle or the
                        // toggle button.
                        isDragging = false;
                        return consumed;
                    }
                    break;
                }
            }
            return false;
        }
    };


    private ImageView expandIcon;
    private boolean isDragging = false;
    private View dragHandle;
    private ConstraintLayout bottomPanel;
    private View toggleButton;
    /**
     * The bottom panel's translationY: 0 when open, height minus 46 dp when collapsed.
     */
    private float panelOffset;
    private float touchStartRawY;
    private float touchStartY;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus and activity listener registrations made in initData.
        EventBus.getDefault().unregister(this);
        ((GroupPresentationActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        // Messages are "|"-separated: field 1 is the type, field 2 is the state flag and field 3
        // is the bean JSON, as in "X|PT_FreeDispatchState|0|{...}".
        if (messageEvent.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) messageEvent.getObject();
            AppLog.e(message);
            String[] arr = message.split("\\|");
            if ("PT_FreeDispatchState".equals(arr[1])) {
                // While a local dispatch is running, state replies are ignored so they can't
                // overwrite the entries being shown.
                if (confirmButton.getText().equals("结束")) {
                    return;
                }
                // Parses a whole new bean, so the earlier selections held in demonstrateBean are
                // discarded.
                demonstrateBean = new Gson().fromJson(arr[3], new TypeToken<GroupDemonstrateBean>() {
                }.getType());
                groupCompareAdapter.updateData(demonstrateBean.getGroupInfoList());
                if (demonstrateBean.getFreeDispatchGroupInfoList().size() <= 5) {
                    int size = demonstrateBean.getFreeDispatchGroupInfoList().size();

                }

                // The layout manager and adapter are set again on each reply.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                freeDispatchList.setLayoutManager(layoutManager);
                freeDispatchList.setAdapter(freeDispatchAdapter);
                AppLog.e(freeDispatchList.getHeight());
                freeDispatchAdapter.setContainerWidth(freeDispatchList.getHeight());
                freeDispatchAdapter.updateData(demonstrateBean.getFreeDispatchGroupInfoList());
                // The new list starts with its first entry chosen.
                selectedIndex = 0;
                freeDispatchAdapter.setSelectedPosition(0);
                // "0" means no dispatch is running; any other value restores the running state
                // with the "结束" button.
                if (arr[2].equals("0")) {
                    updateConfirmButton(0);
                } else {
                    updateConfirmButton(1);
                    // When a dispatch is already running, the compare list shows the groups of the
                    // first entry.
                    groupCompareAdapter.setSelectedGroups(demonstrateBean.getFreeDispatchGroupInfoList().get(0).getGroupList());
                }
            }
        }
    }
}
