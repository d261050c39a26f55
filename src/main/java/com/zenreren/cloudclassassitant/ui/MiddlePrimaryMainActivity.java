/*
 * Main screen for primary and middle school classes, linking this pad to a PC over TCP. onCreate
 * registers on EventBus, starts SocketObserverService and asks the PC for its info. receiveMessage
 * then handles the PC's messages: an MT_GeneralConnect message feeds applyClassInfo, which
 * publishes the room settings through static ConstDefine values, and then setupViewPager, which
 * builds the four pages. The page list, the bottom bar and currentPage are kept in step through
 * the ViewPager listeners. Back and the return-home text both open a confirm dialog, and onDestroy
 * closes the TCP link, stops the services and clears the shared timetable.
 */
package com.zenreren.cloudclassassitant.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.AppLog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.app.SocketObserverService;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.ClassRecordFragment;
import com.zenreren.cloudclassassitant.fragment.LOTFragment;
import com.zenreren.cloudclassassitant.fragment.RemoteFragment;
import com.zenreren.cloudclassassitant.fragment.TeachingToolsFragment;
import com.zenreren.cloudclassassitant.model.ClassBasicInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.NoScrollViewPager;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.cloudclassassitant.view.bottomView.BottomViewLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 中小学主界面
 */
public class MiddlePrimaryMainActivity extends BaseActivity {


    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.mBottomViewLayout)
    BottomViewLayout mBottomViewLayout;

    @BindView(R.id.tvreturnHome)
    TextView tvreturnHome;

    @BindView(R.id.tvConnectTip)
    TextView tvConnectTip;
    @BindView(R.id.viewRecord)
    BottomItem viewRecord;
    @BindView(R.id.viewProjection)
    BottomItem viewProjection;


    /**
     * Pages in tab order. The list is empty until setupViewPager runs, and onDestroy clears it and
     * sets it to null.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Index of the page last selected. onPageSelected updates it, and onActivityResult uses it to
     * choose the page that receives results.
     */
    private int currentPage=0;//当前显示的fragment






    /**
     * Only a TCP_CONNECT_SUCCESS event sets this. Once it is true, MT_GeneralConnect messages are
     * ignored.
     */
    private boolean connected=false;

    private ClassBasicInfoBean classInfo;

    /**
     * Parses the class info JSON into a ClassBasicInfoBean and copies its fields into ConstDefine
     * for other screens to read. It then saves the room name and PC MAC in SPUtils and shows the
     * room name on tvreturnHome.
     */
    private void applyClassInfo(String classInfoJson) {
        classInfo = new Gson().fromJson(classInfoJson, new TypeToken<ClassBasicInfoBean>() {
        }.getType());
        ConstDefine.isRecordAudio = classInfo.isRecordAudio();//是否录音
        ConstDefine.tcp_ip = classInfo.getPcIp();
        ConstDefine.tcp_port = classInfo.getPcPort();
        //相关的赋值
        ConstDefine.ftp_user = classInfo.getFtpUserName();
        ConstDefine.ftp_password = classInfo.getFtpPassword();
        ConstDefine.ftp_ip = classInfo.getPcIp();
        ConstDefine.ftp_port = classInfo.getFtpPort();
        ConstDefine.ftp_path = classInfo.getFtpPath();
        // The TCP server, the FTP server and screen projection all use the PC's address; only
        // their ports differ.
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classInfo.getScreenProjectionPort();
        // Height is capped at 1080, and whenever pcheight ends up exactly 1080 the width is forced
        // to 1080 * 16 / 10 = 1728. So a 2560x1600 or a 1920x1080 PC gives 1728x1080, while a
        // 1366x768 PC keeps 1366x768. pcScreenwidth and pcScreenheight keep the raw size.
        ConstDefine.pcheight = classInfo.getPcHeight() > 1080 ? 1080 : classInfo.getPcHeight();
        ConstDefine.pcwidth = ConstDefine.pcheight == 1080 ? 1080 * 16 / 10 : classInfo.getPcWidth();//兼容16：10的比例
        ConstDefine.pcScreenwidth = classInfo.getPcWidth();
        ConstDefine.pcScreenheight = classInfo.getPcHeight();
        // An empty room name is replaced with a default before it is saved and shown.
        if (classInfo.getClassRoomName().equals(""))
            classInfo.setClassRoomName("未命名教室");
        SPUtils.getInstance().put(ConstDefine.ClassRommName, classInfo.getClassRoomName());
        String roomName = "回到首页\n" + classInfo.getClassRoomName();
        SpannableString textSpanned = new SpannableString(roomName);
        // "回到首页\n" is five characters, so a span starting at index 4 begins at the newline and
        // shrinks the whole room-name line to 70% size.
        textSpanned.setSpan(new RelativeSizeSpan(0.7f), 4, roomName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//缩小教室名称字号
        tvreturnHome.setText(textSpanned);
        ConstDefine.classBasicInfoBean = classInfo;
        SPUtils.getInstance().put("PCMac",classInfo.getPcMac());//P端Mac
        // Only room type 3 changes serverVersionType, setting it to 4; other types leave the
        // existing value in place.
        if (classInfo.getClassRoomType() == 3) {
            ConstDefine.serverVersionType = 4;
        }

    }

    /**
     * Creates the four pages and wires them to the ViewPager and the bottom bar. It appends to
     * fragments, so each call adds four more pages.
     */
    private void setupViewPager() {


        RemoteFragment remoteFragment = new RemoteFragment();
        TeachingToolsFragment teachingToolsFragment = new TeachingToolsFragment();
        LOTFragment lotFragment = new LOTFragment();
        ClassRecordFragment classRecordFragment = new ClassRecordFragment();
        // A page's list position is also its bottom bar position, because onPositionSelected
        // passes that position straight to setCurrentItem. The bar items must therefore follow
        // this order: 0 teaching tools, 1 LOT, 2 remote control, 3 class record.
        fragments.add(teachingToolsFragment);//教学工具
        fragments.add(lotFragment);//规划课本
        fragments.add(remoteFragment);//远程控制
        fragments.add(classRecordFragment);//上课记录


        //实例化ViewPager的适配器
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }


        };

        // The adapter reads pages directly from fragments. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setNoScroll(true);//屏蔽ViewPager滑动
        // A limit of 3 with four pages keeps every page alive, so switching tabs never recreates a
        // page.
        mViewPager.setOffscreenPageLimit(3);

        // Swiping is disabled, so taps on the bottom bar are how the user changes pages; each tap
        // switches without animation.
        mBottomViewLayout.setOnBottomViewLayoutListener(new BottomViewLayout.BottomViewLayoutListener() {
            @Override
            public void onPositionSelected(int position) {
                mViewPager.setCurrentItem(position, false);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bar highlight and currentPage in step with the shown page, including
                // changes made through setCurrentItem.
                mBottomViewLayout.setSelectedPosition(position);
                currentPage=position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The bar is selected directly because the pager already sits at 0, and ViewPager does not
        // fire onPageSelected for the item it is already on.
        mBottomViewLayout.setSelectedPosition(0);//首次进入选中教学工具
        mViewPager.setCurrentItem(0, false);
    }


    /**
     * Forwards every activity result only to the page at currentPage; the other pages never see
     * it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment=fragments.get(currentPage);
        if(fragment!=null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppLog.e("resultCode " + resultCode + " requestCode " + requestCode);
    }

    /**
     * EventBus is registered before init sends MP_GET_PCINFO, so the PC's reply reaches
     * receiveMessage.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_primary_main);
        AppLog.d();
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        init();
        startService(new Intent(this, SocketObserverService.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is detached before the page list is cleared and set to null, so the pager
        // stops reading from it.
        mViewPager.setAdapter(null);
        fragments.clear();
        fragments=null;
        // Clears the shared timetable and closes the TCP link, then stops both services this
        // screen uses.
        ConstDefine.TimeSheetBeanList.clear();
        TcpUtil.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, SocketObserverService.class));
        stopService(new Intent(this, ScreenService.class));
    }


    /**
     * Runs on the main thread. A TCP_MESSAGE carries a raw PC message whose fields are split on
     * '|', with the command in field 1. Other event types toggle the record and projection badges
     * or mark the link as connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.e(messageEvent.getObject());
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String tcpmsg = (String) messageEvent.getObject();
            String[] strs = tcpmsg.split("\\|");
            // A message without '|' switches on an empty string and matches no case. For
            // "X|MT_DISCONNECT_PAD", field 1 is MT_DISCONNECT_PAD.
            switch (strs.length > 1 ? strs[1] : "") {
                case "MT_DISCONNECT_PAD":
                    ToastUtils.showShort("教师端已主动断开连接！");
                    finishAllAndExit();
                    break;
                case "MT_TIMESHEET":
                    // After the command come class ID (2), class name (3), course ID (4), course
                    // name (5) and the timetable JSON (6).
                    String timeSheetJson = strs[6];
                    //收到T端课程表消息
                    ConstDefine.TimeSheetBeanList =  new Gson().fromJson(timeSheetJson, new TypeToken<List<TimeSheetBean>>() {}.getType());
                    // A JSON that parses to null is replaced with an empty list, so later clear
                    // calls have a list to act on.
                    if (ConstDefine.TimeSheetBeanList == null) ConstDefine.TimeSheetBeanList = new ArrayList<>();
                    if (ConstDefine.classBasicInfoBean != null) {
                        ConstDefine.classBasicInfoBean.setClassId(strs[2]);
                        ConstDefine.classBasicInfoBean.setClassName(strs[3]);
                        ConstDefine.classBasicInfoBean.setCourseName(strs[5]);
                        ConstDefine.classBasicInfoBean.setCourseID(strs[4]);
                    }
                    break;

                case "MT_GeneralConnect":
                    // Unless connected is already set, this applies the class info in field 2,
                    // announces this device's MAC and IP, and then builds the pages.
                    if (connected) return;
                    applyClassInfo(strs[2]);
                    //发送上线消息
                    TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
                    //连接成功，初始化各页面
                    setupViewPager();
                    break;

                case "MT_UpdateMobileJoin":
                    // A field 2 value of "0" turns device access off; any other value turns it on.
                    boolean deviceAccess = !strs[2].equals("0");
                    if (ConstDefine.classBasicInfoBean != null)
                        ConstDefine.classBasicInfoBean.setDeviceAccess(deviceAccess);
                    break;

                case "PT_GeneralFileList":
                    //TODO T端文件列表推送
                    break;
                case "PT_DataShow":
                    //TODO 资源推送
                    break;
            }
        } else if (messageEvent.getMsgType().equals("DISCONNECT_TCP_COMMON")) {
            //连接断开
        } else if (messageEvent.getMsgType().equals("DISCONNECT_TCP_ERROR")) {
            //连接出现异常
        }
        else if(messageEvent.getMsgType().equals("MSG_CLASS_RECORD_START"))
        {
            viewRecord.setRecordTipVisibility(true);
        }
        else if(messageEvent.getMsgType().equals("MSG_CLASS_RECORD_STOP"))
        {
            viewRecord.setRecordTipVisibility(false);
        }
        else if(messageEvent.getMsgType().equals("MSG_PROJECTION_STOP"))
        {
            viewProjection.setProjectionTipVisibility(false);
        }
        else if(messageEvent.getMsgType().equals("MSG_PROJECTION_START"))
        {
            viewProjection.setProjectionTipVisibility(true);
        }
        else if(messageEvent.getMsgType().equals("TCP_CONNECT_SUCCESS"))//TcpUtil连接成功
        {
            connected=true;
        }
    }

    /**
     * Closes every activity through AppManager, clears the shared timetable and finishes this
     * screen. It runs when the PC ends the session, with no dialog.
     */
    private void finishAllAndExit() {
        AppManager.getAppManager().finishAllActivityV4();
        ConstDefine.TimeSheetBeanList.clear();
        finish();
    }




    /**
     * Sends the request for PC info. This screen sets itself up later, when an MT_GeneralConnect
     * message arrives.
     */
    private void init() {
        //发送获取P端信息消息
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
    }


    /**
     * Confirming sends MP_DISCONNECT_PC and finishes, which leaves the teardown to onDestroy.
     * Cancelling keeps the screen open.
     */
    private void showDisconnectDialog() {
        DialogUtil.showDisconnectScreen(this, "确认断开连接？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
               finish();

            }

            @Override
            public void callCancel() {

            }
        });
    }

    /**
     * Back does not leave directly; like the return-home text, it opens the disconnect dialog.
     */
    @Override
    public void onBackPressed() {
        showDisconnectDialog();
    }


    @OnClick(R.id.tvreturnHome)
    public void onViewClicked() {
        showDisconnectDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }




}
