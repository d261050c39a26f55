/*
 * Runs the main screen of the college edition. On creation it shows a blocking progress dialog,
 * sends a PC info request over TCP and arms a 2-second timeout that closes the screen if no answer
 * comes. Answers arrive as EventBus MessageEvents on the main thread. An MT_GeneralConnect answer
 * cancels the timeout, copies the class info into static ConstDefine fields shared with other
 * screens, builds the four-page pager, acknowledges over TCP and fetches FTP settings over HTTP.
 * Later TCP messages update the timetable or the join state, or close every activity, while record
 * and projection events toggle badges on the bottom items. onDestroy clears the timetable,
 * disconnects TCP and stops both services.
 */
package com.zenreren.cloudclassassitant.v3.ui;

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

import com.allen.library.RxHttpUtils;
import com.allen.library.observer.CommonObserver;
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

import logging.AppLog;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.RxSchedulers2;

import record.RecordManager;

/**
 * @Description: 学院版主界面
 */
public class CollegeMainActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.bottomViewLayout)
    BottomViewLayout mBottomViewLayout;
    @BindView(R.id.tv_reutrnHome)
    TextView tvreturnHome;
    @BindView(R.id.tvConnectTip)
    TextView tvConnectTip;
    @BindView(R.id.view_record)
    BottomItem viewRecord;
    @BindView(R.id.view_projection)
    BottomItem viewProjection;

    /**
     * Pager pages in tab order. The list stays empty until initFragments runs on the connect
     * answer, and onActivityResult indexes it by currentPosition.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible page, kept current by onPageSelected.
     */
    private int currentPosition = 0;
    private KProgressHUD progressHud;
    private ClassBasicInfoBean classBasicInfo;

    /**
     * Needs no bound views, so it can run right after binding. The request fields are joined with
     * '|', the same separator receiveMessage splits answers on.
     */
    private void init(){
        progressHud = new KProgressHUD(this);
        progressHud.setLabel("数据同步中...")
                .setCancellable(false)
                .show();
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO" + "|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
        // The handler ignores the what value, so any queued message counts as a timeout. The
        // message is removed when MT_GeneralConnect arrives and in onDestroy; otherwise it
        // finishes the screen after 2000 ms.
        timeoutHandler.sendEmptyMessageDelayed(0,2000);//2秒无返回结果提示无法成功连接
    }

    /**
     * 遍历所有Activity并finish
     */
    private void exitAllActivities() {
        // Clears the shared timetable so a later session does not see stale entries.
        AppManager.getAppManager().finishAllActivity();
        ConstDefine.TimeSheetBeanList.clear();
        finish();
    }

    /**
     * Created by the no-argument constructor during activity construction, so it runs on the main
     * thread's looper and may touch the dialog and finish the activity.
     */
    private Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressHud.dismiss();
            ToastUtils.showShort("数据同步失败,请重新连接！");
            finish();
        }
    };

    /**
     * 获取FTP配置参数
     */
    private void fetchFtpInfo() {
        // Reads ConstDefine.classBasicInfoBean, so this must run after applyClassInfo has stored
        // it.
        String recordServerUrl = ConstDefine.classBasicInfoBean.getRecordHttpUrl();
        RecordManager.getInstance().config().setBaseUrl(recordServerUrl);
        RxHttpUtils.createApi(ApiServiceV3.class).GetFtpInfo(1).compose(RxSchedulers2.<Result<RecordFtpInfoBean>>ioMain())
                .subscribe(new CommonObserver<Result<RecordFtpInfoBean>>() {
                    @Override
                    protected void onSuccess(Result<RecordFtpInfoBean> result) {
                        // Only code 0 with non-null data changes anything. Other codes and a null
                        // payload are dropped without a message.
                        if (result.getCode() == 0) {
                            RecordFtpInfoBean ftpInfoBean = result.getData();
                            if (ftpInfoBean != null) {
                                try {
                                    URL url = new URL(ftpInfoBean.getUrl());
                                    String ip = url.getHost();
                                    int port = url.getPort();
                                    ConstDefine.ftpInfoBean.setUrl(ftpInfoBean.getUrl());
                                    ConstDefine.ftpInfoBean.setFtpIp(ip);
                                    ConstDefine.ftpInfoBean.setFtpPort(port);
                                    ConstDefine.ftpInfoBean.setUserPwd(ftpInfoBean.getPassWord());
                                    ConstDefine.ftpInfoBean.setUserName(ftpInfoBean.getUserName());
                                    ConstDefine.ftpInfoBean.setPhyPath(ftpInfoBean.getPath());
                                    ConstDefine.ftpInfoBean.setHttpUrl(ftpInfoBean.getHttpUrl() + ftpInfoBean.getPath());
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // Network failures are only logged, and the FTP settings keep their
                        // previous values.
                        AppLog.debug(errorMsg);
                    }
                });
    }

    //设置并应用用户上课信息
    private void applyClassInfo(String classInfo) {
        Gson gson = new Gson();
        Type type = new TypeToken<ClassBasicInfoBean>() {
        }.getType();
        // Gson returns null for an empty string, so the next line needs a real JSON object here.
        classBasicInfo = gson.fromJson(classInfo, type);

        ConstDefine.isRecordAudio = classBasicInfo.isRecordAudio();
        ConstDefine.tcp_ip = classBasicInfo.getPcIp();
        ConstDefine.tcp_port = classBasicInfo.getPcPort();
        ConstDefine.ftp_user = classBasicInfo.getFtpUserName();
        ConstDefine.ftp_password = classBasicInfo.getFtpPassword();
        // FTP and screen projection reuse the PC address and differ only in their ports.
        ConstDefine.ftp_ip = classBasicInfo.getPcIp();
        ConstDefine.ftp_port = classBasicInfo.getFtpPort();
        ConstDefine.ftp_path = classBasicInfo.getFtpPath();
        ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
        ConstDefine.screen_projection_port = classBasicInfo.getScreenProjectionPort();
        // The height is capped at 1080. A 2560x1600 PC gives pcheight 1080 and pcwidth 1728, which
        // is 16:10, while pcScreenwidth and pcScreenheight keep 2560x1600. A 1920x1080 PC also
        // hits the cap and becomes 1728x1080.
        int realPcHeight = classBasicInfo.getPcHeight() > 1080 ? 1080 : classBasicInfo.getPcHeight();//最大高度为1080,超出1080进行缩放
        ConstDefine.pcheight = realPcHeight;
        ConstDefine.pcwidth = realPcHeight == 1080 ? 1728 : classBasicInfo.getPcWidth(); //分辨率的容器与实际计算保持16:10比
        ConstDefine.pcScreenwidth = classBasicInfo.getPcWidth();//真实的分辨率
        ConstDefine.pcScreenheight = classBasicInfo.getPcHeight();

        // An empty name is replaced before it is stored and shown, so both places see the same
        // default.
        if (classBasicInfo.getClassRoomName().equals("")) classBasicInfo.setClassRoomName("未命名教室");
        SPUtils.getInstance().put(ConstDefine.ClassRommName, classBasicInfo.getClassRoomName());

        String sReturnHome = "回到首页\n" + classBasicInfo.getClassRoomName();
        SpannableString spannableString = new SpannableString(sReturnHome);
        // Index 4 is the newline after the four characters of "回到首页", so the newline and the room
        // name are drawn at 70% size.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 4, sReturnHome.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvreturnHome.setText(spannableString);

        // Published after the UI update. From here on, fetchFtpInfo and the MT_TIMESHEET and
        // MT_UpdateMobileJoin branches can update it.
        ConstDefine.classBasicInfoBean = classBasicInfo;
        SPUtils.getInstance().put("PCMac", classBasicInfo.getPcMac());

        // Any other room type leaves serverVersionType as it was; it is not reset.
        if (classBasicInfo.getClassRoomType() == 2)
            ConstDefine.serverVersionType = 3;
    }

    /**
     * Called from the MT_GeneralConnect branch, after applyClassInfo.
     */
    private void initFragments(){
        //实例化电子教鞭
        LOTFragment lotFragment = new LOTFragment();
        //实例化云课堂工具
        CollegeTeachingToolsFragment collegeToolsFragment = new CollegeTeachingToolsFragment();

        //实例化课堂记录
        ClassRecordFragment recordFragment = new ClassRecordFragment();

        //实例化遥控器模式
        RemoteFragment remoteFragment = new RemoteFragment();

        // The list order fixes the page index the bottom bar selects: 0 tools, 1 LOTFragment, 2
        // remote, 3 record.
        fragments.add(collegeToolsFragment);
        fragments.add(lotFragment);
        fragments.add(remoteFragment);
        fragments.add(recordFragment);

        // With this behavior only the visible page reaches RESUMED and the others stop at STARTED.
        // getItem hands back the existing instances instead of new ones.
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

        //禁止viewpager滑动
        mViewPager.setNoScroll(true);

        //设置viewpager页面缓存为3个界面
        mViewPager.setOffscreenPageLimit(3);
        mBottomViewLayout.setOnBottomViewLayoutListener(new BottomViewLayout.BottomViewLayoutListener() {
            @Override
            public void onPositionSelected(int position) {
                // false switches pages at once, with no smooth scroll.
                mViewPager.setCurrentItem(position, false);
            }
        });

        //viewpager监听事件，底部按钮跟随变化
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping is disabled, so page changes come from setCurrentItem. This keeps the
                // bar highlight and currentPosition in step with the pager.
                mBottomViewLayout.setSelectedPosition(position);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认选择第一个界面
        mBottomViewLayout.setSelectedPosition(0);
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_main);
        AppLog.d();
        // Registers before init sends the request, so the answer event already has a subscriber.
        EventBus.getDefault().register(this);
        // Binding must come before init's answer handling, which writes to tvreturnHome and the
        // pager.
        ButterKnife.bind(this);
        init();
        Intent intent = new Intent(CollegeMainActivity.this, SocketObserverService.class);
        // Stopped again in onDestroy, together with ScreenService.
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
        // Drops a pending timeout so it cannot dismiss the dialog or call finish on a destroyed
        // activity.
        timeoutHandler.removeCallbacksAndMessages(null);
        ConstDefine.TimeSheetBeanList.clear();
        TcpUtil.getInstance().disconnect();
        // Stops event delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
        Intent intent = new Intent(CollegeMainActivity.this, ScreenService.class);
        stopService(intent);
        Intent socketObserverIntent = new Intent(CollegeMainActivity.this, SocketObserverService.class);
        stopService(socketObserverIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(MessageEvent messageEvent) {
        AppLog.e(messageEvent.getObject());
        if (messageEvent.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
            // Fields are '|' separated with the type at index 1, so every TCP message needs at
            // least two fields. split drops trailing empty fields, which affects the higher
            // indexes read below.
            String[] msgArray = ((String) messageEvent.getObject()).split("\\|");
            String msgTpye = msgArray[1];
            if (msgTpye.equals("PT_GeneralFileList")) {
                //忽略处理
            } else if (msgTpye.equals("MT_GeneralConnect")) {
                //关闭网络请求加载框
                progressHud.dismiss();
                // Cancels the timeout before the slower setup, so a late timer cannot close a
                // screen that did connect.
                timeoutHandler.removeCallbacksAndMessages(null);
                applyClassInfo(msgArray[2]);
                initFragments();
                // The acknowledgement carries the device's bluetooth name. A null setting is
                // concatenated as the text "null".
                TcpUtil.getInstance().sendMessage("PC_GeneralConnect" + "|" + ConstDefine.localMac + "|" + ConstDefine.localIp + "|" + Settings.Secure.getString(getContentResolver(), "bluetooth_name"));
                fetchFtpInfo();
            } else if (msgTpye.equals("MT_TIMESHEET")) {
                // Layout: 2 class id, 3 class name, 4 course id, 5 course name, 6 timetable JSON.
                // setCourseID reads index 4 and setCourseName reads index 5.
                String timeSheetJson = msgArray[6];
                Gson gson = new Gson();
                Type mType = new TypeToken<List<TimeSheetBean>>() {
                }.getType();
                ConstDefine.TimeSheetBeanList = gson.fromJson(timeSheetJson, mType);
                // An empty or "null" JSON gives null, which is replaced with an empty list so
                // readers can iterate.
                if (ConstDefine.TimeSheetBeanList == null) {
                    ConstDefine.TimeSheetBeanList = new ArrayList<>();
                }
                // A timetable that arrives before the connect answer keeps its list but drops the
                // class and course fields.
                if (ConstDefine.classBasicInfoBean != null) {
                    ConstDefine.classBasicInfoBean.setClassId(msgArray[2]);
                    ConstDefine.classBasicInfoBean.setClassName(msgArray[3]);
                    ConstDefine.classBasicInfoBean.setCourseName(msgArray[5]);
                    ConstDefine.classBasicInfoBean.setCourseID(msgArray[4]);
                }
            } else if (msgTpye.equals("PT_DataShow")) {
                //忽略处理
            } else if (msgTpye.equals("MT_DISCONNECT_PAD") || msgTpye.equals("DiscussingSmartClass2")) {
                // Both message types close every activity, not just this one.
                ToastUtils.showShort("教师端已主动断开连接！");
                exitAllActivities();
            } else if (msgTpye.equals("MT_UpdateMobileJoin")) {
                String result = msgArray[2];
                // "0" means not joined; any other value means joined. It is kept only once
                // MT_GeneralConnect has set classBasicInfoBean.
                boolean isJoin = !result.equals("0");
                if (ConstDefine.classBasicInfoBean != null)
                    ConstDefine.classBasicInfoBean.setDeviceAccess(isJoin);
            }
        } else if (messageEvent.getMsgType().equals(MessageEvent.DISCONNECT_TCP_COMMON) || messageEvent.getMsgType().equals(MessageEvent.DISCONNECT_TCP_ERROR)) {
            //常规终端关闭或者网络错误，这里不做处理
        } else if (messageEvent.getMsgType().equals(MessageEvent.MSG_CLASS_RECORD_START)) {
            // The badges only mirror record and projection state carried by events; this screen
            // never starts or stops either.
            viewRecord.setRecordTipVisibility(true);
        } else if (messageEvent.getMsgType().equals(MessageEvent.MSG_CLASS_RECORD_STOP)) {
            viewRecord.setRecordTipVisibility(false);
        } else if (messageEvent.getMsgType().equals(MessageEvent.MSG_PROJECTION_STOP)) {
            viewProjection.setProjectionTipVisibility(false);
        } else if (messageEvent.getMsgType().equals(MessageEvent.MSG_PROJECTION_START)) {
            viewProjection.setProjectionTipVisibility(true);
        }
    }

    //断开连接对话框
    private void showDisconnectDialog() {
        // On confirm it tells the PC, then finishes. onDestroy then disconnects TCP and stops the
        // services. Cancel leaves everything as it was.
        DialogUtil.showDisconnectScreen(this, "确认断开连接？", new DialogUtil.DialogCallback() {
            @Override
            public void callSure() {
                TcpUtil.getInstance().sendMessage("MP_DISCONNECT_PC");
                CollegeMainActivity.this.finish();
            }

            @Override
            public void callCancel() {

            }
        });
    }


    //监听back键
    @Override
    public void onBackPressed() {
        // The back key never closes the screen directly; it always goes through the confirm
        // dialog.
        showDisconnectDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the visible page only. Before the connect answer the list is
        // empty and get throws IndexOutOfBoundsException.
        Fragment fragment = fragments.get(currentPosition);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        AppLog.e("resultCode " + resultCode + " requestCode " + requestCode);
    }

    @OnClick(R.id.tv_reutrnHome)
    public void onViewClicked() {
        // Tapping the room title asks for the same confirmation as the back key.
        showDisconnectDialog();
    }

}
