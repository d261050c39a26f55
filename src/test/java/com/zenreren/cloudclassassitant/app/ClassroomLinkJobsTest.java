package com.zenreren.cloudclassassitant.app;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.fragment.RemoteFragment;
import com.zenreren.cloudclassassitant.ui.TouchPadActivity;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.stub.classroom.ClassroomPc;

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
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The touchpad of the remote-control tab and the watched link to the classroom-PC stand-in, from the school main screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLinkJobsTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        pc = classroom.pc;
        main = classroom.connect(MIDDLE);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    private long count(String prefix) {
        return pc.commands().stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Test
    public void touchPadDrivesThePcMouse() throws Exception {
        classroom.tab("远程控制", RemoteFragment.class).requireView().findViewById(R.id.tv_touch_pad).performClick();
        TouchPadActivity screen = classroom.follow(main, TouchPadActivity.class);
        View pad = screen.findViewById(R.id.view_touchPad);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);   // drag
        touch(pad, MotionEvent.ACTION_MOVE, 105, 97);
        touch(pad, MotionEvent.ACTION_MOVE, 112, 96);
        touch(pad, MotionEvent.ACTION_MOVE, 112, 96);   // the finger at rest
        touch(pad, MotionEvent.ACTION_UP, 112, 96);
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);     // tap
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        View left = screen.findViewById(R.id.ivLeftClick);
        touch(left, MotionEvent.ACTION_DOWN, 5, 5);
        touch(left, MotionEvent.ACTION_UP, 5, 5);
        screen.findViewById(R.id.ivRightClick).performClick();

        List<String> expected = Arrays.asList("MOUSE_MOVE_DOWN", "MOUSE_MOVE|10|-6", "MOUSE_MOVE|14|-2",
                "MOUSE_MOVE_UP", "MOUSE_MOVE_DOWN", "MOUSE_LEFT_CLICK",
                "MOUSE_LEFT_PRESS", "MOUSE_LEFT_UP", "MOUSE_RIGHT_CLICK");
        waitFor("the mouse commands", () -> count("MOUSE_") >= expected.size());
        assertEquals(expected, pc.commands().stream().filter(c -> c.startsWith("MOUSE_")).collect(Collectors.toList()));
        // the drag moved the PC's cursor twice as far as the finger went
        assertArrayEquals(new int[] {24, -8}, pc.cursor());
    }

    @Test
    public void theWatchedLinkComesBackUnlessThePcLetsThePadGo() throws Exception {
        // the watcher the main screen starts
        ServiceController<SocketObserverService> service = Robolectric.buildService(SocketObserverService.class,
                shadowOf(classroom.app).getNextStartedService()).create().startCommand(0, 1);

        pc.dropLink();
        waitFor("the PC info asked again", () -> count("MP_GET_PCINFO|") == 2 && TcpUtil.getInstance().isconnect());

        pc.sendDisconnectPad(); // the class screens close
        waitFor("the main screen closed", main::isFinishing);
        pc.dropLink();
        waitFor("the link down", () -> !TcpUtil.getInstance().isconnect());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertFalse(TcpUtil.getInstance().isconnect());
        assertEquals(2, count("MP_GET_PCINFO|"));

        // the link up again, then the PC gone: three tries, then the disconnect tip
        TcpUtil.getInstance().connect();
        waitFor("the link", () -> TcpUtil.getInstance().isconnect());
        pc.stop();
        waitFor("the disconnect tip", () -> shownText(main, "连接已断开，请退出重试！") != null);
        assertFalse(TcpUtil.getInstance().isconnect());
        shownText(main, "确定").performClick();
        waitFor("the tip gone", () -> shownText(main, "连接已断开，请退出重试！") == null);
        service.destroy();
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
