package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.ProcessStart;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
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

import java.util.ArrayList;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J41: a recorded course against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayJobsTest {
    private PlatformServer platform;
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessStart.createProviders(app);
        platform = PlatformServer.start();
        ConstDefine.WebUrl = platform.baseUrl(); // as the server check sets it
        ConstDefine.RecourseLibraryUrl = platform.baseUrl();
        CurrentUser.UserID = "teacher01";
        CurrentUser.UserName = "张老师";
        // the phone's decoder: what it is asked to play, a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(address(source));
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    private static String address(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field field = source.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private static ActivityController<CourseBodPlayActivityV4> open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseBodPlayActivityV4.class)
                .putExtra("courseID", courseId).putExtra("courseType", 3);
        return Robolectric.buildActivity(CourseBodPlayActivityV4.class, intent).setup();
    }

    @Test
    public void j41RecordedCourseVideoResourceLikeAndCollect() throws Exception {
        ActivityController<CourseBodPlayActivityV4> first = open("bod1");
        CourseBodPlayActivityV4 player = first.get();
        TextView thumbs = player.findViewById(R.id.thumb_text);
        TextView favs = player.findViewById(R.id.fav_text);
        waitFor("the course", () -> "3".contentEquals(thumbs.getText()));
        waitFor("the video", () -> played.stream().anyMatch(s -> s.contains("/video/bod1.mp4")));

        // the resources tab: the PDF opens in its preview
        RecyclerView resources = player.findViewById(R.id.resource_recycler_view);
        waitFor("the resources", () -> resources.getAdapter() != null && resources.getAdapter().getItemCount() == 2);
        click(row(resources, 0).findViewById(R.id.iv_download));
        Intent preview = shadowOf(player).getNextStartedActivity();
        assertEquals(PreviewPdfActivity.class.getName(), preview.getComponent().getClassName());

        click(thumbs);
        click(favs);
        waitFor("the like and the collect", () -> "4".contentEquals(thumbs.getText()) && "3".contentEquals(favs.getText()));
        first.pause().stop().destroy();

        // the next read shows both
        ActivityController<CourseBodPlayActivityV4> next = open("bod1");
        CourseBodPlayActivityV4 again = next.get();
        TextView thumbs2 = again.findViewById(R.id.thumb_text);
        waitFor("the next read", () -> "4".contentEquals(thumbs2.getText()));
        assertEquals("3", ((TextView) again.findViewById(R.id.fav_text)).getText().toString());
        next.pause().stop().destroy();
    }
}
