/*
 * Lets a teacher draw students or groups at random and sends each draw over the TCP link. Group
 * data arrives either as the reply to the MP_GET_GROUPINFO request sent in initData or as a posted
 * group result. Each arrival resets the cached largest group size and reruns refreshPickView. The
 * radio tabs set pickMode, and refreshPickView then sets up the wheel or the two-level group
 * picker, both of which write the number to draw into pickByClassCount. A start click runs
 * tryStartPick, which validates, lets startPickByMode draw, send and store the result in
 * pickPeoples or pickGroups, then plays the animation before showResultDialog displays what was
 * stored.
 */
package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.NewLazyFragment;
import com.zenreren.cloudclassassitant.model.GroupInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.DoubleKill;
import com.zenreren.cloudclassassitant.util.TcpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import logging.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;

public class PickPeopleFragment extends NewLazyFragment {
    /**
     * Current groups. Each group message replaces the whole list, and it is emptied when grouping
     * stops or restarts. Every mode except 0 refuses to draw while it is empty.
     */
    private List<GroupInfoBean> groups = new ArrayList<>();
    private List<String> groupsStr = new ArrayList<>();


    /**
     * Parsed from the checked radio button's tag: 0 whole class, 1 each group, 2 one chosen group,
     * 3 whole groups.
     */
    private int pickMode = 0;  // 挑人模式
    /**
     * Number to draw. It is written by the wheel (index + 1), the text field and the group picker;
     * a value of 0 blocks tryStartPick.
     */
    private int pickByClassCount = 1; //全班挑多少人 每组多少人

    /**
     * Largest member count among groups, cached by computeMaxGroupSize while non-zero and reset to
     * 0 whenever groups are replaced so it is recomputed.
     */
    private int groupSize = 0;

    /**
     * Group chosen in the options picker's first level, read by pickAppointGroup and by the mode 2
     * animation title.
     */
    private int appointGroupIndex = 0;  // 指定组的下标

    /**
     * Animation title, set by startPickByMode before the pick dialog opens.
     */
    private String title = "";

    /**
     * Result of the last person draw (modes 0 and 2), read by showResultDialog.
     */
    private List<TimeSheetBean> pickPeoples = new ArrayList<>();

    /**
     * Result of the last group draw (modes 1 and 3), read by showResultDialog.
     */
    private List<GroupInfoBean> pickGroups = new ArrayList<>();



