package com.zenreren.cloudclassassitant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.activities.ScanAddressActivity;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.Constant;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.fragment.TeachingToolsFragment;
import com.zenreren.cloudclassassitant.ui.ConnectActivity;
import com.zenreren.cloudclassassitant.ui.SecretShowActivity;
import com.zenreren.cloudclassassitant.ui.SplashActivity;
import com.zenreren.cloudclassassitant.v4.ui.ExcellentCourseHomeActivity;
import com.zenreren.cloudclassassitant.v4.ui.MainActivityV4;
import com.zenreren.cloudclassassitant.v4.ui.MineActivity;
import com.zenreren.cloudclassassitant.v4.ui.VersionAnalysisActivityV4;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.view.bottomView.BottomItem;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.mqtt.MqttBroker;
import com.zenreren.stub.platform.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mqtt.LiveMqttClient;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import record.RecordManager;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom as the classroom job tests find it: the platform and classroom-PC stand-ins (and,
 * when asked, the MQTT broker) on 127.0.0.1, the phone on Wi-Fi with the platform as its server and
 * the camera allowed, as a new install. A test connects through the connect screen by a scan of the
 * PC's QR code, which opens the main screen that the classroom software's version selects, then
 * opens a tab and a tool by their titles, as a person would. Closing it closes every screen it
 * opened, the link and the hosts, and gives ConstDefine back what it held.
 */
public final class ClassroomHost {
    /** Versions of the classroom software: the assistant, the primary and secondary school screen, the college screen. */
    public static final int ASSISTANT = 5300, MIDDLE = 5400, COLLEGE = 6400;
    private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;
    public final Application app;
    public final PlatformServer platform;
    public final ClassroomPc pc;
    public MqttBroker broker;
    public ActivityController<ConnectActivity> connect;
    /** The main screen the connect screen opened. */
    public AppCompatActivity activity;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<Field, Object> constants = new HashMap<>();

