package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.ui.OnlineQuestionCollegeTestActivity;
import com.zenreren.cloudclassassitant.v3.ui.ClassQuestionEditActivity;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.platform.PlatformServer;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.zenreren.cloudclassassitant.ClassroomHost.COLLEGE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.inWindows;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class questions, from the tools of the college main screen: a photo question and the students' questions, against the PC's class of eight. */
@RunWith(RobolectricTestRunner.class)
public class CollegeClassQuestionJobTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;
    private PlatformServer platform;
    private File photo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        classroom = new ClassroomHost(app);
        pc = classroom.pc;
        platform = classroom.platform;
        photo = new File(app.getCacheDir(), "blackboard.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    @Test
    public void aPhotoQuestionAndAStudentsQuestionReachThePcAndTheAnswersShow() throws Exception {
        classroom.connect(COLLEGE);
        classroom.tool("课堂提问", CollegeClassQuestionFragment.class);
        TextView count = classroom.activity.findViewById(R.id.tv_message_num);
        waitFor("the students' questions counted", () -> count.isShown() && count.getText().toString().equals("1"));

        // the album answers with the photo the phone's gallery hands it; the main screen passes the album's answer to the tab
        click(classroom.activity.findViewById(R.id.cl_take_photo));
        waitFor("the album, once the PC allows a question", () -> shadowOf(classroom.activity).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult album = shadowOf(classroom.activity).getNextStartedActivityForResult();
        shadowOf(classroom.activity).getNextStartedActivity(); // the same start
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(classroom.activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ClassQuestionEditActivity edit = classroom.follow(classroom.activity, ClassQuestionEditActivity.class);

        pc.studentAsks("s05", "三角形的外角和是多少度？");
        RecyclerView asked = edit.findViewById(R.id.rv_student_question_list);
        waitFor("the student's question", () -> asked.getAdapter().getItemCount() == 2);
        View newest = row(asked, 0);
        assertEquals("刘洋", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("三角形的外角和是多少度？", ((TextView) newest.findViewById(R.id.tv_text)).getText().toString());

        click(edit.findViewById(R.id.tv_start_questions));
        OnlineQuestionCollegeTestActivity test = classroom.follow(edit, OnlineQuestionCollegeTestActivity.class);
        String name = platform.uploadedFiles().get(0);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), platform.uploadedFile(name));
        waitFor("the question on the PC", () -> classroom.lastCommand("MP_QUESTION|MP_START_ONLINE_QUESTION|0|") != null);
        assertTrue(classroom.lastCommand("MP_QUESTION|MP_START_ONLINE_QUESTION|0|").contains(platform.baseUrl() + "uploads/" + name));

        click(test.findViewById(R.id.tv_finish_question));
        click(test.findViewById(R.id.tv_census));
        waitFor("the statistics", () -> inWindows(test, R.id.chart1) != null);
        assertEquals("统计  7/8", ((TextView) test.findViewById(R.id.tv_census)).getText().toString());
        assertEquals("A 1人, B 4人, C 1人, D 1人, 未作答 1人", inWindows(test, R.id.chart1).getContentDescription().toString());
    }

    @Test
    public void aTileOpensNothingWhileAQuestionRunsOnThePc() throws Exception {
        classroom.connect(COLLEGE);
        classroom.tool("课堂提问", CollegeClassQuestionFragment.class);
        pc.questionStartsOnPc();
        click(classroom.activity.findViewById(R.id.cl_take_photo));
        ArrayList<View> refusal = new ArrayList<>();
        waitFor("the PC's refusal", () -> {
            if (ShadowToast.getLatestToast() != null) { // the toast's own view holds the text
                ShadowToast.getLatestToast().getView().findViewsWithText(refusal, "PC端正在提问测试，请先结束", View.FIND_VIEWS_WITH_TEXT);
            }
            return !refusal.isEmpty();
        });
        assertNull(shadowOf(classroom.activity).peekNextStartedActivity());
    }
}
