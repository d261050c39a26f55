package com.zenreren.cloudclassassitant.app;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.ProcessStart;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.common.MessageEvent;
import com.zenreren.cloudclassassitant.ui.TouchPadActivity;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.stub.classroom.ClassroomPc;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 and J11: the touchpad and the watched link to the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLinkJobsTest {
    private ClassroomPc pc;
    private ServiceController<SocketObserverService> service;
    private final PcLines lines = new PcLines();

    /** The PC's lines as the app's subscribers get them. */
    public static class PcLines {
        final List<String> received = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void receiveMessage(MessageEvent event) {
            if (event.getMsgType().equals(MessageEvent.TCP_MESSAGE)) {
                received.add((String) event.getObject());
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        ProcessStart.createProviders(RuntimeEnvironment.getApplication());
        pc = ClassroomPc.start();
        // what ConnectActivity sets after a scan of the PC's code
        ConstDefine.tcp_ip = pc.ip();
        ConstDefine.tcp_port = pc.port();
        EventBus.getDefault().register(lines);
        TcpUtil.getInstance().connect();
        waitFor("the link", () -> TcpUtil.getInstance().isconnect());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().unregister(lines);
        TcpUtil.getInstance().disconnect();
        pc.stop();
    }

    @Test
    public void j15TouchPadDrivesThePcMouse() throws Exception {
        TouchPadActivity screen = Robolectric.setupActivity(TouchPadActivity.class);
        View pad = screen.findViewById(R.id.view_touchPad);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);   // drag
        touch(pad, MotionEvent.ACTION_MOVE, 105, 97);
        touch(pad, MotionEvent.ACTION_MOVE, 112, 96);
        touch(pad, MotionEvent.ACTION_UP, 112, 96);
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);     // tap
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        View left = screen.findViewById(R.id.ivLeftClick);
        touch(left, MotionEvent.ACTION_DOWN, 5, 5);
        touch(left, MotionEvent.ACTION_UP, 5, 5);
        screen.findViewById(R.id.ivRightClick).performClick();

        List<String> expected = Arrays.asList("MOUSE_MOVE_DOWN", "MOUSE_MOVE|10|-6", "MOUSE_MOVE|24|-8",
                "MOUSE_MOVE_UP", "MOUSE_MOVE_DOWN", "MOUSE_LEFT_CLICK",
                "MOUSE_LEFT_PRESS", "MOUSE_LEFT_UP", "MOUSE_RIGHT_CLICK");
        waitFor("the mouse commands", () -> pc.commands().size() >= expected.size());
        assertEquals(expected, pc.commands());
    }

    @Test
    public void j11TheWatchedLinkComesBackUnlessThePcLetsThePadGo() throws Exception {
        TouchPadActivity screen = Robolectric.setupActivity(TouchPadActivity.class);
        service = Robolectric.buildService(SocketObserverService.class).create().startCommand(0, 1);

        pc.dropLink();
        waitFor("the PC info asked again", () -> pc.commands().contains("MP_GET_PCINFO|null|null"));
        waitFor("the class of the PC", () -> lines.received.stream().anyMatch(l -> l.startsWith("MT|MT_GeneralConnect|")));
        assertTrue(TcpUtil.getInstance().isconnect());

        pc.sendDisconnectPad();
        waitFor("MT_DISCONNECT_PAD", () -> lines.received.contains("MT|MT_DISCONNECT_PAD"));
        pc.dropLink();
        waitFor("the link down", () -> !TcpUtil.getInstance().isconnect());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertFalse(TcpUtil.getInstance().isconnect());
        assertEquals(1, pc.commands().stream().filter(c -> c.startsWith("MP_GET_PCINFO")).count());

        // the link up again, then the PC gone: three tries, then the disconnect tip
        TcpUtil.getInstance().connect();
        waitFor("the link", () -> TcpUtil.getInstance().isconnect());
        pc.stop();
        waitFor("the disconnect tip", () -> shownText(screen, "连接已断开，请退出重试！") != null);
        assertFalse(TcpUtil.getInstance().isconnect());
        shownText(screen, "确定").performClick();
        waitFor("the screens closed", screen::isFinishing);
    }

    /** A shown view of any window (the popups are windows of their own) that holds this text. */
    private static TextView shownText(Activity screen, String text) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            TextView found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
