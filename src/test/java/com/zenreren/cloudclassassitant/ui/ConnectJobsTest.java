package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.SocketObserverService;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.cloudclassassitant.v3.ui.CollegeMainActivity;
import com.zenreren.stub.classroom.ClassroomPc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static com.zenreren.cloudclassassitant.ClassroomHost.ASSISTANT;
import static com.zenreren.cloudclassassitant.ClassroomHost.COLLEGE;
import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining the classroom PC from the connect screen, as the app starts it: the platform stand-in reports the classroom
 * software's version and its MQTT broker, the classroom-PC stand-in is scanned, paired with, joined
 * and left.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {
    private static final String ROOM = "回到首页\n101教室";
    private ClassroomHost classroom;
    private ClassroomPc pc;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        pc = classroom.pc;
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    @Test
    public void scanOfThePcsCodeOpensTheMainScreenOfItsVersionWithTheClassroom() throws Exception {
        Map<Integer, Class<?>> screens = Map.of(MIDDLE, MiddlePrimaryMainActivity.class, COLLEGE, CollegeMainActivity.class,
                ASSISTANT, MainAssistantActivity.class);
        Map<Integer, Integer> rooms = Map.of(MIDDLE, R.id.tvreturnHome, COLLEGE, R.id.tv_reutrnHome, ASSISTANT, R.id.tv_connected_room);
        for (int version : new int[]{MIDDLE, COLLEGE, ASSISTANT}) {
            if (version != MIDDLE) { // a new install for each
                classroom.close();
                setUp();
            }
            Activity main = classroom.connect(version);
            assertEquals(screens.get(version), main.getClass());
            String room = version == ASSISTANT ? "101教室" : ROOM;
            waitFor("the classroom", () -> room.contentEquals(text(main, rooms.get(version))));
        }
    }

    @Test
    public void aScanOfThePcAssistantsCodeOpensItsSmallScreenWithTheClassroom() throws Exception {
        Activity main = classroom.scan(pc.assistantQrText());
        assertTrue(main instanceof MainSmallAssistantActivity);
        waitFor("the classroom", () -> "101教室".contentEquals(text(main, R.id.tv_ConnectedRoom)));
    }

    @Test
    public void aScanOfTheSpecialClassCodeOpensItsScreenWithTheClassInfo() throws Exception {
        String server = classroom.platform.baseUrl().replaceAll("^http://|/$", "");
        Activity main = classroom.scan(pc.programQrText(2, server.split(":")[0], Integer.parseInt(server.split(":")[1])));
        assertTrue(main instanceof SpecialClassAssistantActivity);
        // the screen keeps the room to itself: the PC's class info shows in its projection target
        waitFor("the pad online", () -> pc.commands().stream().anyMatch(c -> c.startsWith("PC_GeneralConnect|")));
        assertEquals(pc.projectionPort(), ConstDefine.screen_projection_port);
    }

    @Test
    public void theRightPairingKeyJoinsThePcAndAWrongOneIsRefused() throws Exception {
        classroom.mqtt();
        classroom.openConnect();
        // a new install's first version read starts the socket watcher
        assertEquals(SocketObserverService.class.getName(), shadowOf(classroom.app).getNextStartedService().getComponent().getClassName());
        waitFor("the pad announced over MQTT", () -> pc.mqttOperations().stream().anyMatch(o -> o.endsWith("|1|")));

        pair("0000");
        waitFor("the wrong key at the PC", () -> pc.mqttOperations().stream().anyMatch(o -> o.endsWith("|3|0000")));
        waitFor("the refusal", () -> latestToastSays("没有找到可连接的教师端！"));
        assertFalse(TcpUtil.getInstance().isconnect());
        assertNull(shadowOf(classroom.app).peekNextStartedActivity());
        // a PADS00 message without class info, while the pad still waits on its pairing, is passed over
        classroom.broker.publish("LiveCourseCloud", "{\"MQTTType\":\"PADS00\",\"Operation\":\"MT|MT_GeneralConnect|\"}");
        waitFor("the message handed on", () -> shadowOf(classroom.app).getBroadcastIntents().stream()
                .anyMatch(i -> String.valueOf(i.getStringExtra("class_info_mqtt")).endsWith("Connect|\"}")));
        shadowOf(Looper.getMainLooper()).idle();

        pair(pc.pairKey());
        Activity main = classroom.next();
        assertTrue(main instanceof MiddlePrimaryMainActivity);
        waitFor("the classroom", () -> ROOM.contentEquals(text(main, R.id.tvreturnHome)));
    }

    @Test
    public void theReconnectButtonJoinsTheLastPcAgain() throws Exception {
        classroom.connect(MIDDLE);
        classroom.leave();
        TextView reconnect = classroom.connect.get().findViewById(R.id.btn_reconnect);
        assertEquals(View.VISIBLE, reconnect.getVisibility());

        reconnect.performClick();
        Activity main = classroom.next();
        assertTrue(main instanceof MiddlePrimaryMainActivity);
        waitFor("the classroom", () -> ROOM.contentEquals(text(main, R.id.tvreturnHome)));
    }

    @Test
    public void leavingTheClassroomTellsThePcAndReturnsToTheConnectScreen() throws Exception {
        Activity main = classroom.connect(MIDDLE);
        classroom.leave();
        assertTrue(pc.commands().contains("MP_DISCONNECT_PC"));
        assertTrue(main.isFinishing());
        assertFalse(TcpUtil.getInstance().isconnect());
        Intent stopped = shadowOf(classroom.app).getNextStoppedService();
        assertEquals(SocketObserverService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(View.VISIBLE, classroom.connect.get().findViewById(R.id.btn_reconnect).getVisibility());
    }

    // ---------- helpers

    /** Types the key into the pairing dialog of the connect screen and confirms it. */
    private void pair(String key) {
        classroom.connect.get().findViewById(R.id.iv_connect_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_password)).setText(key);
        dialog.findViewById(R.id.iv_ok).performClick();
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
