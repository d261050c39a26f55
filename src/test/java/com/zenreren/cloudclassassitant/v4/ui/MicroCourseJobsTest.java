package com.zenreren.cloudclassassitant.v4.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.hzw.doodle.DoodleView;

import com.frank.videoedit.ui.TrimVideoImplActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.engine.CameraEngine;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.ProcessStart;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.stub.platform.PlatformServer;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.inWindows;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44-J49: micro courses against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseJobsTest {
    private PlatformServer platform;
    private Application app;
    private final int serverVersion = ConstDefine.SERVER_VERSION;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProcessStart.createProviders(app);
        platform = PlatformServer.start();
        ConstDefine.WebUrl = platform.baseUrl(); // as the server check sets it
        ConstDefine.SERVER_VERSION = 6411;
        CurrentUser.UserID = "teacher01";
        CurrentUser.UserName = "张老师";
        CurrentUser.SchoolID = "school1";
    }

    @After
    public void tearDown() {
        ConstDefine.SERVER_VERSION = serverVersion; // other jobs' tests take the version as they find it
        Compatibility.clearBehaviorChangeDelegate(); // J45's
        platform.stop();
    }

    /** What the phone's decoder knows of a video file: 20 s long, a frame at each second, one video track. */
    static void decodable(String path) {
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        for (long us = 0; us <= 20_000_000L; us += 1_000_000L) {
            ShadowMediaMetadataRetriever.addFrame(source, us, frame);
        }
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 18), new byte[4096]);
    }

    /** The trim screen the editor opened from this screen: it trims, and its path reaches the publish screen. */
    static Intent trim(Activity from) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(TrimVideoImplActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<TrimVideoImplActivity> trimmer = Robolectric.buildActivity(TrimVideoImplActivity.class, asked.intent).setup();
        waitFor("the video's length", () -> trimmer.get().findViewById(com.frank.videoedit.R.id.id_seekBarLayout) != null
                && ((ViewGroup) trimmer.get().findViewById(com.frank.videoedit.R.id.id_seekBarLayout)).getChildCount() == 1);
        click(trimmer.get().findViewById(com.frank.videoedit.R.id.activity_trim_video_confirm));
        waitFor("the trimmed video", () -> { // the latest start, above the album's and the trim screen's
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MicroCoursePublishActivity.class.getName());
        });
        Intent publish = shadowOf(from).getNextStartedActivity();
        assertTrue("the trimmed file", new File(publish.getStringExtra("path")).length() > 0);
        return publish;
    }

    /** The publish screen: a title, publish; it closes into my micro courses. */
    MicroCoursePublishActivity publish(Intent publish, String title) throws Exception {
        decodable(publish.getStringExtra("path"));
        MicroCoursePublishActivity screen = Robolectric.buildActivity(MicroCoursePublishActivity.class, publish).setup().get();
        waitFor("the cover frames", () -> ((RecyclerView) screen.findViewById(R.id.select_rv)).getAdapter().getItemCount() == 10);
        ((EditText) screen.findViewById(R.id.video_title_edt)).setText(title);
        click(screen.findViewById(R.id.btn_submit));
        waitFor("published", screen::isFinishing);
        assertEquals(MicroCourseMineActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return screen;
    }

    /** The titles my micro courses list shows. */
    static List<String> mine() throws Exception {
        ActivityController<MicroCourseMineActivity> mine = Robolectric.buildActivity(MicroCourseMineActivity.class).create();
        RecyclerView list = mine.get().findViewById(R.id.myMicroCourse_courseRecyclerView);
        boolean[] answered = {false}; // the list's answer, empty or not
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        mine.start().resume().visible();
        List<String> titles = new ArrayList<>();
        waitFor("my micro courses", () -> answered[0]);
        for (Object item : ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4) {
                titles.add(((com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4) item).getCourseName());
            }
        }
        mine.pause().stop().destroy();
        return titles;
    }

    @Test
    public void j46APickedVideoIsTrimmedPublishedAndInMine() throws Exception {
        File video = new File(app.getCacheDir(), "lesson.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[8192]);
        }
        ActivityController<MicroCourseRecordActivity> record = Robolectric.buildActivity(MicroCourseRecordActivity.class).setup();
        click(record.get().findViewById(R.id.tv_mini_course_choose));
        // the album: the phone's gallery hands it the video
        ShadowActivity.IntentForResult album = shadowOf(record.get()).getNextStartedActivityForResult();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        decodable(MultiMediaSetting.obtainLocalFileResult(shadowOf(picker).getResultIntent()).get(0).getPath());
        shadowOf(record.get()).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent toPublish = trim(record.get());
        publish(toPublish, "认识时钟");
        assertTrue(platform.microCourses().stream().anyMatch(c -> "认识时钟".equals(c.get("courseName").getAsString())
                && c.get("video").getAsString().contains("/uploads/")));
        assertTrue(mine().contains("认识时钟"));
    }

    @Test
    public void j44ACameraRecordingReachesThePublishScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MicroCourseRecordActivity> record = Robolectric.buildActivity(MicroCourseRecordActivity.class).setup();
        click(record.get().findViewById(R.id.tv_mini_course_shoot));
        waitFor("the camera screen", () -> shadowOf(record.get()).peekNextStartedActivity() != null);
        MicroShootRecordActivity shoot = Robolectric.buildActivity(MicroShootRecordActivity.class,
                shadowOf(record.get()).getNextStartedActivity()).setup().get();
        click(shoot.findViewById(R.id.iv_shoot_record));
        click(shoot.findViewById(R.id.iv_shoot_record)); // stop
        // the camera's part, which needs a GL surface and an encoder that Robolectric has not: the
        // file the screen asked CameraView for, recorded, and handed back as CameraView hands a video
        File recorded = ReflectionHelpers.getField(shoot, "recordFile");
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(new byte[8192]);
        }
        decodable(recorded.getPath());
        CameraView camera = shoot.findViewById(R.id.camera_view);
        VideoResult.Stub taken = ReflectionHelpers.callConstructor(VideoResult.Stub.class);
        taken.file = recorded;
        taken.isSnapshot = true;
        ((CameraEngine.Callback) ReflectionHelpers.getField(camera, "mCameraCallbacks")).dispatchOnVideoTaken(taken);

        waitFor("the trim screen", () -> shadowOf(shoot).peekNextStartedActivityForResult() != null);
        assertTrue(shoot.isFinishing());
        trim(shoot);
    }

    @Test
    public void j45TheScreenIsRecordedWithAStrokeAndTheFileReachesPublish() throws Exception {
        // Robolectric turns every compat change on; a device asks an app that targets SDK 33 for no
        // MediaProjection callback before the capture starts
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != 269849258L; // MEDIA_PROJECTION_REQUIRES_CALLBACK
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MicroCourseRecordActivity> record = Robolectric.buildActivity(MicroCourseRecordActivity.class).setup();
        click(record.get().findViewById(R.id.tv_mini_course_screen));
        MicroCourseScreenRecordActivity screen = Robolectric.buildActivity(MicroCourseScreenRecordActivity.class,
                shadowOf(record.get()).getNextStartedActivity()).setup().get();
        click(screen.findViewById(R.id.sr_record));
        // the person allows the capture: Android hands back the projection's token
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Bundle granted = new Bundle();
        granted.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtras(granted));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sr_stop).getVisibility());

        DoodleView board = (DoodleView) ((ViewGroup) screen.findViewById(R.id.doodle_container)).getChildAt(0);
        touch(board, MotionEvent.ACTION_DOWN, 100, 100);
        touch(board, MotionEvent.ACTION_MOVE, 200, 160);
        touch(board, MotionEvent.ACTION_UP, 200, 160);
        assertEquals(1, board.getAllItem().size());

        click(screen.findViewById(R.id.sr_stop));
        String recorded = shadowOf(screen).peekNextStartedActivityForResult().intent.getStringExtra(TrimVideoImplActivity.PARAMS_CROP_ORG_PATH);
        assertTrue(new File(recorded).exists());
        decodable(recorded);
        trim(screen);
    }

    /** The more-menu of my course at this row of my micro courses, and its action of this id. */
    private static void more(MicroCourseMineActivity mine, int position, int action) throws Exception {
        RecyclerView list = mine.findViewById(R.id.myMicroCourse_courseRecyclerView);
        waitFor("my micro courses", () -> list.getAdapter().getItemCount() > position);
        click(row(list, position).findViewById(R.id.iv_micro_course_click));
        waitFor("the menu", () -> inWindows(mine, action) != null);
        click(inWindows(mine, action));
    }

    @Test
    public void j47AnEditedTitleShowsInTheNextListAndADeletedCourseIsGone() throws Exception {
        ActivityController<MicroCourseMineActivity> mine = Robolectric.buildActivity(MicroCourseMineActivity.class).setup();
        more(mine.get(), 1, R.id.tv_second_action); // 认识钟表, under its time
        waitFor("the edit screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertTrue(edit.getStringExtra("path").endsWith("/video/micro2.mp4"));
        mine.pause().stop().destroy();
        publish(edit, "认识钟表和时间");
        assertEquals(Arrays.asList("认识钟表和时间"), mine());

        ActivityController<MicroCourseMineActivity> again = Robolectric.buildActivity(MicroCourseMineActivity.class).setup();
        more(again.get(), 1, R.id.tv_first_action);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)); // 确定要删除课程吗?
        waitFor("the course gone", () -> platform.microCourses().size() == 1);
        again.pause().stop().destroy();
        assertEquals(0, mine().size());
    }

    @Test
    public void j49ACoursePlaysALikeShowsInTheNextReadAndAReminderReachesTheChosenStudents() throws Exception {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> { // the phone's decoder: what it is asked to play
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        library(6411, com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42.class);
        click(row(listed, 0)); // 认识钟表, mine
        ActivityController<MicroCoursePlayActivity> player = Robolectric.buildActivity(MicroCoursePlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        waitFor("the video", () -> played.stream().anyMatch(address -> address.endsWith("/video/micro2.mp4")));
        TextView likes = player.get().findViewById(R.id.tv_thumb_up);
        waitFor("the course", () -> "0".contentEquals(likes.getText()));
        click(likes);
        waitFor("the like", () -> "1".contentEquals(likes.getText()));

        // remind: stu01 is chosen already; the class 一年级2班 (stu03) is added
        click(player.get().findViewById(R.id.iv_select));
        waitFor("the classes", () -> inWindows(player.get(), R.id.recycler_view) != null);
        RecyclerView classes = (RecyclerView) inWindows(player.get(), R.id.recycler_view);
        for (int i = 0; i < classes.getAdapter().getItemCount(); i++) {
            View group = row(classes, i);
            if ("一年级2班".contentEquals(((TextView) group.findViewById(R.id.tv_title)).getText())) {
                click(group.findViewById(R.id.item_check_box));
            }
        }
        click(inWindows(player.get(), R.id.tv_confirm));
        waitFor("the reminder", () -> platform.microReminders("micro2").size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("stu01", "stu03")), new HashSet<>(platform.microReminders("micro2")));
        player.pause().stop().destroy();

        // the next read shows the like
        ActivityController<MicroCoursePlayActivity> next = Robolectric.buildActivity(MicroCoursePlayActivity.class,
                new Intent(app, MicroCoursePlayActivity.class).putExtra("courseID", "micro2")).setup();
        TextView likes2 = next.get().findViewById(R.id.tv_thumb_up);
        waitFor("the next read", () -> "1".contentEquals(likes2.getText()));
    }

    private RecyclerView listed;

    /** The titles the library lists, opened from the record entry at this server version. */
    private List<String> library(int serverVersion, Class<?> expected) throws Exception {
        ConstDefine.SERVER_VERSION = serverVersion;
        ActivityController<MicroCourseRecordActivity> record = Robolectric.buildActivity(MicroCourseRecordActivity.class).setup();
        click(record.get().findViewById(R.id.tv_mini_course_library));
        Intent started = shadowOf(record.get()).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), started).setup().get();
        RecyclerView list = listed = screen.findViewById(R.id.course_list_view);
        waitFor("the library", () -> list.getAdapter().getItemCount() == 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_open_class_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void j48TheLibraryListsTheCoursesInBothVersions() throws Exception {
        assertEquals(Arrays.asList("一年级数学 《认识钟表》", "一年级语文 《拼音入门》"), library(6400, MicroCourseLibraryActivityV4.class));
        // from 6411 the teacher's college before the title; the day and the time of day
        assertEquals(Arrays.asList("数学教研组 《认识钟表》", "语文教研组 《拼音入门》"),
                library(6411, com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42.class));
        assertEquals("2026-01-06 09:00:00", ((TextView) row(listed, 0).findViewById(R.id.tv_time)).getText().toString());

        // 拼音入门 is watched: 最热 lists it first; 今天 lists none (both are of January)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        click(row(listed, 1));
        Robolectric.buildActivity(MicroCoursePlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor("the watch", () -> platform.browseHistory().size() == 1);
        filter("最热");
        waitFor("the most seen first", () -> listed.getAdapter().getItemCount() == 2
                && ((TextView) row(listed, 0).findViewById(R.id.tv_open_class_title)).getText().toString().contains("拼音入门"));
        filter("今天");
        waitFor("none of today", () -> listed.getAdapter().getItemCount() == 0);
    }

    /** Taps this option of the library's filters. */
    private void filter(String option) {
        ArrayList<View> found = new ArrayList<>();
        listed.getRootView().findViewById(R.id.filter_view).findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        click((View) found.get(0).getParent());
    }
}
