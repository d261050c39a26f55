package com.zenreren.base.authentication.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.activities.register.PrimaryTeaStuActivity;
import com.zenreren.base.authentication.activities.register.UniversityTeaStuActivity;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.view.LoadingDialog;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.stub.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.StringCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenreren.base.authentication.activities.ScreenWaits.layOut;
import static com.zenreren.base.authentication.activities.ScreenWaits.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering from the login screen (primary-school teacher, university student) and
 * then logging in with the new account; finding a forgotten password by security question.
 * All against the platform stand-in, from the login screen as a new install reaches it
 * (ClassroomHost.loginScreen: the launcher, the privacy terms accepted, 登录).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndFindPasswordJobsTest {
    private PlatformServer platform;
    private Application application;
    private LoginActivityV4 login;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        platform = ScreenWaits.startOnPlatform(application);
        login = ClassroomHost.loginScreen(application);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    // ---------- registering

    @Test
    public void registerAPrimarySchoolTeacherThenLogIn() throws Exception {
        PrimaryTeaStuActivity screen = open(R.id.registerText, PrimaryTeaStuActivity.class);
        waitFor("the school list", RegisterAndFindPasswordJobsTest::loaded);
        screen.findViewById(R.id.ll_school).performClick();
        pick("阳光实验中学");
        assertEquals("阳光实验中学", text(screen, R.id.tv_school));
        RecyclerView subjects = screen.findViewById(R.id.recycler_subject);
        waitFor("the subjects", () -> subjects.getAdapter().getItemCount() > 0);
        // the first entry of the list ("全部") is not offered
        assertEquals(3, subjects.getAdapter().getItemCount());
        layOut(subjects);
        View maths = subjects.getChildAt(0).findViewById(R.id.rb_subject);
        assertEquals("数学", ((TextView) maths).getText().toString());
        maths.performClick();

        fillInAndRegister(screen, "t_li01", "李老师", "pass1234");
        waitFor("the sign-up", screen::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

        logIn("t_li01", "pass1234");
        assertEquals("李老师", CurrentUser.UserName);
        assertEquals("S2-Maths", CurrentUser.SubjectIDs);
    }

    @Test
    public void leavingBeforeTheSignUpIsAnsweredIsNoCrash() throws Exception {
        login.findViewById(R.id.registerText).performClick();
        ActivityController<PrimaryTeaStuActivity> leaving = Robolectric.buildActivity(PrimaryTeaStuActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        PrimaryTeaStuActivity screen = leaving.get();
        waitFor("the school list", RegisterAndFindPasswordJobsTest::loaded);
        screen.findViewById(R.id.ll_school).performClick();
        pick("阳光实验中学");
        RecyclerView subjects = screen.findViewById(R.id.recycler_subject);
        waitFor("the subjects", () -> subjects.getAdapter().getItemCount() > 0);
        layOut(subjects);
        subjects.getChildAt(0).findViewById(R.id.rb_subject).performClick();

        // what would end the app on a device
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            fillInAndRegister(screen, "t_zhao01", "赵老师", "pass1234");
            leaving.pause().stop().destroy(); // before the answer comes
            long end = System.currentTimeMillis() + 3_000;
            while (crashes.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(device);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void registerAUniversityStudentThenLogIn() throws Exception {
        UniversityTeaStuActivity screen = open(R.id.univRegisterText, UniversityTeaStuActivity.class);
        screen.findViewById(R.id.tv_student).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the one university is taken without a choice; its colleges are offered once loaded
        waitFor("the college picker", () -> {
            visibleView(screen, R.id.ll_college).performClick();
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof LoadingDialog) && latest != null && latest.isShowing();
        });
        assertEquals(View.GONE, visibleView(screen, R.id.ll_school).getVisibility());
        pick("理学院");
        visibleView(screen, R.id.ll_major).performClick();
        pick("数学与应用数学");
        visibleView(screen, R.id.ll_grade).performClick();
        pick("2024级");
        visibleView(screen, R.id.ll_class).performClick();
        pick("数学2024级1班");

        fillInAndRegister(screen, "s_wang01", "王同学", "study2024");
        waitFor("the sign-up", screen::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

        logIn("s_wang01", "study2024");
        assertEquals("王同学", CurrentUser.UserName);
        assertEquals("U-M01-2024", CurrentUser.GradeID);
    }

    // ---------- finding a forgotten password

    @Test
    public void rightAnswerSetsTheNewPasswordThatThenLogsIn() throws Exception {
        FindPwdActivity screen = answerTheSecurityQuestion("蓝色");
        waitFor("the new password step", () -> screen.findViewById(R.id.etNewPwd) != null);
        type(screen, R.id.etNewPwd, "newpass88");
        type(screen, R.id.etConfirmPwd, "newpass88");
        screen.findViewById(R.id.btnFinish).performClick();
        waitFor("the reset", screen::isFinishing);
        assertEquals(application.getString(R.string.authentication_login_find_resetpwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        LoginOperate operate = new LoginOperate(application);
        // the old password no longer logs in (3: wrong password), the new one does
        assertEquals("3", operate.loginReWrite(platform.baseUrl(), "teacher01", StringCodec.md5Reversed("abc12345"), "abc12345").split(":")[0]);
        logIn("teacher01", "newpass88");
        assertEquals("张老师", CurrentUser.UserName);
    }

    @Test
    public void wrongAnswerIsRefusedOnScreen() throws Exception {
        FindPwdActivity screen = answerTheSecurityQuestion("别的城市");
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(application.getString(R.string.authentication_login_find_answer_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(screen.findViewById(R.id.etNewPwd));
        assertNotNull(screen.findViewById(R.id.etAnswer));
    }

    /** From the login screen's 忘记密码: the account, its question, then the answer given. */
    private FindPwdActivity answerTheSecurityQuestion(String answer) throws InterruptedException {
        FindPwdActivity screen = open(R.id.pwdFindText, FindPwdActivity.class);
        type(screen, R.id.et_authentication__dialog_Account, "teacher01");
        screen.findViewById(R.id.btnNext).performClick();
        waitFor("the security question", () -> screen.findViewById(R.id.tvQue) != null);
        assertEquals("您最喜欢的颜色是？", text(screen, R.id.tvQue));
        type(screen, R.id.etAnswer, answer);
        ShadowToast.reset();
        screen.findViewById(R.id.btnNext).performClick();
        return screen;
    }

    // ---------- helpers

    /** Clicks the login screen's link and starts the screen it opens. */
    private <T extends Activity> T open(int link, Class<T> type) {
        login.findViewById(link).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Account, name, password twice and the code the picture shows, then 注册 (男 stays checked). */
    private static void fillInAndRegister(Activity screen, String account, String name, String password) {
        type(screen, R.id.et_student_id, account);
        type(screen, R.id.et_student_name, name);
        type(screen, R.id.et_student_password, password);
        type(screen, R.id.et_student_sure_password, password);
        String shown = ReflectionHelpers.getField(visibleView(screen, R.id.verify_code_view), "code");
        type(screen, R.id.et_input_vertify, shown);
        ShadowToast.reset();
        visibleView(screen, R.id.btn_register).performClick();
    }

    private void logIn(String account, String password) throws InterruptedException {
        type(login, R.id.userNameText, account);
        type(login, R.id.passwordText, password);
        ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("the login", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        assertTrue("login refused: " + ShadowToast.getTextOfLatestToast(), login.isFinishing());
    }

    /** In the open picker, turns the wheel to item and presses 确定. */
    private static void pick(String item) {
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(item);
        assertTrue(item + " not offered", index >= 0);
        wheel.setValue(index);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertFalse(picker.isShowing());
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the shown tab (both tabs' fragments use the same ids). */
    private static View visibleView(Activity screen, int id) {
        ViewGroup tabs = screen.findViewById(R.id.frame_layout);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE && tabs.getChildAt(i).findViewById(id) != null) {
                return tabs.getChildAt(i).findViewById(id);
            }
        }
        return screen.findViewById(id);
    }

    /** No request of the screen is under way (its loading dialog is closed). */
    private static boolean loaded() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return !(latest instanceof LoadingDialog) || !latest.isShowing();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) visibleView(activity, id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
