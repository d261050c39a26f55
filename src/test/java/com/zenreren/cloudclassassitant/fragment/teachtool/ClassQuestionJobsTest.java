package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.model.QuestionDatabaseBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.ui.BankQuestionEditActivity;
import com.zenreren.cloudclassassitant.ui.BankQuestionTestActivity;
import com.zenreren.cloudclassassitant.ui.MouthQuestionEditActivity;
import com.zenreren.cloudclassassitant.ui.MouthQuestionTestActivity;
import com.zenreren.cloudclassassitant.ui.OnlineQuestionEditActivity;
import com.zenreren.cloudclassassitant.ui.OnlineQuestionTestActivity;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.platform.PlatformServer;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.click;
import static com.zenreren.cloudclassassitant.ClassroomWaits.inWindows;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class questions and the quick answer's count-down, from the class question tool of the school main screen: against the PC's class of eight and the platform's bank. */
@RunWith(RobolectricTestRunner.class)
public class ClassQuestionJobsTest {
    /** The bars of the seeded answers to a choice question. */
    private static final String CHOICE_COUNTS = "A 1人, B 4人, C 1人, D 1人, 未作答 1人";
    private ClassroomHost classroom;
    private ClassroomPc pc;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        pc = classroom.pc;
        platform = classroom.platform;
        pc.withQuestionsAddr(platform.baseUrl()); // the PC's question bank is the platform's
        classroom.connect(MIDDLE);
        classroom.tool("课堂提问", ClassQuestionFragment.class);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    /** Ends the answering, asks for the statistics and reads the bars drawn. */
    private static String statistics(Activity test, int finish) throws InterruptedException {
        click(test.findViewById(finish));
        click(test.findViewById(R.id.tv_census));
        waitFor("the statistics", () -> inWindows(test, R.id.chart1) != null);
        return inWindows(test, R.id.chart1).getContentDescription().toString();
    }

    private OnlineQuestionEditActivity onlineEditor() throws InterruptedException {
        click(classroom.activity.findViewById(R.id.onlineQuestionView));
        OnlineQuestionEditActivity edit = classroom.follow(classroom.activity, OnlineQuestionEditActivity.class);
        click(edit.findViewById(R.id.tv_add_single_choice));
        return edit;
    }

    @Test
    public void twoQuestionsOfAChapterAreAskedAndThePcsAnswersCounted() throws Exception {
        click(classroom.activity.findViewById(R.id.bankQuestionView));
        BankQuestionEditActivity bank = classroom.follow(classroom.activity, BankQuestionEditActivity.class);

        RecyclerView chapters = bank.findViewById(R.id.rv_chapters);
        waitFor("the chapters", () -> chapters.getAdapter().getItemCount() == 2);
        click(row(chapters, 0));
        waitFor("the sections", () -> chapters.getAdapter().getItemCount() == 4);
        View section = row(chapters, 2);
        assertEquals("11.2 与三角形有关的角", ((TextView) section.findViewById(R.id.tv_lv_title)).getText().toString());
        click(section);
        WebView page = bank.findViewById(R.id.webview);
        waitFor("the section's questions", () -> shadowOf(page).getLastLoadedUrl().contains("Q3012-4"));
        // what the page tells when the circles of two questions are tapped
        BankQuestionEditActivity.JsBridge bridge = (BankQuestionEditActivity.JsBridge) shadowOf(page).getJavascriptInterface("AndroidWebView");
        bridge.showInfoFromJs("Q3012-1", true);
        bridge.showInfoFromJs("Q3012-2", true);
        TextView chosen = bank.findViewById(R.id.tv_select_count);
        waitFor("two chosen", () -> chosen.getText().toString().equals("已选(2/5)"));

        click(bank.findViewById(R.id.tv_begin_question));
        BankQuestionTestActivity test = classroom.follow(bank, BankQuestionTestActivity.class);
        String prefix = "MP_QUESTION|MP_QUESTION_QUESTIONBANK|0|";
        waitFor("the questions on the PC", () -> classroom.lastCommand(prefix) != null);
        JsonArray asked = JsonParser.parseString(classroom.lastCommand(prefix).substring(prefix.length()).replace("&Lg;", "|")).getAsJsonArray();
        assertEquals(2, asked.size());
        assertEquals("Q3012-1", asked.get(0).getAsJsonObject().get("QuestionsId").getAsString());
        assertEquals("Q3012-2", asked.get(1).getAsJsonObject().get("QuestionsId").getAsString());
        assertEquals(CHOICE_COUNTS, statistics(test, R.id.tv_finishQuestion));
    }

    /** Opens an oral question answered this way (the answer way's tag: 1 挑人, 2 抢答). */
    private MouthQuestionTestActivity oralQuestion(String way) throws InterruptedException {
        click(classroom.activity.findViewById(R.id.mouthQuestionView));
        MouthQuestionEditActivity edit = classroom.follow(classroom.activity, MouthQuestionEditActivity.class);
        click(edit.findViewById(R.id.rgAnswerWay).findViewWithTag(way));
        click(edit.findViewById(R.id.tvStart));
        return classroom.follow(edit, MouthQuestionTestActivity.class);
    }

