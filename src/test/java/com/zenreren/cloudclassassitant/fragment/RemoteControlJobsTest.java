package com.zenreren.cloudclassassitant.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenEncoder;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;
import com.zenreren.cloudclassassitant.ui.PcScreenSyncActivity;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.useraccount.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.inWindows;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote control, from the remote-control tab of the school main screen, against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlJobsTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;
    private Application app;
    private AppCompatActivity host;
    private RemoteFragment remote;
    private ScreenService screenService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        classroom = new ClassroomHost(app);
        // the projection service, as Android binds it
        screenService = Robolectric.buildService(ScreenService.class).create().get();
        Intent bind = new Intent(app, ScreenService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ScreenService.class),
                screenService.onBind(bind));
        // the phone's decoder: every stream is two seconds long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        pc = classroom.pc;
        host = classroom.connect(MIDDLE);
        remote = classroom.tab("远程控制", RemoteFragment.class);
        waitFor("the PC's files", () -> shown(PPTControlFragment.class) != null);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    private Fragment shown(Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** A view of the tab (the main screen's bar and tools hold ids of the same names). */
    private <V extends View> V view(int id) {
        return remote.requireView().findViewById(id);
    }

    private List<String> commands(String prefix) {
        return pc.commands().stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void thePptPagesTurnOnThePc() throws Exception {
        assertEquals("第一课 课件.pptx", ((TextView) view(R.id.tv_title)).getText().toString());
        view(R.id.tv_next).performClick();
        view(R.id.tv_prev).performClick();
        waitFor("the page turns", () -> commands("MP_ChangePPtPage").size() == 2);
        assertEquals(List.of("MP_ChangePPtPage|2", "MP_ChangePPtPage|1"), commands("MP_ChangePPtPage"));
    }

    @Test
    public void aFileOfThePcIsChosenAndPlayedOnTheBigScreen() throws Exception {
        ShadowChoreographer.setPaused(true); // the disc turns while the sound plays: frames come with the clock
        RecyclerView files = materials();
        assertEquals(4, files.getAdapter().getItemCount());
        assertEquals("课文朗读.wav", ((TextView) files.getChildAt(3).findViewById(com.zenreren.cloudclassassitant.R.id.tv_file_name)).getText().toString());

        files.getChildAt(3).performClick();
        waitFor("the sound playing", () -> commands("MP_SetPlayState").contains("MP_SetPlayState|2|1"));
        assertTrue(commands("PC_GeneralFileChange").contains("PC_GeneralFileChange|3"));
        assertEquals(3, pc.currentIndex());
        assertTrue(shown(AudioFragment.class) != null);

        view(R.id.iv_audio_play).performClick(); // pause
        SeekBar seek = view(R.id.sb_audio);
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, seek.getHeight() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f, seek.getHeight() / 2f);
        waitFor("the seek", () -> !commands("MP_SetPlayProgress").isEmpty());
        assertEquals("MP_SetPlayState|2|0", commands("MP_SetPlayState").get(commands("MP_SetPlayState").size() - 1));
        int perMille = Integer.parseInt(commands("MP_SetPlayProgress").get(0).split("\\|")[2]);
        assertEquals(500, perMille, 60);

        // the PDF: the viewer opens it and its page counter shows its one page
        materials().getChildAt(2).performClick();
        waitFor("the PDF's page counter", () -> shown(PdfFragment.class) != null
                && "1/1".contentEquals(((TextView) shown(PdfFragment.class).requireView().findViewById(R.id.tv_page)).getText()));
    }

    /** The PC's files in the switch-material popup. */
    private RecyclerView materials() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame, after which a click counts again
        view(R.id.tv_switch_material).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the popup's first frame
        RecyclerView files = (RecyclerView) inWindows(host, R.id.rv_material);
        files.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 600, 1200);
        return files;
    }

    @Test
    public void thePcScreenIsWatchedAndSteeredByTouch() throws Exception {
        view(R.id.tv_pc_screen_sync).performClick();
        PcScreenSyncActivity sync = classroom.follow(host, PcScreenSyncActivity.class);
        waitFor("the PC's stream playing", () -> pc.streamConnections() == 1
                && sync.findViewById(com.zenreren.cloudclassassitant.R.id.loading_progress).getVisibility() == View.GONE);
        assertTrue(pc.commands().contains("MP_START_PUSHRTMP"));

        View pad = sync.findViewById(com.zenreren.cloudclassassitant.R.id.view_touch);
        touch(pad, MotionEvent.ACTION_DOWN, 40, 200);
        touch(pad, MotionEvent.ACTION_UP, 40, 200);
        waitFor("the touch", () -> pc.commands().contains("MOUSE_SCREEN_LEFT_UP"));
        assertEquals(1, commands("MOUSE_SCREEN_LEFT_PRESS|").size());
    }

    @Test
    public void thePhoneScreenIsProjectedAndStopped() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        TextView projection = view(R.id.tv_screen_projection);
        projection.performClick();
        classroom.allowCapture(host);
        waitFor("the start command", () -> pc.commands().contains("MP_START_SCREEN"));
        assertEquals("投屏中...", projection.getText().toString());

        // the phone's encoder hands the recording a frame of the screen
        waitFor("the link to the big screen", () -> encoder() != null && ConstDefine.isscreenprojecting);
        ((ScreenEncoder.FrameListener) field(ScreenEncoder.class, encoder(), "listener")).onFrame(new byte[20000]);
        waitFor("the frame on the big screen", () -> pc.projectedFrames() == 1);

        projection.performClick(); // 确认断开投屏？
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.zenreren.cloudclassassitant.R.id.tv_sure).performClick();
        waitFor("the exit command", () -> pc.commands().contains("MP_MOBILESCREEN_EXIT"));
        assertEquals("移动投屏", projection.getText().toString());
    }

    private ScreenEncoder encoder() {
        return (ScreenEncoder) field(ScreenService.class, screenService, "encoder");
    }

    private static Object field(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
