package com.zenreren.cloudclassassitant.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.ScanAddressActivity;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.ProcessStart;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenEncoder;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;
import com.zenreren.cloudclassassitant.util.SharedPreferencesHelper;
import com.zenreren.cloudclassassitant.util.TcpUtil;
import com.zenreren.ijkvideoviewlib.VideoPlayerActivity;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy connect-and-control home, and the test players: screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensJobsTest {
    private ClassroomPc pc;
    private PlatformServer platform;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessStart.createProviders(app);
        ProcessStart.joinClassroomNetwork(app);
        pc = ClassroomPc.start().zmq();
        platform = PlatformServer.start().zmq(pc.ip(), pc.zmqPublishPort(), pc.zmqReplyPort());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        TcpUtil.getInstance().disconnect();
        ConstDefine.isscreenprojecting = false; // as a new process holds it
        Compatibility.clearBehaviorChangeDelegate();
        pc.stop();
        platform.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void theServerInfoComesOverSoapAndTheClassInfoOverZeroMqJoinsThePc() throws Exception {
        String[] server = platform.baseUrl().replaceAll("^http://|/$", "").split(":");
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("sp_serverIP", server[0]);
        prefs.put("sp_serverPort", Integer.parseInt(server[1]));

        TencentMainActivity home = open(TencentMainActivity.class, null);
        waitFor("the pad online at the PC", () -> pc.commands().stream().anyMatch(c -> c.startsWith("PC_GeneralConnect|")));
        String online = pc.commands().stream().filter(c -> c.startsWith("PC_GeneralConnect|")).findFirst().get();
        assertFalse(online, online.endsWith("|null")); // the pad's own IP

        assertEquals(platform.baseUrl() + "D00/", ConstDefine.WebUrl);
        assertTrue(pc.zmqRequests().get(0).startsWith("PADM00MT|MT_MobileConnect|"));
        assertEquals(pc.classInfo().get("classRoomName").getAsString(),
                ((TextView) home.findViewById(R.id.tv_connected_room)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_main_tools).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cl_main_connect).getVisibility());

        // sent away by the PC, the pad joins again by the scan of the PC's code
        pc.sendDisconnectPad();
        waitFor("the pad sent away", () -> home.findViewById(R.id.cl_main_tools).getVisibility() == View.GONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.iv_scancode));
        Intent scanner = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ScanAddressActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("key_scan_ip", pc.qrText()));
        waitFor("the pad back at the PC", () -> home.findViewById(R.id.cl_main_tools).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theTestPlayersStartAndHandOnTheirAddressesAndTheScreenIsCastToThePc() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        Parcel parcel = Parcel.obtain();
        parcel.writeString("fitParent");
        parcel.writeByte((byte) 0);
        parcel.writeLong(5000);
        parcel.writeString("示例视频");
        parcel.writeString("http://127.0.0.1/clip.mp4");
        parcel.writeByte((byte) 1);
        parcel.setDataPosition(0);
        Intent video = new Intent().putExtra("config", VideoPlayerActivity.Config.CREATOR.createFromParcel(parcel));
        VideoPlayerActivity player = open(VideoPlayerActivity.class, video);
        assertTrue(played.contains(DataSource.toDataSource("http://127.0.0.1/clip.mp4")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation()); // full screen only

        DaniuPlayTestActivity daniu = open(DaniuPlayTestActivity.class, null);
        click(daniu.findViewById(R.id.tv_slide));
        assertEquals(View.GONE, daniu.findViewById(R.id.tv_slide).getVisibility());
        open(PhotoVideoActivity.class, null);

        SPUtils.getInstance().put("SCREEN_PROJECTION_TEST_IP", pc.ip());
        SPUtils.getInstance().put("SCREEN_PROJECTION_TEST_PORT", pc.port());
        SPUtils.getInstance().put("SCREEN_PROJECTION_TEST_CAST_PORT", pc.projectionPort());
        Application app = RuntimeEnvironment.getApplication();
        ScreenService service = Robolectric.buildService(ScreenService.class).create().get();
        Intent bind = new Intent(app, ScreenService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        ScreenProjectionActivity projection = open(ScreenProjectionActivity.class, null);
        projection.connectClick(null);
        waitFor("the PC's class info asked and the pad online",
                () -> pc.commands().stream().anyMatch(c -> c.startsWith("PC_GeneralConnect|")));
        assertTrue(pc.commands().get(0).startsWith("MP_GET_PCINFO|"));

        // the cast: the person allows the microphone, the overlay and the capture
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        projection.startScreen(null);
        ClassroomHost.allowCapture(projection);
        waitFor("the cast linked to the PC", () -> pc.commands().contains("MP_START_SCREEN") && ConstDefine.isscreenprojecting);
        Field frames = ScreenService.class.getDeclaredField("frameListener"); // the phone's encoder hands on a frame
        frames.setAccessible(true);
        ((ScreenEncoder.FrameListener) frames.get(service)).onFrame(new byte[20000]);
        waitFor("the frame on the PC", () -> pc.projectedFrames() == 1);
        // the encoder's thread has made its display before the cast stops
        Field encoder = ScreenService.class.getDeclaredField("encoder");
        encoder.setAccessible(true);
        Field codec = ScreenEncoder.class.getDeclaredField("codec");
        codec.setAccessible(true);
        waitFor("the phone's encoder", () -> {
            try {
                return encoder.get(service) != null && codec.get(encoder.get(service)) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        projection.stopScreen(null);
    }
}