    @Test
    public void anOralQuestionShowsThePickedStudentAndTheQuickestHand() throws Exception {
        MouthQuestionTestActivity test = oralQuestion("1");
        // MP_QUESTION|MP_START_MOUTH_QUESTION|type|1|userId|userName
        waitFor("the pick on the PC", () -> classroom.lastCommand("MP_QUESTION|MP_START_MOUTH_QUESTION|0|1|") != null);
        String[] pick = classroom.lastCommand("MP_QUESTION|MP_START_MOUTH_QUESTION|0|1|").split("\\|");
        String name = null;
        for (TimeSheetBean student : ConstDefine.TimeSheetBeanList) {
            name = student.getUserId().equals(pick[4]) ? student.getUserName() : name;
        }
        assertEquals(pick[5], name);
        TextView tip = test.findViewById(R.id.tv_pick_tip);
        waitFor("the picked student", () -> tip.isShown()
                && tip.getText().toString().equals("全班挑人结束，恭喜" + pick[5] + "同学~"));

        click(test.findViewById(R.id.iv_backIcon));
        classroom.back();
        classroom.back(); // the edit screen, which finished
        MouthQuestionTestActivity quick = oralQuestion("2");
        waitFor("the quick answer on the PC", () -> pc.commands().contains("MP_QUESTION|MP_START_MOUTH_QUESTION|0|2"));
        pc.studentGrabs("s03");
        TextView winner = quick.findViewById(R.id.tv_pick_tip);
        waitFor("the quickest hand", () -> winner.getText().toString().equals("恭喜赵强同学，手速真快呢~"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: the picture is decoded from its file
    public void aQuestionWithAPictureIsSavedRunAndItsStatisticsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "triangle.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        OnlineQuestionEditActivity edit = onlineEditor();
        View question = row(edit.findViewById(R.id.rv_question), 0);
        EditText title = question.findViewById(R.id.editText);
        title.requestFocus();
        title.setText("三角形的内角和是多少度？");
        LinearLayout options = question.findViewById(R.id.linearLayout_options);
        click(options.getChildAt(1).findViewById(R.id.popup_edit_question_choice_cb)); // B is right
        // the picture: the album answers with the photo the phone's gallery hands it
        click(question.findViewById(R.id.imageView_image));
        Intent album = shadowOf(edit).getNextStartedActivity();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(edit).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        click(edit.findViewById(R.id.tv_save));
        List<QuestionDatabaseBean> saved = LitePal.where("userId = ? ", "teacher01").find(QuestionDatabaseBean.class);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getContent().contains("三角形的内角和是多少度？"));

        click(edit.findViewById(R.id.tv_start_answer));
        OnlineQuestionTestActivity test = classroom.follow(edit, OnlineQuestionTestActivity.class);
        String name = platform.uploadedFiles().get(0);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), platform.uploadedFile(name));
        waitFor("the question on the PC", () -> classroom.lastCommand("MP_QUESTION|MP_START_ONLINE_QUESTION|0|") != null);
        assertTrue(classroom.lastCommand("MP_QUESTION|MP_START_ONLINE_QUESTION|0|").contains(platform.baseUrl() + "uploads/" + name));
        assertEquals(CHOICE_COUNTS, statistics(test, R.id.tv_finishQuestion));
        // 4 of the 7 answers are right
        assertEquals("57%, 4人, 3人", inWindows(test, R.id.pieChart).getContentDescription().toString());
    }

    @Test
    public void aQuickAnswerOpensWhenItsCountDownEndsAndShowsTheQuickestAnswer() throws Exception {
        OnlineQuestionEditActivity edit = onlineEditor();
        click(edit.findViewById(R.id.rb_reorder)); // 抢答
        click(edit.findViewById(R.id.tv_start_answer));
        OnlineQuestionTestActivity test = classroom.follow(edit, OnlineQuestionTestActivity.class);
        waitFor("the count-down", () -> inWindows(test, R.id.img) != null);
        waitFor("the quick answer on the PC", () -> pc.commands().contains("MP_QUESTION|MP_CLASS_QUESTION_QUICK_ANSWER"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(inWindows(test, R.id.img));
        waitFor("the count-down's end", () -> inWindows(test, R.id.img) == null && inWindows(test, R.id.tv_loading) != null);
        assertEquals("正在抢答...", ((TextView) inWindows(test, R.id.tv_loading)).getText().toString());

        pc.studentGrabs("s03");
        waitFor("the quickest answer", () -> inWindows(test, R.id.tv_answer_name) != null);
        assertNull(inWindows(test, R.id.tv_loading));
        assertEquals("赵强的答案：  B", ((TextView) inWindows(test, R.id.tv_answer_name)).getText().toString());
    }
}
