package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.frank.videoedit.ui.TrimVideoImplActivity;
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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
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
                && ((android.view.ViewGroup) trimmer.get().findViewById(com.frank.videoedit.R.id.id_seekBarLayout)).getChildCount() == 1);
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
    static java.util.List<String> mine() throws Exception {
        ActivityController<MicroCourseMineActivity> mine = Robolectric.buildActivity(MicroCourseMineActivity.class).setup();
        RecyclerView list = mine.get().findViewById(R.id.myMicroCourse_courseRecyclerView);
        java.util.List<String> titles = new java.util.ArrayList<>();
        waitFor("my micro courses", () -> list.getAdapter().getItemCount() > 0);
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






    /** The titles the library lists, opened from the record entry at this server version. */
    private java.util.List<String> library(int serverVersion, Class<?> expected) throws Exception {
        ConstDefine.SERVER_VERSION = serverVersion;
        ActivityController<MicroCourseRecordActivity> record = Robolectric.buildActivity(MicroCourseRecordActivity.class).setup();
        click(record.get().findViewById(R.id.tv_mini_course_library));
        Intent started = shadowOf(record.get()).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), started).setup().get();
        RecyclerView list = screen.findViewById(R.id.course_list_view);
        waitFor("the library", () -> list.getAdapter().getItemCount() == 2);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(((TextView) com.zenreren.cloudclassassitant.ClassroomWaits.row(list, i).findViewById(R.id.tv_open_class_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void j48TheLibraryListsTheCoursesInBothVersions() throws Exception {
        for (java.util.List<String> titles : java.util.Arrays.asList(library(6411, com.zenreren.cloudclassassitant.v42.ui.MicroListActivityV42.class),
                library(6400, MicroCourseLibraryActivityV4.class))) {
            assertTrue(titles.toString(), titles.get(0).contains("认识钟表") && titles.get(1).contains("拼音入门"));
        }
    }
}
