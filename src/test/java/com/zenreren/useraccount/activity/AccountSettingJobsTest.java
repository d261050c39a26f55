package com.zenreren.useraccount.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.sina.weibo.sdk.WeiboApiServer;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.zenreren.cloudclassassitant.wxapi.WXEntryActivity;
import com.zenreren.base.authentication.activities.FindPwdActivity;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.v4.ui.MineActivity;
import com.zenreren.cloudclassassitant.v4.ui.SettingActivityV4;
import com.zenreren.stub.platform.PlatformServer;
import com.zenreren.stub.wechat.WeChatStandIn;
import com.zenreren.useraccount.R;
import com.zenreren.useraccount.bindthird.activitys.BindThirdActivity;
import com.zenreren.useraccount.nopassword.activitys.NonePasswordActivity;
import com.zenreren.useraccount.securitysetting.activities.EmailActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdModifyActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdQueActivity;
import com.zenreren.useraccount.securitysetting.activities.SafeActivity;
import com.zenreren.useraccount.userinfosetting.activities.OperateActivity;
import com.zenreren.useraccount.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.HttpJsonClient;
import app.util.StringCodec;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account settings on the platform stand-in, reached as the teacher reaches them: a
 * login, the start from the launcher, the cloud home's photo (the personal centre), its 设置 and the
 * settings' 账号设置. A next read goes back to the account settings and taps the row again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingJobsTest {
    private ClassroomHost host;
    private PlatformServer platform;
    private Application app;
    private SettingActivityV4 settings;
    private AccountSettingActivity account;

    @Before
    public void setUp() throws Exception {
        host = new ClassroomHost(RuntimeEnvironment.getApplication());
        host.platform.packageVersion(6411);
        platform = host.platform;
        app = host.app;
        MineActivity centre = host.centre();
        click(centre.findViewById(R.id.tv_setting));
        settings = host.follow(centre, SettingActivityV4.class);
        click(settings.findViewById(R.id.setting_item_tv_account));
        account = host.follow(settings, AccountSettingActivity.class);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        host.close();
    }

    /** Login.ashx as the login screen calls it; the token, or null when refused. */
    private String logIn(String account, String password) throws Exception {
        HttpJsonClient client = new HttpJsonClient();
        JSONObject json = client.requestJson(platform.baseUrl() + "UserMgr/Login/API/Login.ashx" + client.buildQuery("Login",
                new String[]{account, StringCodec.md5Reversed(password), "930", "3", "127.0.0.1", "device", "Android 15"}));
        JSONObject data = json.getJSONObject("data");
        return data.getInt("result") == 1 ? data.getString("token") : null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The entry that a wheel draws on its centre line. */
    private static String centreOf(View wheel) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 600, 500);
        String[] centre = new String[1];
        float[] distance = {Float.MAX_VALUE};
        wheel.draw(new Canvas(Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (Math.abs(y - 250) < distance[0]) {
                    distance[0] = Math.abs(y - 250);
                    centre[0] = text;
                }
            }
        });
        return centre[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the account settings and shows the screen it starts. */
    private <T extends Activity> T openFromSettings(int rowId, Class<T> screen) throws InterruptedException {
        account.findViewById(rowId).performClick();
        return host.follow(account, screen);
    }

    private static int rowOf(ListView list, int desc) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            InfoItem item = (InfoItem) list.getAdapter().getItem(i);
            if (item != null && item.getDesc() == desc) {
                return i;
            }
        }
        return -1;
    }

    private static String valueOf(ListView list, int desc) {
        return ((InfoItem) list.getAdapter().getItem(rowOf(list, desc))).getModCon();
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private UserInfoActivity openProfile() throws InterruptedException {
        UserInfoActivity profile = openFromSettings(R.id.index_base_userinfo_set, UserInfoActivity.class);
        ListView list = profile.findViewById(R.id.lv_userinfo_userinfosetting);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return profile;
    }

    @Test
    public void editTheProfileAndTheAvatar() throws Exception {
        UserInfoActivity profile = openProfile();
        ListView list = profile.findViewById(R.id.lv_userinfo_userinfosetting);
        assertEquals("13900000001", valueOf(list, R.string.manager_person_telephone));

        // a field: the telephone row opens the edit screen
        clickRow(list, rowOf(list, R.string.manager_person_telephone));
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        OperateActivity operate = Robolectric.buildActivity(OperateActivity.class, edit.intent).setup().get();
        type(operate.getWindow().getDecorView(), R.id.editText, "13812345678");
        operate.findViewById(R.id.tvFinish).performClick();
        waitFor(operate::isFinishing);
        assertEquals("联系电话修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(profile).receiveResult(edit.intent, shadowOf(operate).getResultCode(), shadowOf(operate).getResultIntent());
        assertEquals("13812345678", valueOf(list, R.string.manager_person_telephone));

        // the avatar: gallery -> crop -> upload
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        clickRow(list, rowOf(list, R.string.manager_person_head));
        Dialog picDialog = ShadowDialog.getLatestDialog();
        picDialog.findViewById(R.id.tvPicChoose).performClick();
        waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null); // the crop starts after 1 s
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(Environment.getExternalStorageDirectory(), "zenreren/manager/head/temp");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitForToast("修改成功");

        // the next read shows both changes, and the uploaded photo is served
        host.back();
        UserInfoActivity again = openProfile();
        ListView listAgain = again.findViewById(R.id.lv_userinfo_userinfosetting);
        assertEquals("13812345678", valueOf(listAgain, R.string.manager_person_telephone));
        String photo = valueOf(listAgain, R.string.manager_person_head);
        assertEquals(platform.baseUrl() + "UserMgr/UserInfo/Photo/teacher01_1.jpg", photo);
        HttpURLConnection connection = (HttpURLConnection) new URL(photo).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/jpeg", connection.getContentType());
        connection.disconnect();
    }

    @Test
    public void changeThePassword() throws Exception {
        PwdModifyActivity screen = openFromSettings(R.id.index_login_password_set, PwdModifyActivity.class);
        type(screen.getWindow().getDecorView(), R.id.pwdOld, "abc12345");
        type(screen.getWindow().getDecorView(), R.id.pwdNew, "xyz67890");
        type(screen.getWindow().getDecorView(), R.id.pwdAffaim, "xyz67890");
        screen.findViewById(R.id.tvFinish).performClick();
        waitFor(screen::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // the platform keeps it: the new password logs in, the old one no more
        assertNotNull(logIn("teacher01", "xyz67890"));
        assertNull(logIn("teacher01", "abc12345"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedOnScreen() throws Exception {
        PwdModifyActivity screen = openFromSettings(R.id.index_login_password_set, PwdModifyActivity.class);
        type(screen.getWindow().getDecorView(), R.id.pwdOld, "wrong999");
        type(screen.getWindow().getDecorView(), R.id.pwdNew, "xyz67890");
        type(screen.getWindow().getDecorView(), R.id.pwdAffaim, "xyz67890");
        screen.findViewById(R.id.tvFinish).performClick();
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        assertNotNull(logIn("teacher01", "abc12345"));
        assertNull(logIn("teacher01", "xyz67890"));
    }

    @Test
    public void addASecurityQuestion() throws Exception {
        PwdQueActivity screen = openFromSettings(R.id.index_encrypted_question_set, PwdQueActivity.class);
        LinearLayout questions = screen.findViewById(R.id.llQueList);
        waitFor(() -> questions.getChildCount() == 1);
        assertEquals("您最喜欢的颜色是？", ((TextView) questions.getChildAt(0).findViewById(R.id.tvQueCon)).getText().toString());

        screen.findViewById(R.id.tv_authentication_Right).performClick(); // 添加问题
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.ivChoice).performClick(); // the system questions, on a wheel
        waitFor(() -> ShadowDialog.getLatestDialog() != add);
        Dialog wheelDialog = ShadowDialog.getLatestDialog();
        String shown = centreOf(wheelDialog.findViewById(R.id.pv_manager_safe_dialog_choosequestion));
        wheelDialog.findViewById(R.id.tvSure).performClick(); // 确定 without turning the wheel
        assertEquals(shown, ((EditText) add.findViewById(R.id.etFirst)).getText().toString());
        type(add.getWindow().getDecorView(), R.id.etSecond, "阳光小学");
        type(add.getWindow().getDecorView(), R.id.etVerifyIdentity, "abc12345");
        add.findViewById(R.id.tvSure).performClick();
        waitForToast("添加密保问题成功");
        assertEquals(2, questions.getChildCount());

        // the next read shows it
        host.back();
        PwdQueActivity again = openFromSettings(R.id.index_encrypted_question_set, PwdQueActivity.class);
        LinearLayout questionsAgain = again.findViewById(R.id.llQueList);
        waitFor(() -> questionsAgain.getChildCount() == 2);
        assertEquals(shown, ((TextView) questionsAgain.getChildAt(1).findViewById(R.id.tvQueCon)).getText().toString());

        // a password reset asks it too: logged out from the settings, 忘记密码 on the login screen, the account, the question chosen and answered
        host.back();
        host.back();
        click(settings.findViewById(R.id.setting_btn_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        LoginActivityV4 login = host.follow(settings, LoginActivityV4.class);
        login.findViewById(R.id.pwdFindText).performClick();
        FindPwdActivity reset = host.follow(login, FindPwdActivity.class);
        type(reset.getWindow().getDecorView(), R.id.et_authentication__dialog_Account, "teacher01");
        reset.findViewById(R.id.btnNext).performClick();
        waitFor(() -> reset.findViewById(R.id.rlQue) != null);
        reset.findViewById(R.id.rlQue).performClick();
        TextView offered = (TextView) ((LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1);
        assertEquals(shown, offered.getText().toString());
        offered.performClick();
        type(reset.getWindow().getDecorView(), R.id.etAnswer, "阳光小学");
        reset.findViewById(R.id.btnNext).performClick();
        waitFor(() -> reset.findViewById(R.id.etNewPwd) != null);
        assertNotNull(reset.findViewById(R.id.etNewPwd));
    }

    @Test
    public void changeTheSecurityEmailFromAccountSecurity() throws Exception {
        SafeActivity safe = openFromSettings(R.id.index_account_safe_set, SafeActivity.class);
        waitFor(() -> text(safe, R.id.tvEmail).length() > 0);
        assertEquals("zha****@example.com", text(safe, R.id.tvEmail));
        assertEquals(app.getString(R.string.manager_safe_originalpassword), text(safe, R.id.tHint));

        safe.findViewById(R.id.llEmail).performClick();
        ShadowActivity.IntentForResult started = shadowOf(safe).getNextStartedActivityForResult();
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class, started.intent).setup().get();
        type(email.getWindow().getDecorView(), R.id.etOldEmail, "zhang@example.com");
        type(email.getWindow().getDecorView(), R.id.etNewEmail, "teacher@school.cn");
        email.findViewById(R.id.tvFinish).performClick();
        waitFor(email::isFinishing);
        assertEquals("设置安全邮箱成功", ShadowToast.getTextOfLatestToast());

        // back on the security screen, which reads it again
        shadowOf(safe).receiveResult(started.intent, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
        waitFor(() -> text(safe, R.id.tvEmail).startsWith("tea"));
        assertEquals("tea****@school.cn", text(safe, R.id.tvEmail));
    }

    private static TextView rowText(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void bindAndUnbindQq() throws Exception {
        BindThirdActivity screen = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
        RecyclerView list = screen.findViewById(R.id.third_recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("绑定", rowText(list, 1, R.id.tv_third_state).getText().toString());

        // QQ's sign-in answers the activity its SDK starts
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Tencent.ACTION_LOGIN, signIn.intent.getAction());
        JSONObject answer = new JSONObject().put("access_token", "qq-token").put("expires_in", "7776000")
                .put("openid", "qq-open-7").put("nickname", "张老师QQ").put("figureurl", "")
                .put("figureurl_qq_1", "http://127.0.0.1/qq.png");
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));
        waitFor(() -> "张老师QQ".contentEquals(rowText(list, 1, R.id.tv_third_nick_name).getText()));
        assertEquals("解除绑定", rowText(list, 1, R.id.tv_third_state).getText().toString());

        // the next read shows the binding; unbinding it there clears it
        host.back();
        BindThirdActivity again = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
        RecyclerView listAgain = again.findViewById(R.id.third_recycler);
        waitFor(() -> listAgain.findViewHolderForAdapterPosition(1) != null
                && "张老师QQ".contentEquals(rowText(listAgain, 1, R.id.tv_third_nick_name).getText()));
        assertEquals("张老师QQ", rowText(listAgain, 1, R.id.tv_third_nick_name).getText().toString());
        listAgain.findViewHolderForAdapterPosition(1).itemView.performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        waitFor(() -> "绑定".contentEquals(rowText(listAgain, 1, R.id.tv_third_state).getText()));
        assertEquals("", rowText(listAgain, 1, R.id.tv_third_nick_name).getText().toString());

        host.back();
        BindThirdActivity third = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
        RecyclerView listThird = third.findViewById(R.id.third_recycler);
        waitFor(() -> listThird.findViewHolderForAdapterPosition(1) != null);
        assertEquals("绑定", rowText(listThird, 1, R.id.tv_third_state).getText().toString());
    }

    @Test
    public void bindAndUnbindWeibo() throws Exception {
        WeiboApiServer weibo = WeiboApiServer.start();
        try {
            SPUtils.getInstance().put("WEIBO_API_URL", weibo.baseUrl());
            BindThirdActivity screen = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
            RecyclerView list = screen.findViewById(R.id.third_recycler);
            waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
            assertEquals("绑定", rowText(list, 2, R.id.tv_third_state).getText().toString());

            // Weibo's sign-in answers the activity its SDK starts; the app then asks Weibo's API for the profile
            list.findViewHolderForAdapterPosition(2).itemView.performClick();
            ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(SsoHandler.ACTION_AUTHORIZE, signIn.intent.getAction());
            shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("uid", "5800001").putExtra("access_token", "wb-token").putExtra("expires_in", "157679999")
                    .putExtra("name", "张老师微博").putExtra("profile_image_url", "http://127.0.0.1/wb.png"));
            waitFor(() -> "张老师微博".contentEquals(rowText(list, 2, R.id.tv_third_nick_name).getText()));
            assertEquals("解除绑定", rowText(list, 2, R.id.tv_third_state).getText().toString());

            // the next read shows the binding; unbinding it there clears it
            host.back();
            BindThirdActivity again = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
            RecyclerView listAgain = again.findViewById(R.id.third_recycler);
            waitFor(() -> listAgain.findViewHolderForAdapterPosition(2) != null
                    && "张老师微博".contentEquals(rowText(listAgain, 2, R.id.tv_third_nick_name).getText()));
            assertEquals("张老师微博", rowText(listAgain, 2, R.id.tv_third_nick_name).getText().toString());
            listAgain.findViewHolderForAdapterPosition(2).itemView.performClick();
            androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
            waitFor(() -> "绑定".contentEquals(rowText(listAgain, 2, R.id.tv_third_state).getText()));
            assertEquals("", rowText(listAgain, 2, R.id.tv_third_nick_name).getText().toString());
        } finally {
            weibo.stop();
        }
    }

    @Test
    public void bindWeChat() throws Exception {
        WeChatStandIn weChat = WeChatStandIn.start();
        try {
            SPUtils.getInstance().put("WEIXIN_API_URL", weChat.baseUrl());
            // the WeChat app is installed, signed as the SDK expects
            Application app = RuntimeEnvironment.getApplication();
            java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            PackageInfo weChatApp = new PackageInfo();
            weChatApp.packageName = "com.tencent.mm";
            weChatApp.signatures = new Signature[]{new Signature((String) signature.get(null))};
            shadowOf(app.getPackageManager()).installPackage(weChatApp);

            BindThirdActivity screen = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
            RecyclerView list = screen.findViewById(R.id.third_recycler);
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();

            // WeChat gets the sign-in request, the user confirms, WeChat answers the app's WXEntryActivity
            Intent request = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", request.getComponent().getPackageName());
            weChat.confirmSignIn(app, request, "wx-open-3", "张老师微信", "http://127.0.0.1/wx.png");
            WXEntryActivity entry = host.follow(screen, WXEntryActivity.class);
            waitFor(entry::isFinishing);
            Intent back = shadowOf(entry).getNextStartedActivity();
            assertEquals(BindThirdActivity.class.getName(), back.getComponent().getClassName());
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(screen, back); // brought to the top again
            host.back();
            waitFor(() -> "张老师微信".contentEquals(rowText(list, 0, R.id.tv_third_nick_name).getText()));
            assertEquals("解除绑定", rowText(list, 0, R.id.tv_third_state).getText().toString());

            host.back();
            BindThirdActivity again = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
            RecyclerView listAgain = again.findViewById(R.id.third_recycler);
            waitFor(() -> listAgain.findViewHolderForAdapterPosition(0) != null
                    && "张老师微信".contentEquals(rowText(listAgain, 0, R.id.tv_third_nick_name).getText()));
        } finally {
            weChat.stop();
        }
    }

    @Test
    public void weChatBindingWithoutWeChatInstalledIsRefusedOnScreen() throws Exception {
        BindThirdActivity screen = openFromSettings(R.id.index_bind_tripartite_account_set, BindThirdActivity.class);
        RecyclerView list = screen.findViewById(R.id.third_recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForToast("您尚未安装微信客户端，无法使用微信绑定功能");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("绑定", rowText(list, 0, R.id.tv_third_state).getText().toString());
    }

    @Test
    public void bindThisDeviceAndUnbindAnother() throws Exception {
        NonePasswordActivity screen = openFromSettings(R.id.index_no_password_set, NonePasswordActivity.class);
        RecyclerView others = screen.findViewById(R.id.recyler_no_current_device);
        waitFor(() -> others.findViewHolderForAdapterPosition(0) != null);
        assertEquals("暂未绑定", text(screen, R.id.tv_current_device_name));
        assertEquals("教室平板", rowText(others, 0, R.id.tv_device_name).getText().toString());

        screen.findViewById(R.id.tv_bind_current_device).performClick(); // 绑定本机
        waitForToast("设备绑定成功！");
        assertEquals(Build.MODEL, text(screen, R.id.tv_current_device_name));
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unbind_account).performClick();
        waitForToast("解绑成功！");
        assertEquals(View.GONE, screen.findViewById(R.id.ll_other_device).getVisibility());

        // the next read: this device bound, the other one gone
        host.back();
        NonePasswordActivity again = openFromSettings(R.id.index_no_password_set, NonePasswordActivity.class);
        waitFor(() -> Build.MODEL.equals(text(again, R.id.tv_current_device_name)));
        assertEquals("解除绑定", text(again, R.id.tv_bind_current_device));
        assertEquals(View.GONE, again.findViewById(R.id.ll_other_device).getVisibility());
    }

    @Test
    public void viewAnotherUsersProfile() throws Exception {
        // nothing in the app starts this screen (README: as -Dstart opens it); it reads the token the other screens got
        Personalset.token = CurrentUser.Token;
        Intent intent = new Intent(app, OtherUserInfoActivity.class)
                .putExtra(OtherUserInfoActivity.FLAG_USERID, "teacher02")
                .putExtra("address", platform.baseUrl());
        OtherUserInfoActivity screen = Robolectric.buildActivity(OtherUserInfoActivity.class, intent).setup().get();
        waitFor(() -> text(screen, R.id.tv_accountset_otheruserinfo_name).length() > 0);
        assertEquals("李老师", text(screen, R.id.tv_accountset_otheruserinfo_name));
        assertEquals("teacher02", text(screen, R.id.tv_accountset_otheruserinfoID));
        assertEquals("语文教研组", text(screen, R.id.tv_accountset_otheruserinfoClassName));
        ListView list = screen.findViewById(R.id.lv_otherperson_info);
        assertEquals("读书使人进步", valueOf(list, R.string.manager_person_sign));
        assertEquals("13900000002", valueOf(list, R.string.manager_person_telephone));
    }
}
