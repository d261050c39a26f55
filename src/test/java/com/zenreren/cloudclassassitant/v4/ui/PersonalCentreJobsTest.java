package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.ui.AboutActivity;
import com.zenreren.cloudclassassitant.v4.fragment.MessageFansFragmentV4;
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
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J50–J52: messages, the personal centre and settings, signed in as teacher01 on the platform
 * stand-in. Until MicroCoursePlayActivity is in (the reply, like and course rows open it), the
 * message screen and the centre are out: a plain activity hosts the followers' tab, and the
 * following list opens as the centre's count opens it.
 */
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

    /** The text of the view of this id in the row at this position of a list. */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void j50TheFollowersTabListsTheNewFollowersAndAFollowBackIsPushed() throws Exception {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        Fragment tab = new MessageFansFragmentV4();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView fans = tab.requireView().findViewById(R.id.rv_message);
        waitFor("the followers", () -> fans.getAdapter().getItemCount() == 2);
        assertEquals("刘小明", rowText(fans, 0, R.id.tv_user_name));
        assertEquals("学生", rowText(fans, 0, R.id.stv_user_type));
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.stv_call_follow).getVisibility());
        assertEquals("王老师", rowText(fans, 1, R.id.tv_user_name));
        assertEquals("互相关注", rowText(fans, 1, R.id.stv_call_follow));

        click(row(fans, 1).findViewById(R.id.stv_call_follow));
        waitFor("the unfollow", () -> "回关".equals(rowText(fans, 1, R.id.stv_call_follow)));
        click(row(fans, 1).findViewById(R.id.stv_call_follow));
        waitFor("the follow back", () -> "互相关注".equals(rowText(fans, 1, R.id.stv_call_follow)));
        // the follow's notice: its id, type 4, to teachers
        waitFor("the notice", () -> platform.pushRequests().size() == 1);
        assertTrue(platform.pushRequests().get(0).matches("F\\w+\\|4\\|2"));
    }

    /** The following list, as the centre's 关注 count opens it. */
    private RecyclerView following() throws InterruptedException {
        Activity centre = Robolectric.setupActivity(AppCompatActivity.class);
        AttentionFansActivity.start(centre, 1);
        AttentionFansActivity screen = Robolectric.buildActivity(AttentionFansActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        View tab = screen.getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor("the following list", () -> list.getAdapter().getItemCount() > 0
                || "暂无数据".contentEquals(((TextView) tab.findViewById(R.id.tv_empty_text)).getText()));
        return list;
    }

    @Test
    public void j51AFollowFromATeachersHomePageShowsInTheNextFollowingListAndAnUnfollowRemovesIt() throws Exception {
        RecyclerView list = following();
        assertEquals("王老师", rowText(list, 0, R.id.tv_user_name));
        assertEquals("互相关注", rowText(list, 0, R.id.btn_follow));

        // the teacher's home page: the teacher's counts; unfollow, and the next following list is empty
        click(row(list, 0));
        PersonalHomePageActivityV4 home = Robolectric.buildActivity(PersonalHomePageActivityV4.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView follow = home.findViewById(R.id.follow_button);
        waitFor("the follow state", () -> "已关注".contentEquals(follow.getText()));
        assertEquals("1\n粉丝", ((TextView) home.findViewById(R.id.tv_fans)).getText().toString());
        click(follow);
        waitFor("the unfollow", () -> "+关注".contentEquals(follow.getText()));
        assertEquals(0, following().getAdapter().getItemCount());

        // follow again from the home page: the next following list has the teacher
        click(follow);
        waitFor("the follow", () -> "已关注".contentEquals(follow.getText()));
        RecyclerView again = following();
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals("王老师", rowText(again, 0, R.id.tv_user_name));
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

        click(settings.findViewById(R.id.setting_item_tv_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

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
