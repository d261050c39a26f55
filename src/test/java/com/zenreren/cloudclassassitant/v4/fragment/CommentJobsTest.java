package com.zenreren.cloudclassassitant.v4.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.stub.platform.PlatformServer;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.v522.ReplayDetailActivityV522;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;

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
import java.nio.file.Files;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J43: comments on a course in the comment tabs (CommentFragmentV522, CommentFragmentV5) against the
 * platform stand-in. Until the course player screens are in, a plain activity hosts the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private Application app;
    private PlatformServer platform;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        platform = PlatformServer.start();
        ConstDefine.WebUrl = platform.baseUrl(); // as the server check sets it
        // as the login leaves them: teacher01 is signed in; the course is teacher02's
        CurrentUser.UserID = "teacher01";
        CurrentUser.UserName = "张老师";
        CurrentUser.PhotoPath = platform.baseUrl() + "photo.jpg";
        CurrentUser.Token = "token01";
        host = Robolectric.setupActivity(AppCompatActivity.class);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private <F extends Fragment> F show(F tab) throws Exception {
        CourseInfoBean course = new Gson().fromJson("{\"courseID\":\"course1\",\"courseName\":\"语文\","
                + "\"classroomID\":\"room1\",\"teacherID\":\"teacher02\",\"teacherName\":\"李老师\"}", CourseInfoBean.class);
        tab.getClass().getMethod("setCourseInfo", CourseInfoBean.class).invoke(tab, course);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor("the first list", () -> tab.requireView().findViewById(R.id.tv_talk_empty).getVisibility() == View.VISIBLE);
        return tab;
    }

    @SuppressWarnings("unchecked")
    private static List<CommentBean> comments(Fragment tab) {
        RecyclerView list = tab.requireView().findViewById(R.id.talk_recyclerview);
        return ((ListAdapter<CommentBean, ?>) list.getAdapter()).getCurrentList();
    }

    private static View row(Fragment tab, int id) {
        RecyclerView list = tab.requireView().findViewById(R.id.talk_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0).findViewById(id);
    }

    /** Types into the comment input that the view opened at the bottom and sends it. */
    private static void typeAndSend(String text) {
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.et_input)).setText(text);
        input.getContentView().findViewById(R.id.btn_keyboard_send).performClick();
    }

    private static String decoded(String text) {
        return com.zenreren.themetalk.utils.ToolUtil.decodeJson(text);
    }

    @Test
    public void j43TextCommentLikeReplyAndDeleteInTheV522Tab() throws Exception {
        CommentFragmentV522 tab = show(new CommentFragmentV522());
        tab.requireView().findViewById(R.id.iv_ask_question).performClick();
        typeAndSend("今天的课讲得很清楚");
        waitFor("the comment in the next list", () -> comments(tab).size() == 1);
        CommentBean comment = comments(tab).get(0);
        assertEquals("今天的课讲得很清楚", decoded(comment.getCommentContent()));
        assertEquals("张老师", decoded(comment.getUserName()));
        // a comment of someone who is not the course's teacher is pushed to the course (the report)
        waitFor("the push request", () -> platform.pushRequests().contains(comment.getCommentID() + "|2|2"));

        row(tab, R.id.tv_comment_recomment).performClick();
        waitFor("the like", () -> comments(tab).get(0).getIsRecommend() == 1);
        assertEquals("1", ((TextView) row(tab, R.id.tv_comment_recomment)).getText().toString());

        // a reply, written in the reply screen that "回复" opens
        row(tab, R.id.iv_comment_other).performClick();
        ReplayDetailActivityV522 replies = Robolectric.buildActivity(ReplayDetailActivityV522.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        replies.findViewById(R.id.iv_comment_other).performClick();
        typeAndSend("谢谢");
        RecyclerView thread = replies.findViewById(R.id.talk_detail_recyclerview);
        waitFor("the reply in the thread", () -> thread.getAdapter().getItemCount() == 1);
        replies.finish();
        com.zenreren.themetalk.v522.TalkViewV522 talk = tab.requireView().findViewById(R.id.talkview);
        talk.getCommentData("course1", "room1", "teacher01", null, null, null, null, true);
        waitFor("the reply in the next list", () -> !comments(tab).get(0).getReplyInfo().isEmpty());
        assertEquals(1, comments(tab).get(0).getReplyCount());
        assertEquals("谢谢", decoded(comments(tab).get(0).getReplyInfo().get(0).getReplyContent()));

        // the reply thread, opened from "查看其它1条回复"
        row(tab, R.id.tv_comment_replay_count).performClick();
        ReplayDetailActivityV522 thread2 = Robolectric.buildActivity(ReplayDetailActivityV522.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = thread2.findViewById(R.id.talk_detail_recyclerview);
        waitFor("the thread", () -> rows.getAdapter().getItemCount() == 1);
        thread2.finish();

        row(tab, R.id.iv_comment_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pupu_delete).performClick();
        waitFor("the comment gone", () -> comments(tab).isEmpty());
        talk.getCommentData("course1", "room1", "teacher01", null, null, null, null, true);
        waitFor("the next list", () -> tab.requireView().findViewById(R.id.tv_talk_empty).getVisibility() == View.VISIBLE);
        assertTrue(comments(tab).isEmpty());
    }
}
