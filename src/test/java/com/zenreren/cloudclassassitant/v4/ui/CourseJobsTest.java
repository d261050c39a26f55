package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.ProcessStart;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J40-J42: the course catalogue, a recorded course and a live class against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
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

    private static RecyclerView rows(View section) {
        return section.findViewById(com.zenreren.useraccount.R.id.rv_list);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tv_open_class_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void j40TheHomeListsTheCoursesAFilterNarrowsThemAndASearchFindsOne() throws Exception {
        ExcellentCourseHomeActivity home = Robolectric.setupActivity(ExcellentCourseHomeActivity.class);
        View open = home.findViewById(R.id.course_view_open);
        waitFor("the home", () -> open.getVisibility() == View.VISIBLE);
        // four of the five open courses, newest first, then "more"; the live class, mine, the famous teacher's
        assertEquals(4, rows(open).getAdapter().getItemCount());
        assertEquals(1, rows(home.findViewById(R.id.course_view_live)).getAdapter().getItemCount());
        assertEquals(1, rows(home.findViewById(R.id.course_view_mine)).getAdapter().getItemCount());
        assertEquals(1, rows(home.findViewById(R.id.course_view_excellent)).getAdapter().getItemCount());

        click(open.findViewById(com.zenreren.useraccount.R.id.tv_more));
        EliteCourseOpenCourseActivity list = Robolectric.buildActivity(EliteCourseOpenCourseActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView courses = list.findViewById(R.id.recyclerView);
        waitFor("the open courses", () -> courses.getAdapter().getItemCount() == 5);
        // the subject filter: 数学
        CustomCourseFilterViewV4 filters = list.findViewById(R.id.filterView);
        ArrayList<View> maths = new ArrayList<>();
        waitFor("the filters", () -> {
            filters.findViewsWithText(maths, "数学", View.FIND_VIEWS_WITH_TEXT);
            return !maths.isEmpty();
        });
        click((View) maths.get(0).getParent());
        waitFor("the maths courses", () -> courses.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("二年级数学 《分数的加减》", "一年级数学 《几何初步》"), titles(courses));

        // the search: a word of a title, then a word of none
        click(list.findViewById(R.id.edittext_search));
        CourseSearchActivityV4 search = Robolectric.buildActivity(CourseSearchActivityV4.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView found = search.findViewById(R.id.list);
        input.setText("几何");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor("the course found", () -> found.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("一年级数学 《几何初步》"), titles(found));
        input.setText("化学");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TextView none = search.findViewById(R.id.empty_view);
        waitFor("nothing found", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals("没有找到相关课程", none.getText().toString());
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
        TextView pages = Robolectric.buildActivity(PreviewPdfActivity.class, preview).setup().get().findViewById(R.id.tv_page);
        waitFor("the PDF's page counter", () -> "1/2".contentEquals(pages.getText()));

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

    @Test
    public void j42TheLiveStreamPlaysAndTheClassroomsPictureClosesAndOpensOverMqtt() throws Exception {
        MqttBroker broker = MqttBroker.start();
        String server = ConstDefine.zmqServer;
        int port = ConstDefine.zmqSendPort;
        // the classroom's MQTT server, as the platform names it to the connect screen
        ConstDefine.zmqServer = broker.ip();
        ConstDefine.zmqSendPort = broker.port();
        ProcessStart.joinClassroomNetwork(RuntimeEnvironment.getApplication());
        ActivityController<LivePlayActivityV4> screen = Robolectric.buildActivity(LivePlayActivityV4.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePlayActivityV4.class)
                        .putExtra("courseID", "live1").putExtra("courseType", 1)).setup();
        TextView error = screen.get().findViewById(R.id.tv_error);
        try {
            waitFor("the stream playing", () -> platform.streamConnections() == 1);
            waitFor("the live topic subscribed", () -> broker.subscribed("LiveCourseCloud"));
            // the live-course service: the classroom's picture closes, then opens again
            broker.publish("LiveCourseCloud", "{\"MQTTType\":\"DD0000\",\"ClassroomID\":\"room3\",\"Operation\":\"close\"}");
            waitFor("the picture closed", () -> error.getVisibility() == View.VISIBLE);
            assertEquals("直播画面已关闭", error.getText().toString());
            broker.publish("LiveCourseCloud", "{\"MQTTType\":\"DD0000\",\"ClassroomID\":\"room3\",\"Operation\":\"start\"}");
            waitFor("the stream playing again", () -> platform.streamConnections() == 2);
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            screen.pause().stop().destroy();
            broker.stop();
            ConstDefine.zmqServer = server;
            ConstDefine.zmqSendPort = port;
        }
    }
}
