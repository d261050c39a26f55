package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v4.fragment.TeacherTaskFragmentV523;
import com.zenreren.cloudclassassitant.v4.view.CustomCourseFilterViewV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The courses (and the tasks of a course) against the platform stand-in, reached as the teacher
 * reaches them: the cloud home's 精品课程 after a login and the start from the launcher; the home
 * finds the phone on the internet. The players differ from 6400 (the attachment call) and 6411 (the
 * live picture's open flag): their tests run at 6411 and at 6288.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    private ClassroomHost host;
    private final List<String> played = new ArrayList<>();
    private Activity catalogue;
    private RecyclerView tasks;

    @Before
    public void setUp() throws Exception {
        host = new ClassroomHost(RuntimeEnvironment.getApplication());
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
    public void tearDown() throws IllegalAccessException {
        host.close();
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
    public void theHomeListsTheCoursesAFilterNarrowsThemAndASearchFindsOne() throws Exception {
        host.platform.packageVersion(6288); // before 6411's lists
        ExcellentCourseHomeActivity home = host.catalogue();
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

    /**
     * The recorded course bod1 from the catalogue, at this version of the classroom software: its
     * video plays from its outer address, its PDF opens its preview with that address, and its task
     * tab, the school having bought sub-system 300, lists its task and the first task's students.
     */
    private CourseBodPlayActivityV4 recordedCourse(int version) throws Exception {
        host.platform.packageVersion(version).buySubSystem("300");
        catalogue = host.catalogue();
        CourseBodPlayActivityV4 player = host.course(catalogue, R.id.course_view_open, CourseBodPlayActivityV4.class);
        waitFor("the video", () -> played.stream().anyMatch(s -> s.endsWith("/wan/video/bod1.mp4")));
        RecyclerView resources = player.findViewById(R.id.resource_recycler_view);
        waitFor("the resources", () -> resources.getAdapter() != null && resources.getAdapter().getItemCount() == 2);
        click(row(resources, 0).findViewById(R.id.iv_download));
        Intent preview = shadowOf(player).peekNextStartedActivity();
        assertEquals(PreviewPdfActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("data").endsWith("/wan/files/notes.pdf"));
        TextView pages = host.follow(player, PreviewPdfActivity.class).findViewById(R.id.tv_page);
        waitFor("the PDF's page counter", () -> "1/2".contentEquals(pages.getText()));

        click(((ViewGroup) player.findViewById(R.id.tab)).getChildAt(1)); // 课后作业
        for (Fragment tab : player.getSupportFragmentManager().getFragments()) {
            tasks = tab instanceof TeacherTaskFragmentV523 ? tab.requireView().findViewById(R.id.recyclerview) : tasks;
        }
        waitFor("the course's task and its students", () -> tasks.getAdapter().getItemCount() == 1
                && students().getChildCount() == 2);
        assertTrue(text(row(tasks, 0), R.id.title_text).endsWith("的作业 - 课后练习"));
        return player;
    }

    private ViewGroup students() {
        return row(tasks, 0).findViewById(R.id.layout_student_commit_status_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void at6411TheCourseItsTaskStudentsAnUrgeAndALikeAndCollectThatTheNextReadShows() throws Exception {
        CourseBodPlayActivityV4 player = recordedCourse(6411);
        // the class of the task, who has handed it in and who has not, whom the teacher urges
        View handedIn = students().getChildAt(0);
        View notYet = students().getChildAt(1);
        assertEquals(Arrays.asList("王小明", "已提交"), Arrays.asList(text(handedIn, R.id.tv_name), text(handedIn, R.id.tv_submit)));
        assertEquals(Arrays.asList("李小红", "未提交", "催促"),
                Arrays.asList(text(notYet, R.id.tv_name), text(notYet, R.id.tv_submit), text(notYet, R.id.tv_urge)));
        TextView notHandedIn = row(tasks, 0).findViewById(R.id.uncommit_count_text);
        assertEquals("1人", notHandedIn.getText().toString());
        click(notHandedIn);
        waitFor("the urge", () -> "催促成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("t1"), host.platform.remindedTasks());

        TextView thumbs = player.findViewById(R.id.thumb_text);
        TextView favs = player.findViewById(R.id.fav_text);
        waitFor("the course", () -> "3".contentEquals(thumbs.getText()));
        click(thumbs);
        click(favs);
        waitFor("the like and the collect", () -> "4".contentEquals(thumbs.getText()) && "3".contentEquals(favs.getText()));
        host.back();
        // the next read shows both
        CourseBodPlayActivityV4 again = host.course(catalogue, R.id.course_view_open, CourseBodPlayActivityV4.class);
        TextView thumbs2 = again.findViewById(R.id.thumb_text);
        waitFor("the next read", () -> "4".contentEquals(thumbs2.getText()));
        assertEquals("3", ((TextView) again.findViewById(R.id.fav_text)).getText().toString());
    }

    @Test
    public void at6288TheCoursesVideoResourceAndTasks() throws Exception {
        recordedCourse(6288);
    }

    /**
     * The live class from the catalogue, at this version: the picture plays on the internet (the
     * composite picture at 超清, no choice shown), a DD0000 message of the live-course service over
     * the classroom's MQTT server closes it and opens it again.
     */
    private void liveClass(int version) throws Exception {
        host.mqtt(); // the classroom's MQTT server, which the version check learns
        host.platform.packageVersion(version);
        LivePlayActivityV4 screen = host.course(host.catalogue(), R.id.course_view_live, LivePlayActivityV4.class);
        waitFor("the stream playing", () -> host.platform.streamConnections() == 1);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_select_definition).getVisibility());
        // the screen subscribes to its two topics at once; the PC and the platform listen on LiveCourseCloud too
        waitFor("the live topics subscribed", () -> host.broker.subscribed("onlineControlPlatform"));
        TextView error = screen.findViewById(R.id.tv_error);
        host.broker.publish("LiveCourseCloud", "上课了"); // another client's text, which is no JSON, keeps the screen listening
        host.broker.publish("LiveCourseCloud", "{\"MQTTType\":\"DD0000\",\"ClassroomID\":\"room3\",\"Operation\":\"close\"}");
        waitFor("the picture closed", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("直播画面已关闭", error.getText().toString());
        host.broker.publish("LiveCourseCloud", "{\"MQTTType\":\"DD0000\",\"ClassroomID\":\"room3\",\"Operation\":\"start\"}");
        waitFor("the stream playing again", () -> host.platform.streamConnections() == 2);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void at6411TheLiveStreamPlaysAndTheClassroomsPictureClosesAndOpensOverMqtt() throws Exception {
        liveClass(6411);
    }

    @Test
    public void at6288TheLiveStreamPlaysAndTheClassroomsPictureClosesAndOpensOverMqtt() throws Exception {
        liveClass(6288);
    }
}
