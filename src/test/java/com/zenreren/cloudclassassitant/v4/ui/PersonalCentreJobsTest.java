package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
import com.zenreren.cloudclassassitant.v4.fragment.LikeFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageFansFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageReplyFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageThumbFragmentV4;
import com.zenreren.themetalk.v5.ReplayDetailActivityV51;
import com.zenreren.stub.platform.PlatformServer;
import com.zenreren.useraccount.activity.AccountSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    /** The text of the view of this id in the row at this position of a list. */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The list of the shown tab of this class, once it holds rows. */
    private static RecyclerView listOf(FragmentActivity screen, Class<? extends Fragment> tab, int id) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the list of " + tab.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.isResumed()) {
                    list[0] = f.requireView().findViewById(id);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    /** The badge that MineActivity binds to its message button. */
    private static View badgeOf(MineActivity mine) {
        return ((ViewGroup) mine.findViewById(R.id.tv_message).getParent()).getChildAt(1);
    }

    @Test
    public void j50TheMessageTabsListTheMessagesAndAReplyOpensItsThread() throws Exception {
        ActivityController<MineActivity> centre = Robolectric.buildActivity(MineActivity.class).setup();
        waitFor("the unread messages' dot", () -> badgeOf(centre.get()).getVisibility() == View.VISIBLE);
        click(centre.get().findViewById(R.id.tv_message));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(centre.get()).getNextStartedActivity()).setup().get();

        RecyclerView replies = listOf(messages, MessageReplyFragmentV4.class, R.id.rv_message);
        assertEquals(2, replies.getAdapter().getItemCount());
        assertEquals("刘小明", rowText(replies, 0, R.id.tv_reply_author));
        assertEquals("评论了你:老师，第三题我没听懂", rowText(replies, 0, R.id.tv_reply_content));
        assertEquals("回复:例题讲得很清楚", rowText(replies, 1, R.id.tv_reply_content));
        assertEquals("这节课的例题请大家再做一遍", rowText(replies, 1, R.id.tv_beMessage_content));
        assertEquals("你在《一次函数》课程中留言:", rowText(replies, 1, R.id.tv_course_name));
        ViewGroup strip = messages.findViewById(R.id.sliding_tab_message);
        click(strip.getChildAt(1));
        RecyclerView thumbs = listOf(messages, MessageThumbFragmentV4.class, R.id.rv_message);
        assertEquals(1, thumbs.getAdapter().getItemCount());
        assertEquals("李老师", rowText(thumbs, 0, R.id.tv_user_name));
        click(strip.getChildAt(2));
        RecyclerView fans = listOf(messages, MessageFansFragmentV4.class, R.id.rv_message);
        assertEquals("刘小明", rowText(fans, 0, R.id.tv_user_name));
        assertEquals("学生", rowText(fans, 0, R.id.stv_user_type));
        assertEquals("王老师", rowText(fans, 1, R.id.tv_user_name));
        assertEquals("互相关注", rowText(fans, 1, R.id.stv_call_follow));
        click(row(fans, 1).findViewById(R.id.stv_call_follow));
        waitFor("the unfollow", () -> "回关".equals(rowText(fans, 1, R.id.stv_call_follow)));
        click(row(fans, 1).findViewById(R.id.stv_call_follow));
        waitFor("the follow back", () -> "互相关注".equals(rowText(fans, 1, R.id.stv_call_follow)));
        waitFor("the follow's notice: its id, type 4, to teachers", () -> platform.pushRequests().size() == 1);
        assertTrue(platform.pushRequests().get(0).matches("F\\w+\\|4\\|2"));

        // the reply opens the thread of the comment it answers
        click(row(replies, 1));
        waitFor("the thread", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent thread = shadowOf(app).getNextStartedActivity();
        assertEquals(ReplayDetailActivityV51.class.getName(), thread.getComponent().getClassName());
        ReplayDetailActivityV51 detail = Robolectric.buildActivity(ReplayDetailActivityV51.class, thread).setup().get();
        assertEquals("这节课的例题请大家再做一遍", ((TextView) detail.findViewById(com.zenreren.themetalk.R.id.tv_comment_content)).getText().toString());
        RecyclerView threadRows = detail.findViewById(com.zenreren.themetalk.R.id.talk_detail_recyclerview);
        waitFor("the thread's reply", () -> threadRows.getAdapter().getItemCount() == 1);

        // the three kinds were read: back in the centre, the dot goes
        long[] asked = {0};
        waitFor("the dot to go", () -> {
            if (System.currentTimeMillis() - asked[0] > 300) {
                asked[0] = System.currentTimeMillis();
                centre.pause().resume();
            }
            return badgeOf(centre.get()).getVisibility() == View.GONE;
        });
    }

    /** The following list, as the centre's 关注 count opens it. */
    private RecyclerView following(MineActivity centre) throws InterruptedException {
        click(centre.findViewById(R.id.tv_attention));
        AttentionFansActivity screen = Robolectric.buildActivity(AttentionFansActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        Fragment tab = screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        waitFor("the following list", () -> list.getAdapter().getItemCount() > 0
                || "暂无数据".contentEquals(((TextView) tab.requireView().findViewById(R.id.tv_empty_text)).getText()));
        return list;
    }

    @Test
    public void j51TheCentreShowsTheCountsAndAFollowFromAHomePageShowsInTheFollowingList() throws Exception {
        MineActivity centre = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView likes = centre.findViewById(R.id.tv_thumb_up);
        waitFor("the counts", () -> likes.getText().toString().endsWith("获赞"));
        assertEquals("1\n获赞", likes.getText().toString());
        assertEquals("1\n关注", ((TextView) centre.findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("2\n粉丝", ((TextView) centre.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("工号:teacher01", ((TextView) centre.findViewById(R.id.tv_job)).getText().toString());
        RecyclerView liked = listOf(centre, LikeFragmentV4.class, R.id.rv_message);
        assertEquals("古诗鉴赏", rowText(liked, 0, R.id.tv_title));

        RecyclerView list = following(centre);
        assertEquals("王老师", rowText(list, 0, R.id.tv_user_name));
        assertEquals("互相关注", rowText(list, 0, R.id.btn_follow));

        // the teacher's home page: unfollow, and the next following list is empty
        click(row(list, 0));
        PersonalHomePageActivityV4 home = Robolectric.buildActivity(PersonalHomePageActivityV4.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView follow = home.findViewById(R.id.follow_button);
        waitFor("the follow state", () -> "已关注".contentEquals(follow.getText()));
        assertEquals("1\n粉丝", ((TextView) home.findViewById(R.id.tv_fans)).getText().toString());
        click(follow);
        waitFor("the unfollow", () -> "+关注".contentEquals(follow.getText()));
        assertEquals(0, following(centre).getAdapter().getItemCount());

        // follow again from the home page: the next following list has the teacher
        click(follow);
        waitFor("the follow", () -> "已关注".contentEquals(follow.getText()));
        RecyclerView again = following(centre);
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
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), aboutIntent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("Version 1.0\n"));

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
