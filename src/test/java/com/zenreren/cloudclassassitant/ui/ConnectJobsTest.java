package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.base.authentication.activities.ScanAddressActivity;
import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.Constant;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.ProcessStart;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.mqtt.MqttBroker;
import com.zenreren.stub.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mqtt.LiveMqttClient;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9-J12 from the connect screen, as the app starts it: the platform stand-in reports the classroom
 * software's version and its MQTT broker, the classroom-PC stand-in is scanned, paired with, joined
 * and left.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {
    private Application app;
    private MqttBroker broker;
    private PlatformServer platform;
    private ClassroomPc pc;
    private ActivityController<ConnectActivity> connect;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<Field, Object> constants = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // SPUtils keeps its preferences object across the tests of one run: a new install's are empty
        SPUtils.getInstance().clear();
        ProcessStart.createProviders(app);
        broker = MqttBroker.start();
        platform = PlatformServer.start().mqtt(broker.ip(), broker.port());
        pc = ClassroomPc.start().mqtt(broker.uri());
        new LoginOperate(app); // where the login module keeps the server address
        new File(Constant.AUTHEN_PATH).mkdirs();
        new AddressOperater(app).writeAddress(platform.baseUrl());
        ProcessStart.joinClassroomNetwork(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // what a new process holds; the other tests get theirs back at the end
        for (Field field : ConstDefine.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                constants.put(field, field.get(null));
            }
        }
        ConstDefine.tcp_ip = null;
        ConstDefine.PC_VERSION_TYPE = -1;
    }

    @After
    public void tearDown() throws IllegalAccessException {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        TcpUtil.getInstance().disconnect();
        LiveMqttClient.getInstance().disconnect();
        pc.stop();
        platform.stop();
        broker.stop();
        for (Map.Entry<Field, Object> constant : constants.entrySet()) {
            constant.getKey().set(null, constant.getValue());
        }
    }

    @Test
    public void j9AScanOfThePcsCodeOpensTheAssistantOfItsVersionWithTheClassroom() throws Exception {
        platform.packageVersion(5300);
        Activity main = scan(pc.qrText());
        assertTrue(main instanceof MainAssistantActivity);
        waitFor("the classroom", () -> "101教室".contentEquals(text(main, R.id.tv_connected_room)));
        waitFor("the pad online", () -> pc.commands().stream().anyMatch(c -> c.startsWith("PC_GeneralConnect|")));
    }

    @Test
    public void j9BAScanOfThePcAssistantsCodeOpensItsSmallScreenWithTheClassroom() throws Exception {
        Activity main = scan(pc.assistantQrText());
        assertTrue(main instanceof MainSmallAssistantActivity);
        waitFor("the classroom", () -> "101教室".contentEquals(text(main, R.id.tv_ConnectedRoom)));
    }

    @Test
    public void j9CAScanOfTheSpecialClassCodeOpensItsScreenWithTheClassInfo() throws Exception {
        String server = platform.baseUrl().substring("http://".length(), platform.baseUrl().length() - 1);
        Activity main = scan(pc.programQrText(2, server.split(":")[0], Integer.parseInt(server.split(":")[1])));
        assertTrue(main instanceof SpecialClassAssistantActivity);
        // the screen keeps the room to itself: the PC's class info shows in its projection target
        waitFor("the pad online", () -> pc.commands().stream().anyMatch(c -> c.startsWith("PC_GeneralConnect|")));
        assertEquals(pc.projectionPort(), ConstDefine.screen_projection_port);
    }

    @Test
    public void j10TheRightPairingKeyJoinsThePcAndAWrongOneIsRefused() throws Exception {
        platform.packageVersion(5300);
        startConnect();
        waitFor("the pad announced over MQTT", () -> pc.mqttOperations().stream().anyMatch(o -> o.endsWith("|1|")));

        pair("0000");
        waitFor("the wrong key at the PC", () -> pc.mqttOperations().stream().anyMatch(o -> o.endsWith("|3|0000")));
        waitFor("the refusal", () -> latestToastSays("没有找到可连接的教师端！"));
        assertFalse(TcpUtil.getInstance().isconnect());
        assertNull(shadowOf(app).peekNextStartedActivity());

        pair(pc.pairKey());
        Activity main = next();
        assertTrue(main instanceof MainAssistantActivity);
        waitFor("the classroom", () -> "101教室".contentEquals(text(main, R.id.tv_connected_room)));
    }

    @Test
    public void j11TheReconnectButtonJoinsTheLastPcAgain() throws Exception {
        platform.packageVersion(5300);
        leave(scan(pc.qrText()));
        TextView reconnect = connect.get().findViewById(R.id.btn_reconnect);
        assertEquals(View.VISIBLE, reconnect.getVisibility());

        reconnect.performClick();
        Activity main = next();
        assertTrue(main instanceof MainAssistantActivity);
        waitFor("the classroom", () -> "101教室".contentEquals(text(main, R.id.tv_connected_room)));
    }

    @Test
    public void j12LeavingTheClassroomTellsThePcAndReturnsToTheConnectScreen() throws Exception {
        platform.packageVersion(5300);
        Activity main = scan(pc.qrText());
        leave(main);
        assertTrue(pc.commands().contains("MP_DISCONNECT_PC"));
        assertTrue(main.isFinishing());
        assertFalse(TcpUtil.getInstance().isconnect());
        assertEquals(View.VISIBLE, connect.get().findViewById(R.id.btn_reconnect).getVisibility());
    }

    // ---------- helpers

    /** Opens the connect screen and waits for the platform's version of the classroom software. */
    private void startConnect() throws InterruptedException {
        connect = Robolectric.buildActivity(ConnectActivity.class).setup();
        screens.add(connect);
        waitFor("the classroom software's version", () -> ConstDefine.SERVER_VERSION > 0);
    }

    /** Scans the code with the scanner the connect screen opens; the main screen that opens. */
    private Activity scan(String code) throws InterruptedException {
        startConnect();
        connect.get().findViewById(R.id.iv_scancode).performClick();
        waitFor("the scanner", () -> shadowOf(connect.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(connect.get()).getNextStartedActivityForResult();
        assertEquals(asked.intent, shadowOf(app).getNextStartedActivity());
        ScanAddressActivity scanner = Robolectric.buildActivity(ScanAddressActivity.class, asked.intent).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zxingview)).onScanResult(code);
        shadowOf(connect.get()).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return next();
    }

    /** Types the key into the pairing dialog of the connect screen and confirms it. */
    private void pair(String key) {
        connect.get().findViewById(R.id.iv_connect_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_password)).setText(key);
        dialog.findViewById(R.id.iv_ok).performClick();
    }

    /** The main screen the connect screen starts once it has joined the PC, shown above it. */
    private Activity next() throws InterruptedException {
        waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        connect.pause().stop();
        ActivityController<? extends Activity> main = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, main);
        return main.get();
    }

    /** Confirms the main screen's disconnect, then comes back to the connect screen. */
    private void leave(Activity main) throws InterruptedException {
        main.findViewById(R.id.tv_disconnect_pc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor("the screen closed", main::isFinishing);
        waitFor("the PC told", () -> pc.commands().contains("MP_DISCONNECT_PC"));
        ActivityController<? extends Activity> closed = screens.remove(0);
        closed.pause().stop().destroy();
        connect.restart().start().resume();
    }

    private static CharSequence text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText();
    }

    /** blankj's toasts show their text in a view of their own. */
    private static boolean latestToastSays(String text) {
        if (ShadowToast.getLatestToast() == null) {
            return false;
        }
        ArrayList<View> found = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
