package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.stub.platform.PlatformServer;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/**
 * Micro courses against the platform stand-in, reached as the teacher reaches them: a
 * login, the start from the launcher, the cloud home's 微课 (the record entry) and its buttons; the
 * screens they start are followed.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseJobsTest {
    private ClassroomHost host;
    private PlatformServer platform;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new ClassroomHost(RuntimeEnvironment.getApplication());
        host.platform.packageVersion(6411);
        platform = host.platform;
        app = host.app;
    }

    @After
    public void tearDown() throws IllegalAccessException {
        host.close();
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

    /** The record entry, as this cloud home's 微课 opens it. */
    private MicroCourseRecordActivity record(MainActivityV4 home) throws InterruptedException {
        click(home.findViewById(R.id.home_icon4));
        return host.follow(home, MicroCourseRecordActivity.class);
    }

    /** The trim screen the editor opened from this screen trims; the publish screen's start, with the trimmed file. */
    private Intent trim(Activity from) throws Exception {
        TrimVideoImplActivity trimmer = host.follow(from, TrimVideoImplActivity.class);
        waitFor("the video's length", () -> trimmer.findViewById(com.frank.videoedit.R.id.id_seekBarLayout) != null
                && ((ViewGroup) trimmer.findViewById(com.frank.videoedit.R.id.id_seekBarLayout)).getChildCount() == 1);
        click(trimmer.findViewById(com.frank.videoedit.R.id.activity_trim_video_confirm));
        waitFor("the trimmed video", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MicroCoursePublishActivity.class.getName());
        });
        Intent publish = shadowOf(from).peekNextStartedActivity();
        assertTrue("the trimmed file", new File(publish.getStringExtra("path")).length() > 0);
        return publish;
    }

    /** The publish screen this screen opened: a title, publish; it closes into my micro courses. */
    private MicroCoursePublishActivity publish(Activity from, String title) throws Exception {
        decodable(shadowOf(from).peekNextStartedActivity().getStringExtra("path"));
        MicroCoursePublishActivity screen = host.follow(from, MicroCoursePublishActivity.class);
        waitFor("the cover frames", () -> ((RecyclerView) screen.findViewById(R.id.select_rv)).getAdapter().getItemCount() == 10);
        ((EditText) screen.findViewById(R.id.video_title_edt)).setText(title);
        click(screen.findViewById(R.id.btn_submit));
        waitFor("published", screen::isFinishing);
        return screen;
    }

    /** My micro courses, which this screen opened, once their list has answered. */
    private MicroCourseMineActivity mine(Activity from) throws Exception {
        MicroCourseMineActivity mine = host.follow(from, MicroCourseMineActivity.class);
        boolean[] answered = {false}; // the list's answer, empty or not (its refresh has not run yet)
        ((RecyclerView) mine.findViewById(R.id.myMicroCourse_courseRecyclerView)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        answered[0] = true;
                    }
                });
        waitFor("my micro courses", () -> answered[0]);
        return mine;
    }

    /** The titles my micro courses list shows. */
    private static List<String> titles(MicroCourseMineActivity mine) {
        RecyclerView list = mine.findViewById(R.id.myMicroCourse_courseRecyclerView);
        List<String> titles = new ArrayList<>();
        for (Object item : ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (item instanceof com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4) {
                titles.add(((com.zenreren.cloudclassassitant.v4.bean.ExcellentCourseBeanV4) item).getCourseName());
            }
        }
        return titles;
    }

    @Test
    public void aPickedVideoIsTrimmedPublishedAndInMine() throws Exception {
        File video = new File(app.getCacheDir(), "lesson.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[8192]);
        }
        MicroCourseRecordActivity record = record(host.home());
        click(record.findViewById(R.id.tv_mini_course_choose));
        // the album: the phone's gallery hands it the video
        AlbumActivity picker = host.follow(record, AlbumActivity.class);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).getNextStartedActivity(); // the same start
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        decodable(MultiMediaSetting.obtainLocalFileResult(shadowOf(picker).getResultIntent()).get(0).getPath());
        shadowOf(record).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        trim(record);
        MicroCoursePublishActivity published = publish(record, "认识时钟");
        assertTrue(platform.microCourses().stream().anyMatch(c -> "认识时钟".equals(c.get("courseName").getAsString())
                && c.get("video").getAsString().contains("/uploads/")));
        assertTrue(titles(mine(published)).contains("认识时钟"));
    }

    @Test
    public void aCameraRecordingReachesThePublishScreen() throws Exception {
        MicroCourseRecordActivity record = record(host.home());
        click(record.findViewById(R.id.tv_mini_course_shoot));
        MicroShootRecordActivity shoot = host.follow(record, MicroShootRecordActivity.class);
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
    public void theScreenIsRecordedWithAStrokeAndTheFileReachesPublish() throws Exception {
        MicroCourseRecordActivity record = record(host.home());
        click(record.findViewById(R.id.tv_mini_course_screen));
        MicroCourseScreenRecordActivity screen = host.follow(record, MicroCourseScreenRecordActivity.class);
        click(screen.findViewById(R.id.sr_record));
        ClassroomHost.allowCapture(screen);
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
    public void anEditedTitleShowsInTheNextListAndADeletedCourseIsGone() throws Exception {
        MicroCourseRecordActivity record = record(host.home());
        click(record.findViewById(R.id.tv_mini_course_mine));
        MicroCourseMineActivity mine = mine(record);
        more(mine, 1, R.id.tv_second_action); // 认识钟表, under its time
        waitFor("the edit screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).peekNextStartedActivity().getStringExtra("path").endsWith("/video/micro2.mp4"));
        MicroCourseMineActivity again = mine(publish(mine, "认识钟表和时间"));
        assertEquals(Arrays.asList("认识钟表和时间"), titles(again));

        more(again, 1, R.id.tv_first_action);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure)); // 确定要删除课程吗?
        waitFor("the course gone", () -> platform.microCourses().size() == 1);
        // back to the record entry, whose 我的 reads the list again
        host.back();
        host.back(); // the publish screen, which finished
        host.back();
        click(record.findViewById(R.id.tv_mini_course_mine));
        assertEquals(0, titles(mine(record)).size());
    }

    @Test
    public void aCoursePlaysALikeShowsInTheNextReadAndAReminderReachesTheChosenStudents() throws Exception {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> { // the phone's decoder: what it is asked to play
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        library(host.home(), com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42.class);
        click(row(listed, 0)); // 认识钟表, mine
        MicroCoursePlayActivity player = host.follow(library, MicroCoursePlayActivity.class);
        waitFor("the video", () -> played.stream().anyMatch(address -> address.endsWith("/video/micro2.mp4")));
        TextView likes = player.findViewById(R.id.tv_thumb_up);
        waitFor("the course", () -> "0".contentEquals(likes.getText()));
        click(likes);
        waitFor("the like", () -> "1".contentEquals(likes.getText()));

        // remind: stu01 is chosen already; the class 一年级2班 (stu03) is added
        click(player.findViewById(R.id.iv_select));
        waitFor("the classes", () -> inWindows(player, R.id.recycler_view) != null);
        RecyclerView classes = (RecyclerView) inWindows(player, R.id.recycler_view);
        for (int i = 0; i < classes.getAdapter().getItemCount(); i++) {
            View group = row(classes, i);
            if ("一年级2班".contentEquals(((TextView) group.findViewById(R.id.tv_title)).getText())) {
                click(group.findViewById(R.id.item_check_box));
            }
        }
        click(inWindows(player, R.id.tv_confirm));
        waitFor("the reminder", () -> platform.microReminders("micro2").size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("stu01", "stu03")), new HashSet<>(platform.microReminders("micro2")));

        // the next read shows the like: back in the library, the course again
        host.back();
        click(row(listed, 0));
        TextView likes2 = host.follow(library, MicroCoursePlayActivity.class).findViewById(R.id.tv_thumb_up);
        waitFor("the next read", () -> "1".contentEquals(likes2.getText()));
    }

    private Activity library;
    private RecyclerView listed;

    /** The titles the library lists, opened from the record entry of this cloud home (the server's version picks the list). */
    private List<String> library(MainActivityV4 home, Class<? extends Activity> expected) throws Exception {
        MicroCourseRecordActivity record = record(home);
        click(record.findViewById(R.id.tv_mini_course_library));
        library = host.follow(record, expected);
        RecyclerView list = listed = library.findViewById(R.id.course_list_view);
        waitFor("the library", () -> list.getAdapter().getItemCount() == 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_open_class_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theLibraryListsTheCoursesInBothVersions() throws Exception {
        platform.packageVersion(6288); // before 6411 the v4 library
        assertEquals(Arrays.asList("一年级数学 《认识钟表》", "一年级语文 《拼音入门》"), library(host.home(), MicroCourseLibraryActivityV4.class));
        // from 6411 the teacher's college before the title; the day and the time of day
        platform.packageVersion(6411);
        assertEquals(Arrays.asList("数学教研组 《认识钟表》", "语文教研组 《拼音入门》"), library(host.follow(host.restart(), MainActivityV4.class),
                com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42.class));
        assertEquals("2026-01-06 09:00:00", ((TextView) row(listed, 0).findViewById(R.id.tv_time)).getText().toString());

        // 拼音入门 is watched: 最热 lists it first; 今天 lists none (both are of January)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        click(row(listed, 1));
        host.follow(library, MicroCoursePlayActivity.class);
        waitFor("the watch", () -> platform.browseHistory().size() == 1);
        host.back();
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
