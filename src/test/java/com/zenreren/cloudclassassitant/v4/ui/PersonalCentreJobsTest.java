package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.stub.platform.PlatformServer;
import com.zenreren.useraccount.activity.AccountSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.util.StringCodec;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J50–J52: messages, the personal centre and settings, signed in as teacher01 on the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {
    private Application app;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().clear();
        platform = PlatformServer.start();
        new LoginOperate(app);
        FileManager.getInstence().setFileName("cloudclassassitant");
        FileManager.getInstence().resetFile();
        CurrentUser.Token = "";
        new AddressOperater(app).writeAddress(platform.baseUrl());
        LoginOperate login = new LoginOperate(app);
        // as the login screen signs in; the server check then stores the web address
        assertEquals("1", login.loginReWrite(FileManager.getInstence().getAddress(), "teacher01",
                StringCodec.md5Reversed("abc12345"), "abc12345").split(":")[0]);
        ConstDefine.WebUrl = platform.baseUrl();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** The text a settings row shows at its right. */
    private static String rightText(View row) {
        ViewGroup group = (ViewGroup) row;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void j52ClearTheCacheOpenTheAccountSettingsAndLogOut() throws Exception {
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/page.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3000]);
        SettingActivityV4 settings = Robolectric.buildActivity(SettingActivityV4.class).setup().get();
        View cache = settings.findViewById(R.id.setting_item_tv_cache);
        assertEquals("3.00 kB", rightText(cache));

        click(cache);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("0 B", rightText(cache));

        click(settings.findViewById(R.id.setting_item_tv_account));
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSettingActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(platform.baseUrl(), account.getStringExtra("key_base_url"));
        assertEquals(CurrentUser.Token, account.getStringExtra("key_token"));
        assertEquals("teacher01", account.getStringExtra("key_user_id"));
        assertEquals("张老师", account.getStringExtra("key_user_name"));

        String token = CurrentUser.Token;
        JPushInterface.setAlias(app, 1, "teacher01"); // as the main screen leaves it
        click(settings.findViewById(R.id.setting_btn_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        click(confirm.findViewById(R.id.tv_sure));
        assertEquals(LoginActivityV4.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertNull(JPushInterface.alias);
        LoginOperate operate = new LoginOperate(app);
        waitFor("the token's end on the platform", () -> {
            CurrentUser.Token = token;
            return operate.tokenCheck(platform.baseUrl()) == 0;
        });
    }
}
