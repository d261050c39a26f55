/*
 * Runs a classroom session against a PC over TCP. On create it shows a blocking progress HUD,
 * sends MP_GET_PCINFO and arms a 2-second timeout that finishes the activity. Replies arrive
 * through EventBus in receiveMessage: MT_GeneralConnect cancels the timeout, copies the class info
 * into ConstDefine's static fields, builds the four pages, answers with PC_GeneralConnect and
 * fetches FTP settings over HTTP. Later messages update the timetable or device access, toggle the
 * record and projection badges on the bottom bar, or end the class. Back press and the return-home
 * label both confirm before sending MP_DISCONNECT_PC. onDestroy unregisters, disconnects TCP and
 * stops both services.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.app.SocketObserverService;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.fragment.ClassRecordFragment;
import com.zenreren.cloudclassassitant.fragment.LOTFragment;
import com.zenreren.cloudclassassitant.fragment.RemoteFragment;
import com.zenreren.cloudclassassitant.model.ClassBasicInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.bean.RecordFtpInfoBean;
import com.zenreren.cloudclassassitant.v3.common.ApiServiceV3;
import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v3.fragment.CollegeTeachingToolsFragment;
import com.zenreren.cloudclassassitant.view.NoScrollViewPager;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.cloudclassassitant.view.bottomView.BottomViewLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import record.RecordManager;

import rx.RxSchedulers2;

public class CollegeMainActivityV4 extends BaseActivity {
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.mBottomViewLayout)
    BottomViewLayout mBottomViewLayout;
    @BindView(R.id.tv_return_home)
    TextView tvreturnHome;
    @BindView(R.id.tv_connect_tip)
    TextView tvConnectTip;
    @BindView(R.id.view_record)
    BottomItem viewRecord;
    @BindView(R.id.view_projection)
    BottomItem viewProjection;

    /**
     * Set only by applyClassBasicInfo, which also publishes the same object as
     * ConstDefine.classBasicInfoBean.
     */
    private ClassBasicInfoBean classBasicInfo;

    private KProgressHUD progressHud;

    /**
     * Filled by setupPages and read by the pager adapter and by onActivityResult. onDestroy sets
     * it to null.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the last page selected, kept by the page change listener so activity results go to
     * that page's fragment.
     */
    private int currentPosition = 0;

    private void init() {
        progressHud = new KProgressHUD(this);
        // The HUD can't be cancelled, so the user stays blocked until the reply arrives or the
        // timeout finishes the activity.
        progressHud.setLabel("数据同步中...")
                .setCancellable(false).show();
        // Messages are pipe-separated fields, here the command followed by the local MAC and IP.
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
        // After 2000 ms timeoutHandler gets message 0 and finishes the activity. Only an
        // MT_GeneralConnect reply or onDestroy removes it.
        timeoutHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Closes every V4 activity through AppManager and empties the shared timetable so the next
     * session starts without stale entries.
     */
    private void exitClass() {
        AppManager.getAppManager().finishAllActivityV4();
        ConstDefine.TimeSheetBeanList.clear();
        finish();
    }


    private void requestFtpInfo() {
        // Reads ConstDefine.classBasicInfoBean, so this may only run after applyClassBasicInfo has
        // published it, as the MT_GeneralConnect branch does.
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.classBasicInfoBean.getRecordHttpUrl());

        com.allen.library.RxHttpUtils.createApi(ApiServiceV3.class)
                .GetFtpInfo(1)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new com.allen.library.observer.CommonObserver<Result<RecordFtpInfoBean>>() {
                    @Override
                    protected void onSuccess(Result<RecordFtpInfoBean> result) {
                        // Only code 0 is used. Any other code, or null data, leaves
                        // ConstDefine.ftpInfoBean unchanged without any notice.
                        if (result.getCode() == 0) {

                            RecordFtpInfoBean bean = result.getData();

                            try {
                                if (bean != null) {
                                    // Host and port are split out of the FTP URL. For a URL with
                                    // no explicit port, getPort returns -1, and that value is
                                    // stored as the port.
                                    URL url = new URL(bean.getUrl());
                                    String host = url.getHost();
                                    int port = url.getPort();
                                    ConstDefine.ftpInfoBean.setUrl(bean.getUrl());
                                    ConstDefine.ftpInfoBean.setFtpIp(host);
                                    ConstDefine.ftpInfoBean.setFtpPort(port);
                                    ConstDefine.ftpInfoBean.setUserPwd(bean.getPassWord());
                                    ConstDefine.ftpInfoBean.setUserName(bean.getUserName());
                                    ConstDefine.ftpInfoBean.setPhyPath(bean.getPath());
                                    ConstDefine.ftpInfoBean.setHttpUrl(bean.getHttpUrl() + bean.getPath());
                                }

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        AppLog.debug(errorMsg);
                    }
                });

    }


    /**
     * Parses the JSON sent in field 2 of MT_GeneralConnect and copies it into ConstDefine's static
     * fields, which other screens and services read.
     */
    private void applyClassBasicInfo(String data) {
        Gson gson = new Gson();
        classBasicInfo = gson.fromJson(data, new TypeToken<ClassBasicInfoBean>() {
        }.getType());
        ConstDefine.isRecordAudio = classBasicInfo.isRecordAudio();
        ConstDefine.tcp_ip = classBasicInfo.getPcIp();
        ConstDefine.tcp_port = classBasicInfo.getPcPort();
        ConstDefine.ftp_user = classBasicInfo.getFtpUserName();
        ConstDefine.ftp_password = classBasicInfo.getFtpPassword();
        // The FTP host and the projection host are both taken from the PC's IP, so only the ports
        // come from separate fields.
        ConstDefine.ftp_ip = classBasicInfo.getPcIp();
        ConstDefine.ftp_port = classBasicInfo.getFtpPort();
        ConstDefine.ftp_path = classBasicInfo.getFtpPath();
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classBasicInfo.getScreenProjectionPort();
        // Height is capped at 1080, and a capped height forces width to 1728. For example,
        // 2560x1440 becomes 1728x1080, while 1600x900 passes through unchanged. The uncapped size
        // is kept in pcScreenwidth/pcScreenheight.
        ConstDefine.pcheight = classBasicInfo.getPcHeight() > 1080 ? 1080 : classBasicInfo.getPcHeight();
        ConstDefine.pcwidth = ConstDefine.pcheight == 1080 ? 1728 : classBasicInfo.getPcWidth();
        ConstDefine.pcScreenwidth = classBasicInfo.getPcWidth();
        ConstDefine.pcScreenheight = classBasicInfo.getPcHeight();
        // An empty room name is replaced with a default label before it is saved and shown.
        if (classBasicInfo.getClassRoomName().equals("")) {
            classBasicInfo.setClassRoomName("未命名教室");
        }
        SPUtils.getInstance().put(ConstDefine.ClassRommName, classBasicInfo.getClassRoomName());
        String homeStr = "回到首页\n" + classBasicInfo.getClassRoomName();

        SpannableString spannableString = new SpannableString(homeStr);

        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);

        // The span starts at index 4, just after the four-character label, so the newline and the
        // room name are drawn at 0.7 size.
        spannableString.setSpan(relativeSizeSpan, 4, homeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvreturnHome.setText(spannableString);
        // Published only after the default name is applied. requestFtpInfo and the MT_TIMESHEET
        // and MT_UpdateMobileJoin branches read it from here.
        ConstDefine.classBasicInfoBean = classBasicInfo;
        SPUtils.getInstance().put("PCMac", classBasicInfo.getPcMac());
        // Room type 2 switches serverVersionType to 3. Other types leave whatever value it already
        // had.
        if (classBasicInfo.getClassRoomType() == 2) {
            ConstDefine.serverVersionType = 3;
        }
    }

    /**
     * Every message it receives means the sync did not finish in time. It is created on the main
     * thread, so this runs there and can touch the HUD.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressHud.dismiss();
            ToastUtils.showShort("数据同步失败,请重新连接！");
            finish();
        }
    };

    /**
     * Page order must match the bottom bar's item order, because the bar's position is passed
     * straight to the pager as the page index.
     */
    private void setupPages() {
        LOTFragment lotFragment = new LOTFragment();
        CollegeTeachingToolsFragment collegeTeachingToolsFragment = new CollegeTeachingToolsFragment();
        ClassRecordFragment classRecordFragment = new ClassRecordFragment();
        RemoteFragment remoteFragment = new RemoteFragment();

        fragments.add(collegeTeachingToolsFragment);
        fragments.add(lotFragment);
        fragments.add(remoteFragment);
        fragments.add(classRecordFragment);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // With swiping off, pages change only through the bottom bar.
        mViewPager.setNoScroll(true);  //是否禁止viewpager滑动
        // A limit of 3 keeps all four pages alive alongside the current one.
        mViewPager.setOffscreenPageLimit(3);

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
                // Keeps the bar's highlight and currentPosition in step with the pager.
                mBottomViewLayout.setSelectedPosition(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBottomViewLayout.setSelectedPosition(0);

        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment of the page last selected.
        Fragment currentFragment = fragments.get(currentPosition);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        AppLog.e("resultCode " + resultCode + " requestCode " + requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_main_v4);
        AppLog.d();
        // 使用EventBus接受消息
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);
        init();

        // The socket observer service runs for as long as this screen lives and is stopped in
        // onDestroy.
        Intent iSocketObserver = new Intent(CollegeMainActivityV4.this, SocketObserverService.class);
        startService(iSocketObserver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and clearing the fragments releases the page fragments. Clearing
        // the timetable stops ConstDefine carrying it into another session.
        mViewPager.setAdapter(null);
        ConstDefine.TimeSheetBeanList.clear();
        fragments.clear();
        fragments = null;
        // Removes a pending timeout, so it can't dismiss the HUD or call finish after destruction.
        timeoutHandler.removeCallbacksAndMessages(null);
        TcpUtil.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        Intent iServerService = new Intent(CollegeMainActivityV4.this, ScreenService.class);
        stopService(iServerService);

        Intent iSocketObserver = new Intent(CollegeMainActivityV4.this, SocketObserverService.class);
        stopService(iSocketObserver);
    }

    /**
     * Runs on the main thread. TCP payloads are pipe-separated with the command in field 1. For
     * example, "X|MT_GeneralConnect|{json}" gives cmd MT_GeneralConnect and the JSON in field 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.e(messageEvent.getObject());
        if (messageEvent.getMsgType().equals("TCP_MESSAGE")) {
            String recMsg = (String) messageEvent.getObject();
            // The pipe is escaped because split takes a regular expression.
            String[] msgs = recMsg.split("\\|");
            String cmd = msgs[1];

            switch (cmd) {
                case "PT_GeneralFileList":
                    break;
                case "MT_GeneralConnect":
                    // The timeout is cancelled first. Class info must be applied before
                    // requestFtpInfo, which reads the published bean. The reply adds the device's
                    // bluetooth_name from secure settings.
                    progressHud.dismiss();
                    timeoutHandler.removeCallbacksAndMessages(null);
                    applyClassBasicInfo(msgs[2]);
                    setupPages();
                    TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|"
                            + ConstDefine.localIp + "|" + Settings.Secure.getString(getContentResolver(), "bluetooth_name"));
                    requestFtpInfo();
                    break;
                case "MT_TIMESHEET":
                    // MT_TIMESHEET fields are: 2 class id, 3 class name, 4 course id, 5 course
                    // name and 6 timetable JSON.
                    String timeSheetJson = msgs[6];
                    Gson gson = new Gson();
                    ConstDefine.TimeSheetBeanList = gson.fromJson(timeSheetJson, new TypeToken<List<TimeSheetBean>>() {
                    }.getType());
                    // Gson yields null for empty or "null" JSON. An empty list is used instead, so
                    // later clear() calls and readers never see null.
                    if (ConstDefine.TimeSheetBeanList == null) {
                        ConstDefine.TimeSheetBeanList = new ArrayList<>();
                    }
                    // Class and course details are written only once basic info has been applied.
                    if (ConstDefine.classBasicInfoBean != null) {
                        ConstDefine.classBasicInfoBean.setClassId(msgs[2]);
                        ConstDefine.classBasicInfoBean.setClassName(msgs[3]);
                        ConstDefine.classBasicInfoBean.setCourseName(msgs[5]);
                        ConstDefine.classBasicInfoBean.setCourseID(msgs[4]);
                    }
                    break;
                case "PT_DataShow":
                    break;
                // Both commands mean the teacher side ended the session, and both close every V4
                // activity.
                case "MT_DISCONNECT_PAD":
                case "DiscussingSmartClass2":
                    ToastUtils.showShort("教师端已主动断开连接！");
                    exitClass();
                    break;
                case "MT_UpdateMobileJoin":
                    // "0" means the device has no access, and any other value grants it.
                    boolean deviceAccess = !msgs[2].equals("0");
                    if (ConstDefine.classBasicInfoBean != null)
                        ConstDefine.classBasicInfoBean.setDeviceAccess(deviceAccess);
                    break;

            }
        } else if (messageEvent.getMsgType().equals("DISCONNECT_TCP_COMMON")) {

        } else if (messageEvent.getMsgType().equals("DISCONNECT_TCP_ERROR")) {

        } else if (messageEvent.getMsgType().equals("MSG_CLASS_RECORD_START")) {
            // The record and projection badges on the bottom bar follow start and stop events
            // posted elsewhere.
            viewRecord.setRecordTipVisibility(true);
        } else if (messageEvent.getMsgType().equals("MSG_CLASS_RECORD_STOP")) {
            viewRecord.setRecordTipVisibility(false);
        } else if (messageEvent.getMsgType().equals("MSG_PROJECTION_STOP")) {
            viewProjection.setProjectionTipVisibility(false);
        } else if (messageEvent.getMsgType().equals("MSG_PROJECTION_START")) {
            viewProjection.setProjectionTipVisibility(true);
        }
    }

    /**
     * On confirm it tells the PC it is leaving and finishes, and onDestroy does the rest of the
     * cleanup. Cancel leaves the session as it was.
     */
    private void showDisconnectDialog() {

        DialogUtil.showDisconnectScreen(CollegeMainActivityV4.this, "确认断开连接？",
                new DialogUtil.DialogCallback() {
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

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly. It goes through the same confirmation as the return-home
        // label.
        showDisconnectDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @OnClick(R.id.tv_return_home)
    public void onViewClicked() {
        showDisconnectDialog();
    }
}
