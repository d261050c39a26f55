package com.zenreren.cloudclassassitant.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.useraccount.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recording the class from its tab of the school main screen, against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassRecordJobTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        pc = classroom.pc;
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    private TextView view(int id) {
        return classroom.activity.findViewById(id);
    }

    /** blankj's toasts show their text in a view of their own. */
    private static boolean latestToastSays(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private void tapAndWait(int id, String label) throws InterruptedException {
        view(id).performClick();
        waitFor("the label " + label, () -> label.contentEquals(view(R.id.tv_record_toggle).getText()));
    }

    @Test
    public void theRecordingIsRefusedUntilTheSoftwareIsBoughtThenStartPauseAndStopReachThePc() throws Exception {
        classroom.connect(MIDDLE);
        classroom.tab("课堂记录", ClassRecordFragment.class);
        TextView error = view(R.id.tv_error);
        waitFor("the refusal", () -> error.getVisibility() == View.VISIBLE);
        assertEquals("请购买课程录制及信息采集软件！", error.getText().toString());
        view(R.id.tv_record_toggle).performClick();
        waitFor("the PC's answer", () -> pc.commands().contains("MP_CLASS_RECORD_START"));
        assertEquals(0, pc.recordState());

        pc.buyRecordingSoftware();
        tapAndWait(R.id.tv_record_toggle, "暂停");
        assertEquals(1, pc.recordState());
        tapAndWait(R.id.tv_record_toggle, "继续");
        assertEquals(2, pc.recordState());
        tapAndWait(R.id.tv_record_toggle, "暂停");
        waitFor("six seconds recorded", () -> "00:06".contentEquals(view(R.id.tv_elapsed).getText()));
        view(R.id.tv_record_stop).performClick();
        waitFor("the idle label", () -> "开始".contentEquals(view(R.id.tv_record_toggle).getText()));
        assertTrue(latestToastSays("录播资源已保存，请到“录播中心”查看！"));
        assertEquals(0, pc.recordState());
        assertTrue(pc.commands().contains("MP_CLASS_RECORD_STOP"));
    }
}
