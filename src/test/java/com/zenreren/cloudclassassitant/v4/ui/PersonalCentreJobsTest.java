package com.zenreren.cloudclassassitant.v4.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.AboutActivity;
import com.zenreren.cloudclassassitant.util.DataCleanManager;
import com.zenreren.cloudclassassitant.v4.fragment.LikeFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageFansFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageReplyFragmentV4;
import com.zenreren.cloudclassassitant.v4.fragment.MessageThumbFragmentV4;
import com.zenreren.themetalk.v5.ReplayDetailActivityV51;
import com.zenreren.useraccount.activity.AccountSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Messages, the personal centre and settings on the platform stand-in, reached as the
 * teacher reaches them: a login, the start from the launcher, the cloud home's photo or name (the
 * centre, whose 设置 opens the settings) and its bell (the messages).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {
    private ClassroomHost host;

    @Before
    public void setUp() throws Exception {
        host = new ClassroomHost(RuntimeEnvironment.getApplication());
        host.platform.packageVersion(6288); // before 6411, whose reply opens the 5.2.2 thread
    }

    @After
    public void tearDown() throws IllegalAccessException {
        host.close();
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
    public void theMessageTabsListTheMessagesAndAReplyOpensItsThread() throws Exception {
        MainActivityV4 home = host.home();
        click(home.findViewById(R.id.iv_open_class_teacher_avatar));
        MineActivity centre = host.follow(home, MineActivity.class);
        waitFor("the unread messages' dot", () -> badgeOf(centre).getVisibility() == View.VISIBLE);
        host.back();
        // the home's bell, under its unread badge
        View bell = home.findViewById(R.id.home_second_image);
        touch(bell, MotionEvent.ACTION_DOWN, bell.getWidth() / 2f, bell.getHeight() / 2f);
        touch(bell, MotionEvent.ACTION_UP, bell.getWidth() / 2f, bell.getHeight() / 2f);
        MessageActivity messages = host.follow(home, MessageActivity.class);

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
        waitFor("the follow's notice: its id, type 4, to teachers", () -> host.platform.pushRequests().size() == 1);
        assertTrue(host.platform.pushRequests().get(0).matches("F\\w+\\|4\\|2"));

        // the reply opens the thread of the comment it answers
        click(row(replies, 1));
        ReplayDetailActivityV51 detail = host.follow(messages, ReplayDetailActivityV51.class);
        assertEquals("这节课的例题请大家再做一遍", ((TextView) detail.findViewById(com.zenreren.themetalk.R.id.tv_comment_content)).getText().toString());
        RecyclerView threadRows = detail.findViewById(com.zenreren.themetalk.R.id.talk_detail_recyclerview);
        waitFor("the thread's reply", () -> threadRows.getAdapter().getItemCount() == 1);

        // the three kinds were read: back home, the centre (the home's name) shows no dot
        host.back();
        host.back();
        click(home.findViewById(R.id.home_title_text));
        MineActivity next = host.follow(home, MineActivity.class);
        waitFor("the dot to go", () -> badgeOf(next).getVisibility() == View.GONE);
    }

    /** The following list (关注) or the followers (粉丝), as the centre's count opens it. */
    private RecyclerView people(MineActivity centre, int count) throws InterruptedException {
        click(centre.findViewById(count));
        lists = host.follow(centre, AttentionFansActivity.class);
        View tab = null;
        for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
            tab = f.isResumed() && f.getView() != null ? f.getView() : tab;
        }
        View shown = tab;
        RecyclerView list = shown.findViewById(R.id.recyclerView);
        waitFor("the list", () -> list.getAdapter().getItemCount() > 0
                || "暂无数据".contentEquals(((TextView) shown.findViewById(R.id.tv_empty_text)).getText()));
        return list;
    }

    private AttentionFansActivity lists;

    @Test
    public void theCentreShowsTheCountsAndAFollowFromAHomePageShowsInTheFollowingList() throws Exception {
        MineActivity centre = host.centre();
        TextView likes = centre.findViewById(R.id.tv_thumb_up);
        waitFor("the counts", () -> likes.getText().toString().endsWith("获赞"));
        assertEquals("1\n获赞", likes.getText().toString());
        assertEquals("1\n关注", ((TextView) centre.findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("2\n粉丝", ((TextView) centre.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("工号:teacher01", ((TextView) centre.findViewById(R.id.tv_job)).getText().toString());
        RecyclerView liked = listOf(centre, LikeFragmentV4.class, R.id.rv_message);
        assertEquals("古诗鉴赏", rowText(liked, 0, R.id.tv_title));

        RecyclerView list = people(centre, R.id.tv_attention);
        assertEquals("王老师", rowText(list, 0, R.id.tv_user_name));
        assertEquals("互相关注", rowText(list, 0, R.id.btn_follow));

        // the teacher's home page: unfollow, and the next following list is empty
        click(row(list, 0));
        PersonalHomePageActivityV4 home = host.follow(lists, PersonalHomePageActivityV4.class);
        TextView follow = home.findViewById(R.id.follow_button);
        waitFor("the follow state", () -> "已关注".contentEquals(follow.getText()));
        assertEquals("1\n粉丝", ((TextView) home.findViewById(R.id.tv_fans)).getText().toString());
        click(follow);
        waitFor("the unfollow", () -> "+关注".contentEquals(follow.getText()));
        host.back();
        host.back();
        assertEquals(0, people(centre, R.id.tv_attention).getAdapter().getItemCount());

        // follow again from the home page, which his photo in the followers opens: the next following list has the teacher
        host.back();
        RecyclerView fans = people(centre, R.id.tv_fans);
        int his = "王老师".equals(rowText(fans, 0, R.id.tv_teacher_name)) ? 0 : 1;
        click(row(fans, his).findViewById(R.id.cv_avatar));
        TextView followAgain = host.follow(lists, PersonalHomePageActivityV4.class).findViewById(R.id.follow_button);
        // the layout's own label is "+关注" too: the answer also paints the button white
        waitFor("the unfollowed state", () -> "+关注".contentEquals(followAgain.getText())
                && ((GradientDrawable) followAgain.getBackground()).getColor().getDefaultColor() == Color.WHITE);
        click(followAgain);
        waitFor("the follow", () -> "已关注".contentEquals(followAgain.getText()));
        host.back();
        host.back();
        RecyclerView again = people(centre, R.id.tv_attention);
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals("王老师", rowText(again, 0, R.id.tv_user_name));
    }

    /** The text a settings row shows at its right. */
    private static String rightText(View row) {
        ViewGroup group = (ViewGroup) row;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void clearTheCacheOpenTheAccountSettingsAndLogOut() throws Exception {
        Application app = host.app;
        MineActivity centre = host.centre();
        // the cache holds 3000 bytes (what the home's photo left there is gone)
        DataCleanManager.clearAllCache(app);
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/page.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3000]);
        click(centre.findViewById(R.id.tv_setting));
        SettingActivityV4 settings = host.follow(centre, SettingActivityV4.class);
        View cache = settings.findViewById(R.id.setting_item_tv_cache);
        assertEquals("3.00 kB", rightText(cache));

        click(cache);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("0 B", rightText(cache));

        click(settings.findViewById(R.id.setting_item_tv_account));
        Intent account = host.follow(settings, AccountSettingActivity.class).getIntent();
        assertEquals(host.platform.baseUrl(), account.getStringExtra("key_base_url"));
        assertEquals(CurrentUser.Token, account.getStringExtra("key_token"));
        assertEquals("teacher01", account.getStringExtra("key_user_id"));
        assertEquals("张老师", account.getStringExtra("key_user_name"));
        host.back();

        click(settings.findViewById(R.id.setting_item_tv_about));
        AboutActivity about = host.follow(settings, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("Version 1.0\n"));
        host.back();

        String token = CurrentUser.Token;
        assertNotNull(JPushInterface.alias); // as the home screen leaves it
        click(settings.findViewById(R.id.setting_btn_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        click(confirm.findViewById(R.id.tv_sure));
        host.follow(settings, LoginActivityV4.class);
        assertTrue(settings.isFinishing());
        assertNull(JPushInterface.alias);
        LoginOperate operate = new LoginOperate(app);
        waitFor("the token's end on the platform", () -> {
            CurrentUser.Token = token;
            return operate.tokenCheck(host.platform.baseUrl()) == 0;
        });
    }
}
