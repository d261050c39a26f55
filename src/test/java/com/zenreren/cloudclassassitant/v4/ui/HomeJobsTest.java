package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.service.TokenService;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.inWindows;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule, the resources, the tasks and the data analysis from the cloud home screen, reached as the teacher reaches it: a login, the
 * app's start from its launcher and the version check (the classroom software at 6411).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String NOT_BOUGHT = "尚未购买该功能,请联系管理员！";
    private ClassroomHost host;

    @Before
    public void setUp() throws Exception {
        host = new ClassroomHost(RuntimeEnvironment.getApplication());
        host.platform.packageVersion(6411);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        host.close();
    }

    @Test
    public void theConnectPopupsPairingKeyOpensTheClassroomScreen() throws Exception {
        host.mqtt();
        MainActivityV4 home = host.home();
        click(home.findViewById(R.id.home_icon6));
        waitFor("the connect popup", () -> inWindows(home, R.id.tv_second_action) != null);
        click(inWindows(home, R.id.tv_second_action));
        waitFor("the pairing key's dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etinput) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etinput)).setText(host.pc.pairKey());
        click(dialog.findViewById(R.id.ivConfirm));
        host.follow(home, CollegeMainActivityV4.class);
        assertTrue(host.pc.mqttOperations().stream().anyMatch(o -> o.endsWith("|3|" + host.pc.pairKey())));
    }

    @Test
    public void aTokenFoundInvalidLogsOutToTheLoginScreen() throws Exception {
        MainActivityV4 home = host.home();
        // the session ends elsewhere; the token check of the service the login started finds it
        get(host.platform.baseUrl() + "UserMgr/Login/API/Login.ashx?method=Logout&token=" + CurrentUser.Token);
        ServiceController<TokenService> check = Robolectric.buildService(TokenService.class).create();
        host.follow(home, LoginActivityV4.class);
        check.destroy();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theTilesOpenTheCoursesMicroCoursesMessagesAndTheCentre() throws Exception {
        MainActivityV4 home = host.home();
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.home_icon2, ExcellentCourseHomeActivity.class);
        tiles.put(R.id.home_icon4, MicroCourseRecordActivity.class);
        tiles.put(R.id.iv_open_class_teacher_avatar, MineActivity.class);
        tiles.put(R.id.home_title_text, MineActivity.class);
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            click(home.findViewById(tile.getKey()));
            assertEquals(tile.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // the messages icon, under its unread badge
        View messages = home.findViewById(R.id.home_second_image);
        touch(messages, MotionEvent.ACTION_DOWN, messages.getWidth() / 2f, messages.getHeight() / 2f);
        touch(messages, MotionEvent.ACTION_UP, messages.getWidth() / 2f, messages.getHeight() / 2f);
        waitFor("the messages", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(MessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResourceLibraryOpensOnceTheSchoolHasBoughtIt() throws Exception {
        WebView page = buy("300", R.id.home_icon5, ResourceLibraryActivity.class).findViewById(R.id.webView);
        assertTrue(opens(page, "300/h5/"));
    }

    @Test
    public void homeworkOpensOnceTheSchoolHasBoughtTheResourceLibrary() throws Exception {
        WebView page = buy("300", R.id.home_icon3, HomeWorkActivity.class).findViewById(R.id.web_view);
        assertTrue(opens(page, "300/h5/index.html"));
    }

    @Test
    public void theClassDataAnalysisOpensOnceTheSchoolHasBoughtIt() throws Exception {
        WebView page = buy("E33", R.id.home_icon1, CourseDataAnalysisActivity.class).findViewById(R.id.wv_course_data_analysis);
        assertTrue(opens(page, "E33/web_app/index.html"));
    }

    /**
     * The tile says "not purchased" while the school has not bought the sub-system; once it has,
     * the app's next start lists it and the tile opens its screen.
     */
    private <A extends Activity> A buy(String system, int tile, Class<A> screen) throws Exception {
        MainActivityV4 home = host.home();
        click(home.findViewById(tile));
        waitFor("the refusal", () -> toastSays(NOT_BOUGHT));
        assertNull(shadowOf(home).peekNextStartedActivity());
        // the tile of the class data analysis marks it as not bought once the sub-systems are read
        waitFor("the not-bought mark", () -> (tile == R.id.home_icon1) == home.findViewById(tile).findViewById(R.id.tv_not_buy).isShown());

        host.platform.buySubSystem(system);
        MainActivityV4 next = host.follow(host.restart(), MainActivityV4.class);
        waitFor("the sub-system's address", () -> {
            click(next.findViewById(tile));
            return shadowOf(next).peekNextStartedActivity() != null;
        });
        assertFalse(next.findViewById(tile).findViewById(R.id.tv_not_buy).isShown());
        return host.follow(next, screen);
    }

    /** The page loads its address below the sub-system's, where the stand-in serves it. */
    private boolean opens(WebView page, String below) throws Exception {
        waitFor("the page", () -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        return url.startsWith(host.platform.baseUrl() + below) && get(url).contains("<html>");
    }

    private static String get(String address) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** blankj's toasts show their text in a view of their own. */
    private static boolean toastSays(String text) {
        if (ShadowToast.getLatestToast() == null) {
            return false;
        }
        ArrayList<View> found = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
