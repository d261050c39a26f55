package com.zenreren.cloudclassassitant;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.model.ClassBasicInfoBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.stub.classroom.ClassroomPc;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Until the classroom main screens are in the build, a plain activity hosts one of their tabs. It
 * joins the PC stand-in as those screens do: it connects, applies the PC's class info and its
 * attendance sheet to ConstDefine, and reports the pad online once the tab is shown.
 */
public final class ClassroomHost {
    public final ClassroomPc pc;
    public final AppCompatActivity activity;
    private final MainScreen mainScreen = new MainScreen();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** What the main screens do with the PC's lines (MiddlePrimaryMainActivity). */
    public static class MainScreen {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void receiveMessage(MessageEvent event) {
            if (!event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
                return;
            }
            String[] fields = ((String) event.getObject()).split("\\|");
            if (fields[1].equals("MT_GeneralConnect")) {
                ClassBasicInfoBean info = new Gson().fromJson(fields[2], ClassBasicInfoBean.class);
                ConstDefine.ftp_user = info.getFtpUserName();
                ConstDefine.ftp_password = info.getFtpPassword();
                ConstDefine.ftp_ip = info.getPcIp();
                ConstDefine.ftp_port = info.getFtpPort();
                ConstDefine.ftp_path = info.getFtpPath();
                ConstDefine.screen_projection_ip = ConstDefine.tcp_ip;
                ConstDefine.screen_projection_port = info.getScreenProjectionPort();
                ConstDefine.pcScreenwidth = info.getPcWidth();
                ConstDefine.pcScreenheight = info.getPcHeight();
                ConstDefine.classBasicInfoBean = info;
            } else if (fields[1].equals("MT_TIMESHEET")) {
                ConstDefine.TimeSheetBeanList = new Gson().fromJson(fields[6], new TypeToken<List<TimeSheetBean>>() {
                }.getType());
            }
        }
    }

    public ClassroomHost(Application app) throws Exception {
        ProcessStart.createProviders(app);
        pc = ClassroomPc.start();
        // what a scan of the PC's code sets
        ConstDefine.tcp_ip = pc.ip();
        ConstDefine.tcp_port = pc.port();
        ConstDefine.classBasicInfoBean = null;
        ConstDefine.TimeSheetBeanList = new ArrayList<>();
        EventBus.getDefault().register(mainScreen);
        TcpUtil.getInstance().connect();
        waitFor("the link", () -> TcpUtil.getInstance().isconnect());
        TcpUtil.getInstance().sendMessage("MP_GET_PCINFO|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
        waitFor("the class info", () -> ConstDefine.classBasicInfoBean != null);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screens.add(host);
        activity = host.get();
    }

    /** Shows the tab, then reports the pad online, as the main screens do once their tabs exist. */
    public <T extends Fragment> T show(T tab) throws InterruptedException {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TcpUtil.getInstance().sendMessage("PC_GeneralConnect|" + ConstDefine.localMac + "|" + ConstDefine.localIp);
        waitFor("the attendance sheet", () -> tab.isResumed() && !ConstDefine.TimeSheetBeanList.isEmpty());
        return tab;
    }

    /** The last command the PC got that starts so, or null. */
    public String lastCommand(String start) {
        String found = null;
        for (String line : pc.commands()) {
            found = line.startsWith(start) ? line : found;
        }
        return found;
    }

    /**
     * Waits until the screen starts the next one, pauses it as Android does when another screen
     * comes on top (Robolectric follows neither), and shows the next one.
     */
    public <A extends Activity> A follow(Activity from, Class<A> to) throws InterruptedException {
        waitFor("the " + to.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), started.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        ActivityController<A> next = Robolectric.buildActivity(to, started).setup();
        screens.add(next);
        return next.get();
    }

    /** Closes the screens, the last first, so that none keeps listening to the link, then the link and the PC. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        EventBus.getDefault().unregister(mainScreen);
        TcpUtil.getInstance().disconnect();
        pc.stop();
    }
}
