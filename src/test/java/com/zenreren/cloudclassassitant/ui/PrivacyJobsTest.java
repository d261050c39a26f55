package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy dialog at first start (accept, refuse) and the two agreements it and the about screen open. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobsTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
        JPushInterface.initialized = false;
    }

    private static void click(android.view.View view) {
        view.performClick();
        // ButterKnife's debounced clicks are enabled again on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean accepted() {
        return SPUtils.getInstance().getBoolean(ConstDefine.ALERT_PROTECT_SELF, false);
    }

    /** Starts the activity the given one asked for, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static ClickableSpan[] links(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    private static String linked(TextView view, ClickableSpan span) {
        Spanned text = (Spanned) view.getText();
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private static String asset(Activity activity, String url) throws Exception {
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream in = activity.getAssets().open(url.substring(prefix.length()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The terms screen shows its title and the text of the asset it loads. */
    private static void assertTermsShown(UserSecretProtocolActivity terms) {
        assertEquals("用户服务协议", ((TextView) terms.findViewById(R.id.tvAboutTitle)).getText().toString());
        String shown = ((TextView) terms.findViewById(R.id.tvProtocolContent)).getText().toString();
        assertTrue(shown, shown.contains("云课堂助手的用户服务协议"));
    }

    /** The privacy screen loads the bundled page, which holds the privacy policy. */
    private static void assertPrivacyShown(SecretProtocolActivity privacy) throws Exception {
        WebView web = privacy.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(asset(privacy, url).contains("云课堂助手的隐私保护协议"));
    }

    @Test
    public void acceptTheTermsThenGoOnToLogin() {
        SecretShowActivity screen = Robolectric.buildActivity(SecretShowActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.dialog_ok));
        assertFalse(dialog.isShowing());
        assertTrue(accepted());
        assertTrue(JPushInterface.initialized);

        click(screen.findViewById(R.id.tv_login));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivityV4.class.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refuseTheTermsThenLoginStaysClosedAndBackLeaves() {
        SecretShowActivity screen = Robolectric.buildActivity(SecretShowActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        click(dialog.findViewById(R.id.dialog_cancel));
        assertFalse(dialog.isShowing());
        assertFalse(accepted());
        assertFalse(JPushInterface.initialized);

        // without the flag the login button asks again instead of opening login
        click(screen.findViewById(R.id.tv_login));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.dialog_cancel));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertFalse(accepted());
        assertFalse(JPushInterface.initialized);
    }

    @Test
    public void readBothAgreementsFromThePrivacyDialog() throws Exception {
        SecretShowActivity screen = Robolectric.buildActivity(SecretShowActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        ClickableSpan[] links = links(message);
        assertEquals(2, links.length);
        assertEquals("《用户服务协议》", linked(message, links[0]));
        assertEquals("《隐私保护协议》", linked(message, links[1]));

        links[0].onClick(message);
        assertTermsShown(follow(screen, UserSecretProtocolActivity.class));
        links[1].onClick(message);
        assertPrivacyShown(follow(screen, SecretProtocolActivity.class));
        // reading is not accepting
        assertFalse(accepted());
    }

    @Test
    public void readBothAgreementsFromAbout() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_about_return)).getText().toString());

        click(about.findViewById(R.id.stv_user_protocol));
        assertTermsShown(follow(about, UserSecretProtocolActivity.class));

        // the link line under the rows: its second link opens the privacy policy
        TextView line = about.findViewById(R.id.tv_secretPotorol);
        ClickableSpan[] links = links(line);
        assertEquals("用户服务协议", linked(line, links[0]));
        assertEquals("隐私保护协议", linked(line, links[1]));
        links[1].onClick(line);
        assertPrivacyShown(follow(about, SecretProtocolActivity.class));
    }
}
