package com.zenreren.base.authentication.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.stub.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zenreren.base.authentication.activities.ScreenWaits.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in against the platform stand-in. The login screen is reached as a new install
 * reaches it (ClassroomHost.loginScreen: the launcher, the privacy terms accepted, 登录); nothing in
 * the app starts the login dialog or the binding screen, which open as -Dstart opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private PlatformServer platform;
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        platform = ScreenWaits.startOnPlatform(application);
    }

    @After
    public void tearDown() {
        platform.stop();
    }


    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivityV4 logIn(String account, String password) throws InterruptedException {
        LoginActivityV4 screen = ClassroomHost.loginScreen(application);
        type(screen, R.id.userNameText, account);
        type(screen, R.id.passwordText, password);
        screen.findViewById(R.id.btnLogin).performClick();
        waitFor("the login answer", () -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void logInWithAccountAndPasswordThenReLoginFromTheStoredAccount() throws Exception {
        LoginActivityV4 screen = logIn("teacher01", "abc12345");
        assertTrue(screen.isFinishing());
        assertEquals("张老师", CurrentUser.UserName);
        String token = CurrentUser.Token;
        LoginOperate operate = new LoginOperate(application);
        assertEquals(1, operate.tokenCheck(platform.baseUrl()));

        // at the next start, with the stored token expired, the stored account logs in again
        CurrentUser.Token = "expired";
        assertTrue(FileManager.getInstence().write());
        assertEquals(1, operate.reLogin());
        assertFalse(CurrentUser.Token.equals("expired") || CurrentUser.Token.equals(token));
        assertEquals(1, operate.tokenCheck(platform.baseUrl()));
    }

    @Test
    public void aWrongPasswordIsRefusedOnScreen() throws Exception {
        LoginActivityV4 screen = logIn("teacher01", "wrong999");
        assertFalse(screen.isFinishing());
        assertEquals(application.getString(R.string.authentication_login_fail_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", CurrentUser.Token);
    }

    @Test
    public void tokenExpiryDialogLogsInAndTellsTheCaller() throws Exception {
        // nothing in the app calls openLoginDialog; a screen of the test's calls it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loggedIn = {false};
        new LoginOperate(host).openLoginDialog(() -> loggedIn[0] = true, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginDialogActivity.class.getName(), started.getComponent().getClassName());

        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, started).setup().get();
        type(dialog, R.id.userNameText, "teacher01");
        type(dialog, R.id.passwordText, "abc12345");
        dialog.findViewById(R.id.btnLogin).performClick();
        waitFor("the LoginBack", () -> loggedIn[0]);
        assertTrue(loggedIn[0]);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void bindAThirdPartyIdThenLogInWithIt() throws Exception {
        // nothing in the app starts this screen (the login screen's third-party icons have no action)
        Intent intent = new Intent(application, LoginThirdActivity.class)
                .putExtra("platType", "QQ").putExtra("openId", "qq-open-1")
                .putExtra("nick", "Zhang").putExtra("photo", "");
        LoginThirdActivity screen = Robolectric.buildActivity(LoginThirdActivity.class, intent).setup().get();
        type(screen, R.id.et_authentication__dialog_Account, "teacher01");
        type(screen, R.id.et_authentication_Pwd, "abc12345");
        screen.findViewById(R.id.tv_authentication_Binding).performClick();
        waitFor("the binding", screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertNotNull(result);
        assertEquals("qq-open-1", result.getStringExtra("openId"));

        LoginOperate operate = new LoginOperate(application);
        assertEquals(1, operate.loginThird(platform.baseUrl(), "qq-open-1", "QQ", String.valueOf(System.currentTimeMillis())));
        assertEquals(1, operate.tokenCheck(platform.baseUrl()));
    }
}