    public ClassroomHost(Application app) throws Exception {
        this.app = app;
        // SPUtils keeps its preferences object across the tests of one run: a new install's are empty
        SPUtils.getInstance().clear();
        // what a new process holds; the other tests get theirs back at the end
        for (Field field : ConstDefine.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                constants.put(field, field.get(null));
            }
        }
        ConstDefine.tcp_ip = null;
        ConstDefine.PC_VERSION_TYPE = -1;
        ConstDefine.TimeSheetBeanList = new ArrayList<>();
        ProcessStart.createProviders(app);
        platform = PlatformServer.start();
        pc = ClassroomPc.start().recordHttpUrl(platform.baseUrl());
        new LoginOperate(app); // where the login module keeps the server address
        new File(Constant.AUTHEN_PATH).mkdirs();
        new AddressOperater(app).writeAddress(platform.baseUrl());
        ProcessStart.joinClassroomNetwork(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /** The MQTT broker that the platform hands out, with the PC on it (the pairing key). */
    public void mqtt() throws IOException {
        broker = MqttBroker.start();
        platform.mqtt(broker.ip(), broker.port());
        pc.mqtt(broker.uri());
    }

    /** Opens the connect screen and waits for the platform's version of the classroom software. */
    public ConnectActivity openConnect() throws InterruptedException {
        connect = Robolectric.buildActivity(ConnectActivity.class).setup();
        screens.add(connect);
        waitFor("the classroom software's version", () -> ConstDefine.SERVER_VERSION > 0);
        return connect.get();
    }

    /** Connects to the PC whose classroom software has this version: its main screen, once the pad is online. */
    public AppCompatActivity connect(int version) throws InterruptedException {
        platform.packageVersion(version);
        Activity main = scan(pc.qrText());
        waitFor("the pad online", () -> pc.commands().stream().anyMatch(c -> c.startsWith("PC_GeneralConnect|")));
        return (AppCompatActivity) main;
    }

    /** Scans the code with the scanner the connect screen opens; the main screen that opens. */
    public Activity scan(String code) throws InterruptedException {
        openConnect();
        connect.get().findViewById(R.id.iv_scancode).performClick();
        waitFor("the scanner", () -> shadowOf(connect.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(connect.get()).getNextStartedActivityForResult();
        assertEquals(asked.intent, shadowOf(app).getNextStartedActivity());
        ScanAddressActivity scanner = Robolectric.buildActivity(ScanAddressActivity.class, asked.intent).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zxingview)).onScanResult(code);
        shadowOf(connect.get()).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return next();
    }

    /** The main screen the connect screen starts once it has joined the PC, shown above it. */
    public Activity next() throws InterruptedException {
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        connect.pause().stop();
        ActivityController<? extends Activity> main = Robolectric.buildActivity(type(intent), intent).setup();
        screens.add(main);
        activity = (AppCompatActivity) main.get();
        return activity;
    }

    /** Opens the tab of the main screen's bar with this title; the tab, once shown. */
    public <T extends Fragment> T tab(String title, Class<T> type) throws InterruptedException {
        choose(activity.getWindow().getDecorView(), title);
        return shown(type);
    }

    /** Opens the teaching tools' tab, then its tool with this title; the tool, once shown with the class's sheet. */
    public <T extends Fragment> T tool(String title, Class<T> type) throws InterruptedException {
        choose(tab("教学工具", TeachingToolsFragment.class).requireView(), title);
        T tool = shown(type);
        waitFor("the attendance sheet", () -> !ConstDefine.TimeSheetBeanList.isEmpty());
        return tool;
    }

    /** Taps the bar item with this title once the bar takes taps (it sets them up in its first layout). */
    private static void choose(View root, String title) throws InterruptedException {
        waitFor("the item " + title, () -> item(root, title) != null && item(root, title).hasOnClickListeners());
        click(item(root, title));
    }

    private static BottomItem item(View root, String title) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (ViewParent p = view.getParent(); title.contentEquals(((TextView) view).getText()) && p != null; p = p.getParent()) {
                if (p instanceof BottomItem) {
                    return (BottomItem) p;
                }
            }
        }
        return null;
    }

    /** The shown fragment of this type, once the main screen shows it. */
    public <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        waitFor("the " + type.getSimpleName(), () -> find(type) != null);
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed() && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The person allows the screen capture that this screen asked for: Android hands back the projection's token. */
    public static void allowCapture(Activity screen) throws InterruptedException {
        // Robolectric turns every compat change on; a device asks an app that targets SDK 33, as
        // this one does, for no MediaProjection callback before the capture starts
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != MEDIA_PROJECTION_REQUIRES_CALLBACK;
            }
        });
        waitFor("the capture asked for", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Bundle granted = new Bundle();
        granted.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtras(granted));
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
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // Robolectric logs every start in its list of starts for a result too: this one and those before it are done with
        }
        ActivityController<? extends Activity> below = controller(from);
        if (below != null) {
            below.pause();
        } else {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        }
        ActivityController<A> next = Robolectric.buildActivity(to, started).setup();
        screens.add(next);
        return next.get();
    }

    /** Ends the class from the school main screen's return home, as the person confirms it, and comes back to the connect screen. */
    public void leave() throws InterruptedException {
        Activity main = activity;
        click(main.findViewById(R.id.tvreturnHome));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitFor("the PC told", () -> pc.commands().contains("MP_DISCONNECT_PC"));
        assertTrue(main.isFinishing());
        back();
    }

    /** Closes the top screen, as the back key or its own finish does, and shows the one below again. */
    public void back() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
        (below == connect ? below.restart().start() : below).resume();
    }

    /** The screen made anew, as the system does after a configuration change or the process's death. */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A recreate(A screen) {
        return (A) controller(screen).recreate().get();
    }

    private ActivityController<? extends Activity> controller(Activity screen) {
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == screen) {
                return c;
            }
        }
        return null;
    }

    private static Class<? extends Activity> type(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The login screen as a new install reaches it: the launcher opens the privacy terms,
     * the teacher accepts them and taps their 登录.
     */
    public static LoginActivityV4 loginScreen(Application app) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity terms = opened(Robolectric.buildActivity(type(launcher), launcher).setup().get(), SecretShowActivity.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        click(terms.findViewById(R.id.tv_login));
        return opened(terms, LoginActivityV4.class);
    }

    private static <A extends Activity> A opened(Activity from, Class<A> to) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(to, started).setup().get();
    }

    /**
     * At start: the teacher logs in on the login screen; the app starts again from
     * its launcher, whose stored account logs in again. The version check, once it has started the
     * screen the server's version selects.
     */
    public VersionAnalysisActivityV4 logInAndStart() throws InterruptedException {
        LoginActivityV4 login = loginScreen(app);
        ((EditText) login.findViewById(R.id.userNameText)).setText("teacher01");
        ((EditText) login.findViewById(R.id.passwordText)).setText("abc12345");
        click(login.findViewById(R.id.btnLogin));
        return checkVersion(follow(login, SplashActivity.class));
    }

    /** The cloud home screen, after a login and the start from the launcher (from 6411, or 5411 to 6299). */
    public MainActivityV4 home() throws InterruptedException {
        return follow(logInAndStart(), MainActivityV4.class);
    }

    /** The personal centre, as the home's photo opens it. */
    public MineActivity centre() throws InterruptedException {
        MainActivityV4 home = home();
        click(home.findViewById(R.id.iv_open_class_teacher_avatar));
        return follow(home, MineActivity.class);
    }

    /** The app started again from its launcher, as the person does: the version check, as above. */
    public VersionAnalysisActivityV4 restart() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(type(launcher), launcher).setup();
        screens.add(splash);
        return checkVersion(splash.get());
    }

    /**
     * The courses and their comments as the teacher reaches them: the cloud home, once its intranet check has found where
     * the phone is (the players read it), and its 精品课程: the course catalogue.
     */
    public ExcellentCourseHomeActivity catalogue() throws InterruptedException {
        MainActivityV4 home = home();
        waitFor("the intranet check", () -> ConstDefine.isInternet);
        click(home.findViewById(R.id.home_icon2));
        return follow(home, ExcellentCourseHomeActivity.class);
    }

    /** The first course of a section of the catalogue (open courses, live …), tapped: its player. */
    public <A extends Activity> A course(Activity catalogue, int section, Class<A> player) throws InterruptedException {
        RecyclerView rows = catalogue.findViewById(section).findViewById(com.zenreren.useraccount.R.id.rv_list);
        waitFor("the courses", () -> rows.getAdapter().getItemCount() > 0);
        click(ClassroomWaits.row(rows, 0));
        return follow(catalogue, player);
    }

    private VersionAnalysisActivityV4 checkVersion(Activity splash) throws InterruptedException {
        VersionAnalysisActivityV4 check = follow(splash, VersionAnalysisActivityV4.class);
        waitFor("the screen of the server's version", () -> shadowOf(check).peekNextStartedActivity() != null);
        return check;
    }

    /** Closes the screens, the last first, so that none keeps listening to the link, then the link and the hosts. */
    public void close() throws IllegalAccessException {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        Compatibility.clearBehaviorChangeDelegate();
        TcpUtil.getInstance().disconnect();
        LiveMqttClient.getInstance().disconnect();
        pc.stop();
        platform.stop();
        if (broker != null) {
            broker.stop();
        }
        for (Map.Entry<Field, Object> constant : constants.entrySet()) {
            constant.getKey().set(null, constant.getValue());
        }
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
    }
}
