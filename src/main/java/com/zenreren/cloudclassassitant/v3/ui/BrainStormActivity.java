/*
 * Shows a running brainstorm session passed in as a serialized extra: its topic, attached images,
 * an elapsed-time label ticking each second, a horizontal row of group tabs and a three-column
 * grid of student points for the selected tab. Point data and group states arrive as
 * pipe-separated TCP messages through EventBus on the main thread; each point update replaces
 * groupPoints and redraws the grid for selectedGroup, while state messages toggle tab red dots.
 * Deleting a point or stopping the session sends a command through TcpUtil. onCreate must call
 * initView before init, because init wires listeners onto the views found there.
 */
package com.zenreren.cloudclassassitant.v3.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLog;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.frank.videoedit.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.common.OnItemClickListener;
import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.ImagePreviewUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.adapter.BrainStormGroupAdapter;
import com.zenreren.cloudclassassitant.v3.adapter.BrainStormPointAdapter;
import com.zenreren.cloudclassassitant.v3.bean.BrainStormBean;
import com.zenreren.cloudclassassitant.v3.bean.BrainStormGroupBean;
import com.zenreren.cloudclassassitant.v3.bean.BrainStormPointBean;
import com.zenreren.cloudclassassitant.v3.common.BrainStormSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrainStormActivity extends BaseActivity {

    private TextView backButton;
    private TextView timeView;
    private TextView topicView;

    private BrainStormGroupAdapter groupAdapter;
    private BrainStormPointAdapter pointAdapter;

    private RecyclerView groupRecycler;
    private RecyclerView pointRecycler;
    private RecyclerView helperRecycler;
    private ImageView stopButton;
    private TextView emptyPointsView;
    private BrainStormBean brainStorm;
    private List<String> groupNames = new ArrayList<>();
    /**
     * Starts empty and is only the initial list handed to the point adapter; later data reaches
     * the grid through updateData.
     */
    private List<BrainStormPointBean.StudentPointBean> studentPoints = new ArrayList<>();
    /**
     * Latest list parsed from a PT_UpdateBrainStormPoint message, one entry per group number;
     * replaced wholesale on every update.
     */
    private List<BrainStormPointBean> groupPoints = new ArrayList<>();
    private final int initialIndex = 0;
    /**
     * Index into both groups and brainStorm.getGroupdata(); the two lists are filled in the same
     * order, so one index addresses both.
     */
    private int selectedGroup = initialIndex;
    private List<BrainStormGroupBean> groups = new ArrayList<>();
    /**
     * Seeded from the session's duration and incremented once per timer tick.
     */
    private int elapsedSeconds;
    private List<String> fileUrls = new ArrayList<>();
    private LinearLayout fileContainer;
    /**
     * Set on ACTION_DOWN over the drag handle and cleared on ACTION_UP in dispatchTouchEvent; only
     * while true do moves slide the panel.
     */
    private boolean dragging = false;
    private float touchStartY;
    private LinearLayout dragHandle;
    private ConstraintLayout contentLayout;
    /**
     * Current downward offset of contentLayout in pixels, kept between 0 and the panel height
     * minus 46dp.
     */
    private float translationY;
    private int contentHeight;

    /**
     * Finds the first groupPoints entry whose group number equals the argument and shows its
     * points, hiding the empty label when it has any. When no entry matches, a fresh empty list is
     * shown, so the empty label ends up visible.
     */
    private void refreshPointsForGroup(String groupNumber) {
        //根据当前分组名，选择列表数据
        for (int i = 0; i < groupPoints.size(); i++) {
            if (groupPoints.get(i).getGroupNumber().equals(groupNumber)) {
                pointAdapter.updateData(groupPoints.get(i).getStudentPointBeanList());
                if (groupPoints.get(i).getStudentPointBeanList().size() > 0) {
                    emptyPointsView.setVisibility(View.GONE);
                } else {
                    emptyPointsView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        List<BrainStormPointBean.StudentPointBean> datas = new ArrayList<>();
        pointAdapter.updateData(datas);
        pointRecycler.invalidate();
        if (datas.size() > 0) {
            emptyPointsView.setVisibility(View.GONE);
        } else {
            emptyPointsView.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // The session comes from the "data" extra; everything else in this method reads it.
        brainStorm = (BrainStormBean) getIntent().getSerializableExtra("data");
        topicView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (brainStorm != null) {
            elapsedSeconds = brainStorm.getDuration();
            // An empty topic leaves the label's layout text in place; otherwise every "Я" is
            // replaced with "|" before display.
            if (!brainStorm.getTopic().equals("")) {
                topicView.setText(brainStorm.getTopic().replaceAll("Я", "|"));
            }
            // formatDuration expects milliseconds, so seconds are scaled: 75 s becomes 75000 and
            // shows as "00:01:15".
            timeView.setText(formatDuration(elapsedSeconds * 1000));
            // Starts the once-per-second chain; timerHandler reposts itself after each tick.
            timerHandler.sendEmptyMessageDelayed(0, 1000);
            if (brainStorm.getFileList().size() > 0) {
                for (int i = 0; i < brainStorm.getFileList().size(); i++) {
                    fileUrls.add(brainStorm.getFileList().get(i).getFileUrl());

                }
                loadFileViews();
            }
        }
        // One tab bean per group name, in getGroupdata order, so tab i always corresponds to
        // getGroupdata().get(i).
        for (int i = 0; i < brainStorm.getGroupdata().size(); i++) {
            BrainStormGroupBean groupBean = new BrainStormGroupBean();
            groupBean.setGroupName(brainStorm.getGroupdata().get(i));
            groups.add(groupBean);
        }
        groupAdapter = new BrainStormGroupAdapter(groups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), OrientationHelper.HORIZONTAL, false);
        groupRecycler.setLayoutManager(linearLayoutManager);
        groupRecycler.setAdapter(groupAdapter);
        pointAdapter = new BrainStormPointAdapter(studentPoints);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        pointRecycler.setLayoutManager(gridLayoutManager);
        pointRecycler.addItemDecoration(new BrainStormSpaceItemDecoration());
        pointRecycler.setAdapter(pointAdapter);
        pointAdapter.setListener(new BrainStormPointAdapter.UserClickListener() {
            @Override
            public void onUserClick(final String id) {
                DialogUtil.showDisconnectScreen(BrainStormActivity.this, "确定要删除吗?", new DialogUtil.DialogCallback() {
                    @Override
                    public void callCancel() {

                    }

                    @Override
                    public void callSure() {
                        // Only the delete command is sent; nothing is removed locally, so the grid
                        // changes when refreshPointsForGroup next runs on new data.
                        TcpUtil.getInstance().sendMessage("MP_BrainStorm|DeleteStudentPoint|" + id);
                    }
                });
            }
        });
        groupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int index) {
                // Selecting a tab records it, clears its red dot and shows its points, looked up
                // by the group name at the same index.
                selectedGroup = index;
                groupAdapter.setSelectedPosition(index);
                groups.get(index).setShowRedPint(false);
                groupAdapter.notifyItemChanged(index);
                refreshPointsForGroup(brainStorm.getGroupdata().get(index));
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmStopActivity();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the screen; unlike the stop button it sends no stop command.
                finish();
            }
        });

    }

    private void initView() {
        backButton = (TextView) findViewById(R.id.tv_back);
        timeView = (TextView) findViewById(R.id.tv_time);
        topicView = (TextView) findViewById(R.id.tv_topic);
        contentLayout = (ConstraintLayout) findViewById(R.id.id_content_layout);
        groupRecycler = (RecyclerView) findViewById(R.id.group_recycler);
        pointRecycler = (RecyclerView) findViewById(R.id.user_recycler);
        stopButton = (ImageView) findViewById(R.id.iv_exit);
        helperRecycler = (RecyclerView) findViewById(R.id.helper_recycler);
        emptyPointsView = (TextView) findViewById(R.id.tv_empty);
        dragHandle = (LinearLayout) findViewById(R.id.vertical_scroll_layout);
        //当前文档展示父布局
        fileContainer = (LinearLayout) findViewById(R.id.id_file_layout);
        // The handle only records the start Y and arms dragging; returning false lets the event
        // continue, and the actual sliding happens in dispatchTouchEvent.
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getRawY();
                    AppLog.e("mStartY " + touchStartY);
                    dragging = true;
                }
                return false;
            }
        });
    }

    /**
     * Converts milliseconds to a clock string, with hours shown only when non-zero: 3725000 gives
     * 3725 s, so h=1, m=2, s=5 and "01:02:05"; 59000 gives "00:00:59".
     */
    public static String formatDuration(long duration) {
        int second = (int) (duration / 1000);
        int s = second % 60;
        int m = (second / 60) % 60;
        int h = second / 3600;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) :
                String.format("00:%02d:%02d", m, s);
    }

    /**
     * Hides an empty topic so the images own the space, then adds one image view per file to
     * fileContainer.
     */
    private void loadFileViews() {
        if (brainStorm.getTopic().equals("")) {
            topicView.setVisibility(View.GONE);
        }

        int margin = SizeUtils.dp2px(10f);
        // All views share these params with width 0 and weight 1, so the images split the row
        // equally; three files each get a third of the width minus 10dp on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = SizeUtils.dp2px(10f);
        layoutParams.bottomMargin = SizeUtils.dp2px(10f);
        layoutParams.rightMargin = margin;
        for (int i = 0; i < brainStorm.getFileList().size(); i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setLayoutParams(layoutParams);
            fileContainer.addView(imageView);
            Glide.with(getApplicationContext()).load(brainStorm.getFileList().get(i).getFileUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(24))).into(imageView);
            // The URL lives in the tag so the listener can find which image was tapped; the
            // preview opens with that single URL.
            imageView.setTag(brainStorm.getFileList().get(i).getFileUrl());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    AppLog.e(url);
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(url);
                    ImagePreviewUtil.show(BrainStormActivity.this, urlList);
                }
            });
        }
    }

    /**
     * Runs its body on the first call only; later red-dot changes come only from
     * PT_UpdateBrainStormGroupMessageState. Each group with at least one point, except the one
     * named "第一组", gets its dot set at the index its name has in getGroupdata.
     */
    private void markGroupsWithPoints() {
        if (!groupsLoaded) {
            for (int j = 0; j < groupPoints.size(); j++) {
                if (groupPoints.get(j).getStudentPointBeanList().size() > 0) {
                    if (!groupPoints.get(j).getGroupNumber().equals("第一组")) {
                        int index = brainStorm.getGroupdata().indexOf(groupPoints.get(j).getGroupNumber());
                        AppLog.e("index " + index);
                        groups.get(index).setShowRedPint(true);
                    }
                }
            }
            groupAdapter.updateData(groups);
        }
        groupsLoaded = true;
    }

    /**
     * Handles panel dragging at activity level, before any child view sees the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getRawY();
                AppLog.e("mStartY " + touchStartY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float y = ev.getRawY();
                    // Truncating to int means moves under one pixel change nothing, though they
                    // are still consumed while dragging.
                    int offsetY = (int) Math.abs(y - touchStartY);
                    if (offsetY > 0) {
                        if (y - touchStartY > 0) {//手指向下滑动
                            // Moving down stops once the panel's visible height, minus SizeUtils.dp2px(46f),
                            // reaches zero.
                            if (contentLayout.getHeight() - translationY - SizeUtils.dp2px(46f) <= 0) {
                                break;
                            }
                        } else if (y - touchStartY < 0) {//手指向上滑动
                            // At either limit the break leaves the switch, so the move goes on to
                            // the children instead of being consumed.
                            if (translationY <= 0) {
                                break;
                            }
                        }
                        // Clamps the new offset: with an 800 px panel and 46dp at 138 px the upper
                        // bound is 662, so from 600 a 100 px drag down yields min(700, 662) = 662.
                        translationY = Math.max(0, Math.min(translationY + y - touchStartY, contentLayout.getHeight() - SizeUtils.dp2px(46f)));
                        // Resetting the start point makes each move add only the distance since
                        // the previous event.
                        touchStartY = y;
                        contentLayout.setTranslationY(translationY);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.e("event.getRawY() " + ev.getY());
                // Consuming the release keeps a drag from ending as a click on whatever view lies
                // under the finger.
                if (dragging) { //拖动结束时消费该事件，阻止其传递到子View
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_storm);
        // Registering before the TCP request below ensures the reply is not missed.
        EventBus.getDefault().register(this);
        initView();
        init();
        AppLog.e(new Gson().toJson(groupPoints));
        // Asks for the current points; the data is applied when receiveMessage handles the
        // incoming update.
        TcpUtil.getInstance().sendMessage("MP_BrainStorm|MP_GetBrainStormPoint");
        // The height is read after a delay because during onCreate the layout has not been
        // measured yet and getHeight returns 0.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentHeight = contentLayout.getHeight();
                AppLog.e(contentLayout.getHeight() + " getMeasuredHeight " + contentLayout.getMeasuredHeight());
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing message 0 ends the self-reposting timer chain, so no tick touches the label
        // after destruction.
        timerHandler.removeMessages(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        if (messageEvent.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            String message = (String) messageEvent.getObject();
            AppLog.e(message);
            // Field 1 selects the message type; for example "x|ClassActivity|BrainStorm|Stop"
            // closes the screen.
            String[] datas = message.split("\\|");
            String messageType = datas[1];
            if ("ClassActivity".equals(messageType)) {
                if ("BrainStorm".equals(datas[2]) && "Stop".equals(datas[3])) {
                    finish();
                }
            } else if ("PT_UpdateBrainStormPoint".equals(messageType)) {
                // Field 2 holds a JSON array of BrainStormPointBean, which replaces groupPoints
                // before the grid and red dots refresh.
                groupPoints = new Gson().fromJson(datas[2], new TypeToken<List<BrainStormPointBean>>() {
                }.getType());
                refreshPointsForGroup((brainStorm.getGroupdata().get(selectedGroup)));
                markGroupsWithPoints();
            } else if ("PT_UpdateBrainStormGroupMessageState".equals(messageType)) {
                // Field 2 equal to "1" shows the dot for the group named in field 3; any other
                // value clears it.
                if (datas[2].equals("1")) {
                    setGroupRedDot(datas[3], true);
                } else {
                    setGroupRedDot(datas[3], false);
                }
                groupAdapter.updateData(groups);
            }
        }
    }

    /**
     * Once true, markGroupsWithPoints does nothing.
     */
    private boolean groupsLoaded = false;

    /**
     * Acts on the first tab whose name matches. A dot is never shown on the selected tab, since
     * the user is already viewing it, but clearing always applies: with tab 2 selected, a show
     * request for tab 2 leaves it unchanged.
     */
    private void setGroupRedDot(String groupName, boolean isShow) {
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).getGroupName().equals(groupName)) {
                continue;
            }
            if (selectedGroup != i || !isShow) {
                groups.get(i).setShowRedPint(isShow);
            }
            break;
        }
    }

    /**
     * Each tick adds a second, refreshes the label and schedules the next tick 1000 ms later, so
     * the chain runs until onDestroy removes message 0.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            elapsedSeconds++;
            timeView.setText(formatDuration(elapsedSeconds * 1000));
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * On confirmation sends the stop command and then closes; cancelling leaves everything as it
     * is.
     */
    private void confirmStopActivity() {
        DialogUtil.showDisconnectScreen(BrainStormActivity.this, "确定要结束活动吗?", new DialogUtil.DialogCallback() {
            @Override
            public void callCancel() {

            }

            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_BrainStorm|Stop");
                finish();
            }
        });
    }


}