    /**
     * Two-level group/count picker, built only in mode 2; every other branch of refreshPickView
     * dismisses it.
     */
    private OptionsPickerView pvCustomOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pick_people;
    }

    @Override
    protected void initData() {
        super.initData();
        if (ConstDefine.TimeSheetBeanList != null) {
            txt_people_count.setText("当前人数: " + ConstDefine.TimeSheetBeanList.size() + "人");
        }

        setDefaultWheelView(ConstDefine.TimeSheetBeanList.size());

        // Registering before the group request is sent means the reply, handled in receiveMessage,
        // already has a subscriber; onDestroy unregisters.
        EventBus.getDefault().register(PickPeopleFragment.this);

        TcpUtil.getInstance().sendMessage("MP_GROUP|MP_GET_GROUPINFO");

        AppLog.d();

    }


    /**
     * Count wheel listing 1..n, rebuilt by setDefaultWheelView for each mode.
     */
    private WheelView mWheelView;

    private ConstraintLayout emptyLayout;

    private ConstraintLayout pick_count_panel;

    private LinearLayout picker_container;

    private RadioGroup radioGroup;

    private TextView txt_empty_hint;

    // 开始挑人按钮
    private SuperButton btn_start_pick;

    // 当前人数
    private TextView txt_people_count;

    // 切换至组列表
    private TextView txt_switch_groups;

    // 标题
    private TextView txt_title;

    private ImageView image_flag_1;

    private ImageView image_flag_2;

    private EditText edt_pick_tab1;

    private ImageView image_flag_3;

    private ImageView image_flag_4;

    private EditText edt_pick_tab3;


    @Override
    protected void initView(View contentView) {
        AppLog.d();

        mWheelView = contentView.findViewById(R.id.wheelview);
        emptyLayout = contentView.findViewById(R.id.emptyLayout);
        pick_count_panel = contentView.findViewById(R.id.pick_count_panel);
        picker_container = contentView.findViewById(R.id.picker_container);
        radioGroup = contentView.findViewById(R.id.radioGroup);
        txt_empty_hint = contentView.findViewById(R.id.txt_empty_hint);
        btn_start_pick = contentView.findViewById(R.id.btn_start_pick);
        txt_people_count = contentView.findViewById(R.id.txt_people_count);
        txt_switch_groups = contentView.findViewById(R.id.txt_switch_groups);
        txt_title = contentView.findViewById(R.id.txt_title);
        image_flag_1 = contentView.findViewById(R.id.image_flag_1);
        image_flag_2 = contentView.findViewById(R.id.image_flag_2);
        edt_pick_tab1 = contentView.findViewById(R.id.edt_pick_tab1);
        image_flag_3 = contentView.findViewById(R.id.image_flag_3);
        image_flag_4 = contentView.findViewById(R.id.image_flag_4);
        edt_pick_tab3 = contentView.findViewById(R.id.edt_pick_tab3);

        // The count panel starts hidden, and every branch of refreshPickView hides it again.
        pick_count_panel.setVisibility(View.GONE);
        // The listeners use the views looked up above, so they are attached only after every
        // lookup.
        initListener();

    }


    private void initListener() {

        /**
         * 开始挑人
         */
        btn_start_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that DoubleKill judges too close together are dropped; the rest run
                // tryStartPick 250 ms later through the button's handler.
                if (DoubleKill.isTooFast()) {
                    AppLog.e("太快拉");
                    return;
                }


                btn_start_pick.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tryStartPick();

                    }
                }, 250);


            }
        });

        /**
         * 点击切换后跳转到组列表
         */
        txt_switch_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置点名来源
                ConstDefine.misSwitchToPickPeople = true;
                // The flag records that the switch started on this screen; the event goes to
                // whichever subscriber handles MSG_SWITCH_TO_GROUP.
                EventBus.getDefault().post(new MessageEvent("MSG_SWITCH_TO_GROUP", null));
            }
        });


        edt_pick_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field moves the cursor to the end of its text and shows it.
                edt_pick_tab1.setSelection(edt_pick_tab1.getText().length());
                edt_pick_tab1.setCursorVisible(true);
            }
        });

        edt_pick_tab1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and counts below 1 leave pickByClassCount unchanged. Because setText
                // also fires this watcher, refreshPickView's setText("1") sets the count to 1.
                if (!s.toString().equals("")) {
                    int count = Integer.valueOf(s.toString());
                    if (count > 0) {
                        pickByClassCount = count;
                    }

                }
            }
        });


        /**
         * 切换不同tab时选择不同挑人模式
         * 并且刷新wheelview
         */
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked button's tag must be a numeric string; it becomes pickMode, and the
                // view is rebuilt for that mode.
                RadioButton radioButton = (RadioButton) contentView.findViewById(group.getCheckedRadioButtonId());

                AppLog.e(radioButton.getTag());

                pickMode = Integer.valueOf((String) radioButton.getTag());
                refreshPickView();

            }

        });


        // 循环屏蔽
        mWheelView.setCyclic(false);


        // Fills the wheel with 1..class size so mode 0 works before any tab is changed.
        setDefaultWheelView(ConstDefine.TimeSheetBeanList.size());
    }


    /**
     * Sets up the widgets for pickMode, resets pickByClassCount and sets personCount, the wheel's
     * item count, which tryStartPick checks for classroom type 2.
     */
    private void refreshPickView() {
        AppLog.e(pickMode);
        // 全班挑人
        if (pickMode == 0) {
            if (pvCustomOptions != null) {
                pvCustomOptions.dismiss();
            }

            txt_title.setText("选择人数");
            pickByClassCount = 0;
            mWheelView.setVisibility(View.VISIBLE);
            pick_count_panel.setVisibility(View.GONE);
            txt_empty_hint.setVisibility(View.GONE);
            txt_switch_groups.setVisibility(View.GONE);
            personCount = ConstDefine.TimeSheetBeanList.size();

            // setText fires the watcher, so the count that was zeroed above ends at 1.
            edt_pick_tab1.setText("1");
            txt_people_count.setText("全班人数: " + ConstDefine.TimeSheetBeanList.size() + "人");
            setDefaultWheelView(ConstDefine.TimeSheetBeanList.size());
        }
        // 每组和挑组需要请先分组
        else {
            // With no groups, only the "group first" hint and the switch link stay visible;
            // tryStartPick would refuse these modes anyway.
            if (groups.size() == 0) {
                if (pvCustomOptions != null) {
                    pvCustomOptions.dismiss();
                }

                mWheelView.setVisibility(View.GONE);
                pick_count_panel.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                // 请先分组 标签
                txt_empty_hint.setVisibility(View.VISIBLE);
                txt_switch_groups.setVisibility(View.VISIBLE);
            } else {
                txt_title.setText("选择人数");
                txt_people_count.setText("当前组数: " + groups.size() + "组");
                pickByClassCount = 1;
                edt_pick_tab1.setText("1");
                txt_empty_hint.setVisibility(View.GONE);
                pick_count_panel.setVisibility(View.GONE);
                txt_switch_groups.setVisibility(View.GONE);

                // 每组挑人
                if (pickMode == 1) {
                    mWheelView.setVisibility(View.VISIBLE);
                    // The wheel runs from 1 to the largest group. pickEveryGroup clamps the count
                    // to each group's size, so sizes 3 and 5 with a count of 4 draw 3 and 4.
                    computeMaxGroupSize();
                    personCount = groupSize;
                    setDefaultWheelView(personCount);

                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }

                }
                // 挑组
                else if (pickMode == 3) {
                    txt_title.setText("选择组数");
                    mWheelView.setVisibility(View.VISIBLE);
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }
                    // The range is 1..number of groups, so the wheel cannot offer more groups than
                    // exist.
                    personCount = groups.size();
                    setDefaultWheelView(personCount);
                } else if (pickMode == 2) {
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }
                    mWheelView.setVisibility(View.GONE);

                    // Reset to the first group, matching the picker's initial selection, before
                    // the picker is built.
                    appointGroupIndex = 0;
                    showGroupCountPicker();

                }
            }
        }

    }

    /**
     * Finds the largest member count among groups; for example, sizes 3, 5 and 4 give 5. A
     * non-zero cached value is kept as is, so callers reset groupSize to 0 whenever groups change.
     */
    private void computeMaxGroupSize() {
        if (groupSize == 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (groupSize <= groups.get(i).getmGroupDetailBeans().size()) {
                    groupSize = groups.get(i).getmGroupDetailBeans().size();
                }
            }
        }

    }


    /**
     * Unregisters the subscriber that initData registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 指定组挑人的二级选择器：第一级为组，第二级为人数
     */
    private void showGroupCountPicker() {
        // Level one holds one label per group ("1组", "2组", ...). Level two holds 1..member count
        // for each group, so a group of 3 offers "1", "2" and "3".
        List<String> stringList1 = new ArrayList<String>();//一级联动数据
        List<List<String>> stringList2 = new ArrayList<>();//二级联动数据
        for (int i = 0; i < groups.size(); i++) {
            stringList1.add((i + 1) + "组");
            List<String> itemList = new ArrayList<>();
            for (int j = 0; j < groups.get(i).getmGroupDetailBeans().size(); j++) {
                int number = j + 1;
                itemList.add(number + "");
            }
            // A group with no members gets an empty second level, and any such group sets the
            // count to 0 here before anything is selected.
            if (itemList.size() == 0) {
                pickByClassCount = 0;
            }
            stringList2.add(itemList);

        }

        // Tablets show three rows of the picker, other devices one.
        int visibleCount = 1;
        if (DeviceUtils.isTablet()) visibleCount = 3;


        // The picker is embedded in picker_container rather than shown as a dialog, and neither
        // outside taps nor the back key close it.
        pvCustomOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是两个级别的选中位置


                        {
                            appointGroupIndex = options1;
                            // options2 is zero-based, so the third row under the second group
                            // gives appointGroupIndex 1 and a count of 3. An empty group gives 0,
                            // which tryStartPick rejects.
                            pickByClassCount = groups.get(options1).getmGroupDetailBeans().isEmpty() ? 0 : options2 + 1;
                            AppLog.e("mAppointGroupIndex " + appointGroupIndex + " mPickByClassCount " + pickByClassCount);

                        }


                    }
                })

                .setDecorView(picker_container)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        appointGroupIndex = options1;
                        pickByClassCount = groups.get(options1).getmGroupDetailBeans().isEmpty() ? 0 : options2 + 1;
                        AppLog.e("mAppointGroupIndex " + appointGroupIndex + " mPickByClassCount " + pickByClassCount);
                    }
                })
                .setLayoutRes(R.layout.time_picker_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {


                    }
                })
                .isCenterLabel(true)
                .setOutSideColor(Color.parseColor("#ffffff"))
                .setOutSideCancelable(false)
                .setTextColorCenter(Color.parseColor("#0091e6"))
                .setTextColorOut(Color.parseColor("#333333"))
                .setItemVisibleCount(visibleCount)
                .isDialog(false)
                .build();

        // Each level-two list is tied by position to its level-one group.
        pvCustomOptions.setPicker(stringList1, stringList2);
        pvCustomOptions.setKeyBackCancelable(false);
        pvCustomOptions.show(false);
    }


    /**
     * 挑人
     */
    private void tryStartPick() {

        // For classroom type 2, the wheel's item count set by refreshPickView must also be
        // non-zero.
        if (ConstDefine.classBasicInfoBean.getClassRoomType() == 2 && personCount == 0) {
            ToastUtils.showShort("人数不能为0");
            return;
        }

        // A zero count or an empty roster stops here, which also keeps the payload builders from
        // trimming an empty string.
        if (pickByClassCount == 0 || ConstDefine.TimeSheetBeanList.size() == 0) {
            ToastUtils.showShort("人数不能为0");
            return;
        }

        if (pickMode != 0) {
            if (groups.size() == 0) {
                ToastUtils.showShort("请先分组！");
                return;
            }
        }


        // The draw runs before the animation so that the title and the stored result are ready
        // when callSure opens showResultDialog.
        startPickByMode();


        // 挑人动画
        DialogUtil.showPickAnimation(getActivity(), title, new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {

                showResultDialog();

            }

            @Override
            public void callCancel() {

            }
        });


    }


    /**
     * Dispatches on pickMode. Each branch sets the animation title and calls a draw method that
     * sends its own TCP message.
     */
    private void startPickByMode() {
        // 挑人模式
        if (pickMode == -1) {
            ToastUtils.showShort("请选择挑人范围");
            return;
        }

        // 全班挑人
        if (pickMode == 0) {
            title = "全班挑人中...";
            pickAllClass();

        }
        // 每组挑人
        else if (pickMode == 1) {
            title = "每组挑人中...";
            pickEveryGroup();

        }
        // 挑组
        else if (pickMode == 3) {
            title = "挑组中...";
            pickGroups();

        }
        // 指定组挑人
        else if (pickMode == 2) {
            // The title shows the one-based group number; index 1 gives "第2组挑人中...".
            title = "第" + (appointGroupIndex + 1) + "组挑人中...";

            pickAppointGroup();

        }
    }

    /**
     * Item count last given to the wheel by refreshPickView: class size, largest group or group
     * count.
     */
    private int personCount;

    /**
     * Replaces the wheel's items with "1".."itemCount" and resets it to the first item. With
     * itemCount 4 the items are "1" to "4", and selecting index 2 sets pickByClassCount to 3.
     */
    private void setDefaultWheelView(int itemCount) {
        // This local list hides the field of the same name and is the one the adapter below
        // captures.
        final List<String> groupsStr = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            int number = i + 1;
            groupsStr.add(number + "");
        }

        int visibleCount = 1;
        if (DeviceUtils.isTablet()) visibleCount = 3;

        mWheelView.setVisibility(View.VISIBLE);
        mWheelView.setCurrentItem(0);
        mWheelView.setItemsVisibleCount(visibleCount);

        mWheelView.setTextColorCenter(Color.parseColor("#0091e6"));

        mWheelView.setTextColorOut(Color.parseColor("#333333"));

        AppLog.e(new Gson().toJson(groupsStr));


        mWheelView.setAdapter(new WheelAdapter() {
            @Override
            public Object getItem(int index) {
                return groupsStr.get(index);
            }

            @Override
            public int getItemsCount() {
                return groupsStr.size();
            }
        });

        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                pickByClassCount = index + 1;
            }
        });


    }

    /**
     * 全班挑人
     */
    private void pickAllClass() {
        // Works on a copy of the roster so drawn entries can be removed without touching
        // ConstDefine.TimeSheetBeanList; removing each drawn entry rules out repeats.
        Random random = new Random();
        AppLog.e(random.nextInt(50));

        // More people than the roster holds cannot be drawn without repeats, so the method returns
        // before sending.
        if (pickByClassCount > ConstDefine.TimeSheetBeanList.size()) {
            ToastUtils.showShort("人数不能超过班级总数！");
            return;
        }

        List<TimeSheetBean> lists = new ArrayList<>();
        lists.addAll(ConstDefine.TimeSheetBeanList);
        List<TimeSheetBean> timeSheetBeans = new ArrayList<>();
        for (int i = 0; i < pickByClassCount; i++) {
            // The bound shrinks by one per draw; a roster of 5 with a count of 2 uses nextInt(5),
            // then nextInt(4).
            int num = random.nextInt(lists.size());

            timeSheetBeans.add(lists.get(num));

            AppLog.e("index" + " " + num + " " + lists.get(num).getUserName());
            lists.remove(num);
        }

        String body = "";

        for (int i = 0; i < timeSheetBeans.size(); i++) {
            // Each entry is userId-userId-userName-1 followed by '*'. The substring drops the
            // final '*', giving for example "u1-u1-A-1*u2-u2-B-1".
            body = body + timeSheetBeans.get(i).getUserId() + "-" + timeSheetBeans.get(i).getUserId() + "-" + timeSheetBeans.get(i).getUserName() + "-" + "1*";
        }
        body = body.substring(0, body.length() - 1);

        AppLog.e(body);
        TcpUtil.getInstance().sendMessage("MP_PICK|MP_PICK_CLASS|" + body);

        pickPeoples = timeSheetBeans;


    }

    /**
     * 每组抽人
     */
    private void pickEveryGroup() {
        AppLog.e("mPickByClassCount " + pickByClassCount);

        List<GroupInfoBean> groupsResult = new ArrayList<>();
        Random random = new Random();

        // Each group gets a fresh copy of its members, so removing drawn members leaves the source
        // group intact.
        for (int i = 0; i < groups.size(); i++) {
            // 默认每组抽一个
            int count = pickByClassCount;


            List<GroupInfoBean.GroupDetailBean> detailBeans = new ArrayList<>();
            List<GroupInfoBean.GroupDetailBean> detailBeanArrayList = new ArrayList<>();
            detailBeanArrayList.addAll(groups.get(i).getmGroupDetailBeans());

            // A group smaller than the requested count gives all its members.
            if (count > groups.get(i).getmGroupDetailBeans().size()) {
                count = groups.get(i).getmGroupDetailBeans().size();
            }

            for (int j = 0; j < count; j++) {
                int rand = random.nextInt(detailBeanArrayList.size());
                detailBeans.add(detailBeanArrayList.get(rand));
                detailBeanArrayList.remove(rand);
            }

            // Result groups copy the leader, number and name but hold only the drawn members.
            GroupInfoBean groupInfoBean = new GroupInfoBean();
            groupInfoBean.setGroupLeader(groups.get(i).getGroupLeader());
            groupInfoBean.setGroupNum(groups.get(i).getGroupNum());
            groupInfoBean.setmGroupDetailBeans(detailBeans);
            groupInfoBean.setGroupName(groups.get(i).getGroupName());
            groupsResult.add(groupInfoBean);

        }


        // Groups are joined with '#'; inside a group the number and each entry are joined with
        // '*', as in "1*u1-u1-A-1#2*u3-u3-C-1". A group with no drawn members gives just its
        // number, because the substring removes its lone '*'.
        String payload = "";
        for (int i = 0; i < groupsResult.size(); i++) {
            String body = groupsResult.get(i).getGroupNum() + "*";

            List<GroupInfoBean.GroupDetailBean> list = groupsResult.get(i).getmGroupDetailBeans();
            for (int j = 0; j < list.size(); j++) {
                body = body + list.get(j).getUserId() + "-" + list.get(j).getUserId() + "-" + list.get(j).getUserName() + "-" + "1*";
            }
            body = body.substring(0, body.length() - 1);
            payload = payload + body + "#";
        }
        // tryStartPick has already required groups to be non-empty here, so the payload ends with
        // a '#' to trim.
        payload = payload.substring(0, payload.length() - 1);
        AppLog.e(payload);

        TcpUtil.getInstance().sendMessage("MP_PICK|MP_PICK_EVERY_GROUP|" + payload);

        // 显示数据
        pickGroups = groupsResult;

    }

    /**
     * 挑组
     */
    private void pickGroups() {
        // Draws pickByClassCount distinct groups from a copy of groups. In mode 3 the wheel offers
        // at most groups.size().
        Random random = new Random();
        List<GroupInfoBean> groupResult = new ArrayList<>();
        List<GroupInfoBean> groupsAraryList = new ArrayList<>();
        groupsAraryList.addAll(groups);

        for (int i = 0; i < pickByClassCount; i++) {
            int rand = random.nextInt(groupsAraryList.size());
            groupResult.add(groupsAraryList.get(rand));
            groupsAraryList.remove(rand);
        }

        String payload = "";
        for (int i = 0; i < groupResult.size(); i++) {
            List<GroupInfoBean.GroupDetailBean> members = groupResult.get(i).getmGroupDetailBeans();
            // Unlike the person modes, a group entry lists only member ids, as in
            // "groupNum*id*id", with groups joined by '#'.
            String body = groupResult.get(i).getGroupNum() + "*";
            for (int j = 0; j < members.size(); j++) {
                body = body + members.get(j).getUserId() + "*";
            }
            body = body.substring(0, body.length() - 1);
            payload = payload + body + "#";
        }
        payload = payload.substring(0, payload.length() - 1);
        AppLog.e(payload);

        TcpUtil.getInstance().sendMessage("MP_PICK|MP_PICK_GROUP|" + payload);

        //显示结果
        pickGroups = groupResult;
    }

    /**
     * 指定组挑人
     */
    private void pickAppointGroup() {
        List<GroupInfoBean.GroupDetailBean> detailBeans = new ArrayList<>();
        List<TimeSheetBean> timeSheetBeans = new ArrayList<>();
        Random random = new Random();
        // appointGroupIndex comes from the picker's first level and must be a valid index into
        // groups.
        int groupNum = groups.get(appointGroupIndex).getGroupNum();
        // Members are copied so each draw can be removed. The count comes from the picker's second
        // level, which offers at most the group's size.
        detailBeans.addAll(groups.get(appointGroupIndex).getmGroupDetailBeans());
        String payload = "";
        for (int i = 0; i < pickByClassCount; i++) {
            int rand = random.nextInt(detailBeans.size());

            // Drawn members become TimeSheetBean objects so the same person-result dialog used in
            // mode 0 can show them.
            TimeSheetBean timeSheetBean = new TimeSheetBean();
            timeSheetBean.setUserName(detailBeans.get(rand).getUserName());
            timeSheetBean.setUserHead(detailBeans.get(rand).getUserHead());
            timeSheetBean.setUserId(detailBeans.get(rand).getUserId());
            timeSheetBeans.add(timeSheetBean);

            detailBeans.remove(rand);
            payload = payload + timeSheetBean.getUserId() + "-" + timeSheetBean.getUserId() + "-" + timeSheetBean.getUserName() + "-" + "1*";
        }
        payload = payload.substring(0, payload.length() - 1);
        AppLog.e(payload);
        // This message carries the group number as its own field, ahead of the entries.
        TcpUtil.getInstance().sendMessage("MP_PICK|MP_PICK_APPOINT_GROUP|" + groupNum + "|" + payload);


        //显示结果
        pickPeoples = timeSheetBeans;


    }


    /**
     * Runs on the main thread. A TCP message is split on '|' with its type in the second field:
     * group info carries a JSON list in the third field, and a stop-grouping message clears
     * groups. Posted group results replace or clear groups directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent event) {
        if (event.getMsgType().equals("TCP_MESSAGE")) {
            String message = (String) event.getObject();
            AppLog.e(message);
            String[] parts = message.split("\\|");
            String msgType = parts[1];


            if (msgType.equals("MT_PAD_GROUP_INFO")) {
                if (parts.length > 2) {
                    String body = parts[2];
                    groups = new Gson().fromJson(body, new TypeToken<List<GroupInfoBean>>() {
                    }.getType());
                    // Each member takes userHead from the roster entry with the same userId;
                    // members with no match keep what the JSON gave them.
                    for (int i = 0; i < groups.size(); i++) {
                        List<GroupInfoBean.GroupDetailBean> list = groups.get(i).getmGroupDetailBeans();
                        for (int j = 0; j < list.size(); j++) {
                            for (int k = 0; k < ConstDefine.TimeSheetBeanList.size(); k++) {
                                if (ConstDefine.TimeSheetBeanList.get(k).getUserId().equals(list.get(j).getUserId())) {
                                    list.get(j).setUserHead(ConstDefine.TimeSheetBeanList.get(k).getUserHead());
                                }

                            }

                        }
                    }

                    // Zero makes computeMaxGroupSize recompute for the new groups.
                    groupSize = 0;
                    refreshPickView();
                }
            } else if (msgType.equals("PS_StopDivedeGroup")) {
                groups.clear();
                refreshPickView();
            }


        } else if (event.getMsgType().equals("MSG_PAD_GROUP_RESULT_OK")) {
            // The fragment keeps the posted list object itself, so a later groups.clear() empties
            // that same list.
            groups = (List<GroupInfoBean>) event.getObject();
            groupSize = 0;
            refreshPickView();
        } else if (event.getMsgType().equals("MSG_PAD_GROUP_RESULT_RESTART")) {
            AppLog.d();
            groups.clear();
            refreshPickView();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.e(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 结果显示框
     */
    private void showResultDialog() {
        // Modes 0 and 2 show pickPeoples; modes 1 and 3 show pickGroups. Both buttons send
        // MP_CLOSE_PICK, and confirming also clicks start again after 200 ms, which runs a new
        // draw through the same debounce and checks.
        if (pickMode == 0 || pickMode == 2) {
            DialogUtil.showGroupByClassResultDialog(getActivity(), pickPeoples, new DialogUtil.DialogCallback() {
                @Override
                public void callSure() {
                    TcpUtil.getInstance().sendMessage("MP_PICK|MP_CLOSE_PICK");

                    btn_start_pick.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_start_pick.performClick();
                        }
                    }, 200);
                }

                @Override
                public void callCancel() {
                    TcpUtil.getInstance().sendMessage("MP_PICK|MP_CLOSE_PICK");

                }
            });
        } else {
            DialogUtil.showGroupResultDialog(getActivity(), pickGroups, new DialogUtil.DialogCallback() {
                @Override
                public void callSure() {
                    TcpUtil.getInstance().sendMessage("MP_PICK|MP_CLOSE_PICK");

                    btn_start_pick.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_start_pick.performClick();
                        }
                    }, 200);

                }

                @Override
                public void callCancel() {
                    TcpUtil.getInstance().sendMessage("MP_PICK|MP_CLOSE_PICK");
                }
            });
        }
    }
}
