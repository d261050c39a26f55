package com.zenreren.cloudclassassitant.v4.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.v4.ui.CourseBodPlayActivityV4;
import com.zenreren.stub.platform.PlatformServer;
import com.zenreren.themetalk.R;
import com.zenreren.themetalk.model.CommentBean;
import com.zenreren.themetalk.v522.ReplayDetailActivityV522;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments on a course in the comment tabs against the platform stand-in, in the recorded
 * course's player, which hosts CommentFragmentV522 from server 6400 and CommentFragmentV5 before;
 * teacher01 reaches it from the cloud home's 精品课程 after a login and the start from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private Application app;
    private ClassroomHost classroom;
    private PlatformServer platform;
    private CourseBodPlayActivityV4 host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        classroom = new ClassroomHost(app);
        platform = classroom.platform;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0)); // the phone's decoder
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    /** The comment tab of the course bod1 (teacher02's) in its player, for this version of the classroom software. */
    private <F extends Fragment> F show(Class<F> type, int version) throws Exception {
        platform.packageVersion(version);
        host = classroom.course(classroom.catalogue(), com.zenreren.cloudclassassitant.R.id.course_view_open, CourseBodPlayActivityV4.class);
        waitFor("the comment tab", () -> type.isInstance(host.getSupportFragmentManager()
                .findFragmentById(com.zenreren.cloudclassassitant.R.id.fragment_container)));
        F tab = type.cast(host.getSupportFragmentManager().findFragmentById(com.zenreren.cloudclassassitant.R.id.fragment_container));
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
    public void textCommentLikeReplyAndDeleteInTheV522Tab() throws Exception {
        CommentFragmentV522 tab = show(CommentFragmentV522.class, 6411);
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
        talk.getCommentData("bod1", "room1", "teacher01", null, null, null, null, true);
        waitFor("the reply in the next list", () -> !comments(tab).get(0).getReplyInfo().isEmpty());
        assertEquals(1, comments(tab).get(0).getReplyCount());
        assertEquals("谢谢", decoded(comments(tab).get(0).getReplyInfo().get(0).getReplyContent()));

        // the reply thread, opened from "查看其它1条回复"
        row(tab, R.id.tv_comment_replay_count).performClick();
        ReplayDetailActivityV522 thread2 = Robolectric.buildActivity(ReplayDetailActivityV522.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = thread2.findViewById(R.id.talk_detail_recyclerview);
        waitFor("the thread", () -> rows.getAdapter().getItemCount() == 1);
        // the box under the thread and its 发送
        ((EditText) thread2.findViewById(R.id.et_replay_detail)).setText("下节课见");
        thread2.findViewById(R.id.tv_replay_detail_send).performClick();
        waitFor("the sent reply in the thread", () -> rows.getAdapter().getItemCount() == 2);
        thread2.finish();

        row(tab, R.id.iv_comment_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pupu_delete).performClick();
        waitFor("the comment gone", () -> comments(tab).isEmpty());
        talk.getCommentData("bod1", "room1", "teacher01", null, null, null, null, true);
        waitFor("the next list", () -> tab.requireView().findViewById(R.id.tv_talk_empty).getVisibility() == View.VISIBLE);
        assertTrue(comments(tab).isEmpty());
    }

    /** The phone's microphone: what MediaRecorder records into its file when it stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static final byte[] SOUND = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x7F, (byte) 0xFC};

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.write(new File(getOutputPath()).toPath(), SOUND);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void pictureAndVoiceCommentsCarryTheirUploadsInTheV522Tab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommentFragmentV522 tab = show(CommentFragmentV522.class, 6411);
        File photo = new File(app.getCacheDir(), "board.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picture menu, the album, and the album's answer, which the player screen passes to the tab
        tab.requireView().findViewById(R.id.iv_add_image).performClick();
        waitFor("the picture menu", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.addimage) != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.addimage).performClick();
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(host).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        typeAndSend("板书");
        waitFor("the picture comment", () -> comments(tab).size() == 1);
        String picture1 = comments(tab).get(0).getCommentFile().get(0).getHttpUrl();
        assertEquals(platform.baseUrl() + "uploads/board.jpg", picture1);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), platform.uploadedFile("board.jpg"));

        // a voice note: hold the button, speak, let go
        tab.requireView().findViewById(R.id.iv_switch_voice).performClick();
        View record = ShadowDialog.getLatestDialog().findViewById(R.id.record_voice_button);
        record.performLongClick();
        Thread.sleep(1100); // a note shorter than a second is refused
        touch(record, MotionEvent.ACTION_UP, 10, 10);
        waitFor("the voice comment", () -> comments(tab).size() == 2);
        CommentBean.CommentFileBean note = comments(tab).get(0).getCommentFile().get(0);
        assertEquals(2, note.getFileType());
        assertEquals("1", note.getDuration());
        String name = platform.uploadedFiles().get(1);
        assertTrue(name.endsWith(".aac"));
        assertArrayEquals(Microphone.SOUND, platform.uploadedFile(name));
    }

    /** What JPush hands the app's receiver when the platform pushes a comment's change. */
    private void push(String commentId, String operation) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"CourseID\":\"bod1\",\"CommentID\":\"" + commentId
                        + "\",\"Operation\":\"" + operation + "\",\"PageType\":\"chat\"}"));
    }

    @Test
    public void theV5TabCommentsAndFollowsOtherDevicesThroughPushMessages() throws Exception {
        CommentFragmentV5 tab = show(CommentFragmentV5.class, 6288);
        tab.requireView().findViewById(R.id.iv_ask_question).performClick();
        typeAndSend("第一条");
        waitFor("the comment in the next list", () -> comments(tab).size() == 1);
        String mine = comments(tab).get(0).getCommentID();
        waitFor("the push request", () -> platform.pushRequests().contains(mine + "|2|2"));

        // teacher02 comments from another device; the platform pushes it
        Response answer = new OkHttpClient().newCall(new Request.Builder()
                .url(platform.baseUrl() + "api/v5.2.1/onlineClass/InsertComment")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"courseId\":\"bod1\","
                        + "\"commentContent\":\"我也来说两句\",\"userId\":\"teacher02\",\"userName\":\"李老师\"}"))
                .build()).execute();
        String theirs = new JSONObject(answer.body().string()).getString("data").split("\\$")[0];
        push(theirs, "add");
        waitFor("their comment in the list", () -> comments(tab).size() == 2);
        assertEquals("我也来说两句", decoded(comments(tab).get(0).getCommentContent()));
        // they delete it again
        new OkHttpClient().newCall(new Request.Builder()
                .url(platform.baseUrl() + "api/v5.2.1/onlineClass/DeleteComment?commentId=" + theirs).delete().build()).execute();
        push(theirs, "delete");
        waitFor("their comment gone", () -> comments(tab).size() == 1);

        row(tab, R.id.iv_comment_delete).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pupu_delete).performClick();
        waitFor("mine gone", () -> comments(tab).isEmpty());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        CommentFragmentV522 tab = show(CommentFragmentV522.class, 6411);
        tab.requireView().findViewById(R.id.iv_ask_question).performClick();
        typeAndSend("  ");
        // blankj's toasts show their text in a view of their own
        ArrayList<View> refusal = new ArrayList<>();
        waitFor("the refusal", () -> {
            if (ShadowToast.getLatestToast() == null) {
                return false;
            }
            ShadowToast.getLatestToast().getView().findViewsWithText(refusal, "提问内容不能为空", View.FIND_VIEWS_WITH_TEXT);
            return !refusal.isEmpty();
        });
        ((com.zenreren.themetalk.v522.TalkViewV522) tab.requireView().findViewById(R.id.talkview))
                .getCommentData("bod1", "room1", "teacher01", null, null, null, null, true);
        waitFor("the next list", () -> tab.requireView().findViewById(R.id.tv_talk_empty).getVisibility() == View.VISIBLE);
        assertTrue(comments(tab).isEmpty());
    }
}
