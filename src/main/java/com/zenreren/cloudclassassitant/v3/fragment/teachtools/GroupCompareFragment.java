/*
 * Lets the user pick student groups, sends the picks over TCP and then shows the picked groups'
 * screen images side by side until the comparison ends. On initData the fragment requests the
 * current state, and each PT_GroupCompareState reply rebuilds demonstrateBean and either resets
 * the picker or shows the comparison. The confirm button's text doubles as the mode flag that both
 * click handlers read. A bottom panel can be dragged or toggled between fully shown and collapsed
 * to a 46dp strip, using touches the host activity passes to touchListener.
 */
package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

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
import com.zenreren.cloudclassassitant.v3.view.GroupShowView;
import com.zenreren.cloudclassassitant.view.PopupPreviewImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupCompareFragment extends NewLazyFragment {
    private TextView tipText;
    private RecyclerView groupRecycler;
    private SuperButton confirmButton;
    private LinearLayout compareContainer;
    private ImageView hintImage;
    private FrameLayout placeholderLayout;
    private RecyclerView selectedRecycler;
    private HorizontalScrollView compareScroll;
    private GroupCompareAdapter groupAdapter;
    private GroupCompareAdapter selectedAdapter;
    /**
     * Raw screen Y of the last processed touch. Each move applies only the distance since this
     * point and then advances it.
     */
    private float startY;
    private View dragHandle;
    private ConstraintLayout bottomPanel;
    /**
     * Y of the touch-down as reported to touchListener. It is kept so the whole gesture's distance
     * can be measured on release.
     */
    private float downY;
    /**
     * Current downward translation of bottomPanel in pixels. 0 means fully shown; bottomPanel
     * height minus 46dp means collapsed with only a 46dp strip visible.
     */
    private float panelOffset;
    private View panelToggle;
    private List<String> pendingNames = new ArrayList<>();
    /**
     * Latest state from the peer. Each state reply replaces it whole, so code reads its lists
     * through it instead of caching them.
     */
    private GroupDemonstrateBean demonstrateBean = new GroupDemonstrateBean();
    /**
     * Starting list for selectedAdapter; later contents arrive through selectedAdapter.updateData.
     */
    private List<String> selectedGroupNames = new ArrayList<>();

    /**
     * Swaps the picker for the comparison strip. It adds one GroupShowView per selected group in
     * demonstrateBean, each showing that group's name and screen image and opening a full preview
     * when tapped.
     */
    private void showCompareView() {
        int availableWidth = ScreenUtils.getScreenWidth() / 2;
        // A single group fills the screen width; otherwise each view takes half. On a 1920px-wide
        // screen, three groups are 960px each plus a 15dp right margin, and the horizontal scroll
        // reveals the rest.
        int itemWidth = demonstrateBean.getSelectGroupInfoList().size() == 1 ? ScreenUtils.getScreenWidth() : availableWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(SizeUtils.dp2px(0), SizeUtils.dp2px(0), SizeUtils.dp2px(15), 0);

        selectedRecycler.setVisibility(View.GONE);
        compareScroll.setVisibility(View.VISIBLE);
        // Cleared first so that repeated state replies don't stack duplicate views.
        compareContainer.removeAllViews();
        placeholderLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        groupRecycler.setVisibility(View.GONE);

        for (int i = 0; i < demonstrateBean.getSelectGroupInfoList().size(); i++) {
            GroupShowView showView = new GroupShowView(getActivity());
            showView.setLayoutParams(layoutParams);
            showView.showGroupInfo(demonstrateBean.getSelectGroupInfoList().get(i).getGroupName(),
                    demonstrateBean.getSelectGroupInfoList().get(i).getPcScreenPath());
            compareContainer.addView(showView);
            showView.setOnClickListener(v -> {
                // The preview uses the URL held by the tapped view itself, captured separately for
                // each iteration.
                PopupPreviewImage previewImage = new PopupPreviewImage(getActivity(), showView.getImageUrl(), null);
                previewImage.showPopupWindow();
            });
        }
    }

    /**
     * Mode 0 shows 确定 with a blue gradient; any other value shows 结束 with a red one. The text set
     * here is what the group and confirm click handlers compare against, so it must stay in step
     * with those literals.
     */
    private void updateConfirmButton(int mode) {
        if (mode == 0) {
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
    protected int getLayoutId() {
        return R.layout.layout_groupcompare_config_layout;
    }

    /**
     * Receives touch events from the host activity and moves bottomPanel. It acts on moves and
     * releases only while isDragging is set, which happens on a touch-down on dragHandle or
     * panelToggle.
     */
    private GroupPresentationActivity.MyOnTouchListener touchListener = new GroupPresentationActivity.MyOnTouchListener() {

        @Override
        public boolean consumeTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    downY = event.getY();
                    AppLog.e("mStartY " + startY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragging) {
                        float currentY = event.getRawY();
                        // Moves under 1px are skipped without advancing startY, so they accumulate
                        // until they reach a whole pixel.
                        if ((int) Math.abs(currentY - startY) > 0) {
                            // Declines the event when moving down while already collapsed, or
                            // moving up while already fully shown.
                            if ((currentY - startY > 0 && bottomPanel.getHeight() - panelOffset - SizeUtils.dp2px(46) <= 0) ||
                                    (currentY - startY < 0 && panelOffset <= 0)) {
                                return false;
                            }
                            // The offset is clamped to the range 0 to height minus 46dp. With a
                            // 400px panel and 46dp = 138px, an offset of 200 dragged 100px further
                            // down stops at 262.
                            panelOffset = Math.max(0, Math.min(panelOffset + currentY - startY, bottomPanel.getHeight() - SizeUtils.dp2px(46)));
                            startY = currentY;
                            bottomPanel.setTranslationY(panelOffset);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog.e("event.getRawY() " + bottomPanel.getTranslationY());
                    if (isDragging) {
                        // A movement of 10px or more counts as a drag and consumes the event
                        boolean isDrag = !(Math.abs(event.getY() - downY) < 10);
                        // On release the panel snaps by direction: any net downward gesture
                        // collapses it fully and any net upward one opens it fully. A zero net
                        // change leaves it where the drag put it.
                        if (event.getY() - downY > 0 && bottomPanel.getHeight() - panelOffset - SizeUtils.dp2px(46) > 0) {
                            panelOffset = bottomPanel.getHeight() - SizeUtils.dp2px(46);
                            bottomPanel.setTranslationY(panelOffset);
                        } else if (event.getY() - downY < 0 && panelOffset > 0) {
                            bottomPanel.setTranslationY(0);
                            panelOffset = 0;
                        }
                        // Dragging ends here, and a gesture under 10px is reported as not
                        // consumed.
                        isDragging = false;
                        return isDrag;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Set only by a touch-down on dragHandle or panelToggle and cleared on release in
     * touchListener, so drags starting elsewhere never move the panel.
     */
    private boolean isDragging = false;

    @Override
    protected void initData() {
        super.initData();
        // 注册触摸事件监听器
        ((GroupPresentationActivity) getActivity()).registerMyOnTouchListener(touchListener);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        SpannableString spannableString = new SpannableString("学生小组屏(点击多个将要展示的小组，进行对比展示)");
        // Indices 5 to 25 cover the parenthesised hint through the end of the 25-character string.
        // This greys the hint while the leading label keeps the default colour.
        spannableString.setSpan(colorSpan, 5, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);

        // Registered before the state request is sent so that the reply can reach receiveMessage.
        // onDestroy undoes this registration and the touch listener.
        EventBus.getDefault().register(this);
        TcpUtil.getInstance().sendMessage("MP_GroupShow|GetGroupCompareState");
        groupAdapter = new GroupCompareAdapter(demonstrateBean.getGroupInfoList());
        selectedAdapter = new GroupCompareAdapter(selectedGroupNames);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(getContext());
        selectedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        selectedRecycler.setLayoutManager(selectedLayoutManager);
        selectedRecycler.setAdapter(selectedAdapter);
        groupRecycler.setLayoutManager(layoutManager);
        groupRecycler.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Selection is frozen while a comparison runs, which is detected by the button
                // reading 结束.
                if (!confirmButton.getText().equals("结束")) {

                    // Looks the name up in the current demonstrateBean, whose group list is the
                    // one last given to groupAdapter.
                    groupAdapter.toggleSelection(demonstrateBean.getGroupInfoList().get(position));

                    // While anything is selected, the preview row replaces the placeholder;
                    // clearing the last selection brings the placeholder back.
                    if (groupAdapter.getSelectedGroups().size() > 0) {
                        compareScroll.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.GONE);
                        selectedRecycler.setVisibility(View.VISIBLE);
                        AppLog.e(groupAdapter.getSelectedGroups());
                        selectedAdapter.updateData(groupAdapter.getSelectedGroups());
                    } else {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        selectedRecycler.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        confirmButton.setOnClickListener(v -> {
            // In 确定 mode at least two groups must be picked. The picks are sent as a JSON array
            // after the last pipe, and the button flips to 结束. showCompareView is called only from
            // receiveMessage, when a state reply reports 1.
            if (confirmButton.getText().equals("确定")) {
                if (groupAdapter.getSelectedGroups().size() < 2) {
                    ToastUtils.showShort("至少选择2个小组");
                } else {
                    placeholderLayout.setVisibility(View.GONE);
                    groupRecycler.setVisibility(View.GONE);
                    selectedRecycler.setVisibility(View.GONE);

                    String selectedGroups = new Gson().toJson(groupAdapter.getSelectedGroups());
                    TcpUtil.getInstance().sendMessage("MP_GroupShow|MP_StartGroupCompare|" + selectedGroups);
                    updateConfirmButton(1);
                }
            } else {
                // In 结束 mode the screen returns to the picker, the stop command is sent and all
                // picks are cleared.
                compareScroll.setVisibility(View.GONE);
                compareContainer.removeAllViews();
                placeholderLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                groupRecycler.setVisibility(View.VISIBLE);
                TcpUtil.getInstance().sendMessage("MP_GroupShow|StopGroupCompare");
                updateConfirmButton(0);
                groupAdapter.clearSelection();

            }
        });

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tipText = view.findViewById(R.id.tip_text);
        groupRecycler = view.findViewById(R.id.group_recycler);
        confirmButton = view.findViewById(R.id.confirm_button);
        compareContainer = view.findViewById(R.id.compare_container);
        hintImage = view.findViewById(R.id.hint_image);
        placeholderLayout = view.findViewById(R.id.placeholder_layout);
        selectedRecycler = view.findViewById(R.id.selected_recycler);
        compareScroll = view.findViewById(R.id.compare_scroll);
        dragHandle = view.findViewById(R.id.drag_handle);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        panelToggle = view.findViewById(R.id.panel_toggle);

        // Only marks the drag start and returns false; touchListener handles the movement itself.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        AppLog.e("mStartY " + startY);
                        isDragging = true;
                        break;
                }
                return false;
            }
        });
        // Tapping toggles between fully shown and collapsed. Any non-zero offset, even a partial
        // one, opens the panel fully.
        panelToggle.setOnClickListener(v -> {
            if (panelOffset == 0) {
                panelOffset = bottomPanel.getHeight() - SizeUtils.dp2px(46);
                bottomPanel.setTranslationY(panelOffset);
            } else {
                panelOffset = 0;
                bottomPanel.setTranslationY(panelOffset);
            }
            AppLog.d();
        });

        // 使用OnTouchListener记录点击位置
        panelToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Same setup as dragHandle, so a drag can also start on the toggle.
                    // touchListener reports a gesture under 10px as not consumed.
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        AppLog.e("setOnTouchListener " + startY);
                        isDragging = true;
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Handles TCP text messages split on '|'. Field 1 names the message, field 2 is the state flag
     * (0 not showing, 1 showing) and field 3 holds the JSON state; other message types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String receiverMsg = (String) messageEvent.getObject();
            AppLog.e(receiverMsg);
            String[] msg = receiverMsg.split("\\|");
            if ("PT_GroupCompareState".equals(msg[1])) {
                // Replacing the bean also changes the lists used by the group click handler and by
                // showCompareView.
                demonstrateBean = new Gson().fromJson(msg[3],
                        new TypeToken<GroupDemonstrateBean>() {
                        }.getType());
                groupAdapter.updateData(demonstrateBean.getGroupInfoList());
                //[0未展示，1展示中]
                if (msg[2].equals("0")) {
                    // State 0 resets to the picker the same way the 结束 button does, except that no
                    // stop command is sent.
                    compareContainer.removeAllViews();
                    compareScroll.setVisibility(View.GONE);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    groupRecycler.setVisibility(View.VISIBLE);
                    updateConfirmButton(0);
                    groupAdapter.clearSelection();
                } else if (msg[2].equals("1")) {
                    // Collects entries of the full group list that equal each selected name, in
                    // selection order. Names absent from the list are dropped, and a name listed
                    // twice is added twice.
                    List<String> selectGroupInfoList = new ArrayList<>();
                    for (int i = 0; i < demonstrateBean.getSelectGroupInfoList().size(); i++) {
                        String name = demonstrateBean.getSelectGroupInfoList().get(i).getGroupName();
                        for (int j = 0; j < demonstrateBean.getGroupInfoList().size(); j++) {
                            if (name.equals(demonstrateBean.getGroupInfoList().get(j))) {
                                selectGroupInfoList.add(demonstrateBean.getGroupInfoList().get(j));
                            }
                        }
                    }
                    groupAdapter.setSelectedGroups(selectGroupInfoList);
                    // In addition, group taps are ignored because the button now reads 结束.
                    groupRecycler.setEnabled(false);
                    updateConfirmButton(1);
                    showCompareView();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initData.
        EventBus.getDefault().unregister(this);
        ((GroupPresentationActivity) getActivity()).unregisterMyOnTouchListener(touchListener);
    }
}
