package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.fragment.ScheduleFragmentV4;
import com.zenreren.cloudclassassitant.v4.ui.MainActivityV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * At start: the app from its launcher. A new install shows the privacy terms; after
 * a login on the login screen the app starts again from its launcher, the stored account logs in,
 * and the version check opens the cloud home screen or, for older classroom software, the connect
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private ClassroomHost host;

    @Before
    public void setUp() throws Exception {
        host = new ClassroomHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws IllegalAccessException {
        host.close();
    }

    @Test
    public void aNewInstallStartsWithThePrivacyTerms() {
        Application app = host.app;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(SecretShowActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginRestartsTheAppFromItsLauncherToTheHomeWithTodaysLessons() throws Exception {
        host.platform.packageVersion(6411);
        MainActivityV4 home = host.home();
        waitFor("today's lessons", () -> lessons(home) != null && lessons(home).getAdapter().getItemCount() > 0);
        // every day of the stand-in's timetable starts with this lesson
        assertEquals("数学", ((TextView) row(lessons(home), 0).findViewById(R.id.tv_schedule_course_name)).getText().toString());

        // the home made anew, as after the process's death: its day pages come back with today's lessons
        MainActivityV4 again = host.recreate(home);
        waitFor("today's lessons again", () -> lessons(again) != null && lessons(again).getAdapter().getItemCount() > 0);
    }

    @Test
    public void classroomSoftwareBefore5411OpensTheConnectScreen() throws Exception {
        host.follow(host.logInAndStart(), ConnectActivity.class); // the seed's version, 5400
        assertEquals(5400, ConstDefine.SERVER_VERSION);
    }

    @Test
    public void aClassroomSoftwareWithoutAVersionSendsTheTeacherBackToTheLogin() throws Exception {
        host.platform.packageVersion(0);
        host.follow(host.logInAndStart(), LoginActivityV4.class);
    }

    /** The list of the day page shown, today's (the pager opens on it). */
    private static RecyclerView lessons(MainActivityV4 home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ScheduleFragmentV4 && page.isResumed()) {
                return page.requireView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }
}
