package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.model.ScratchBean;
import com.zenreren.cloudclassassitant.model.TimeSheetBean;
import com.zenreren.cloudclassassitant.ui.GroupActivity;
import com.zenreren.cloudclassassitant.view.GroupItemView;
import com.zenreren.stub.classroom.ClassroomPc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.inWindows;
import static com.zenreren.cloudclassassitant.ClassroomWaits.row;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teaching tools of the school main screen against the classroom-PC stand-in and its class of eight. */
@RunWith(RobolectricTestRunner.class)
public class TeachingToolsJobsTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        pc = classroom.pc;
        classroom.connect(MIDDLE);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    @Test
    public void aPickShowsTheStudentThePcNamedAndAGroupPickAsksForGroups() throws Exception {
        classroom.tool("随机点名", PickPeopleFragment.class);
        classroom.activity.findViewById(R.id.btn_start_pick).performClick();
        waitFor("the pick on the PC", () -> pc.lastPick() != null);
        // MP_PICK|MP_PICK_CLASS|userId-userId-userName-1
        String[] picked = pc.lastPick().split("\\|")[2].split("-");
        String name = null;
        for (TimeSheetBean student : ConstDefine.TimeSheetBeanList) {
            if (student.getUserId().equals(picked[0])) {
                name = student.getUserName();
            }
        }
        assertEquals(picked[2], name);
        waitFor("the result", () -> inWindows(classroom.activity, R.id.tv_pick_result) != null);
        TextView result = (TextView) inWindows(classroom.activity, R.id.tv_pick_result);
        assertEquals("本轮挑人结束,恭喜" + name + "同学~", result.getText().toString());

        // no groups yet: a pick in each group asks for them, and 去分组 leads to the grouping tool
        classroom.activity.findViewById(R.id.rb_pick_every_group).performClick();
        assertTrue(classroom.activity.findViewById(R.id.txt_empty_hint).isShown());
        View toGroups = classroom.activity.findViewById(R.id.txt_switch_groups);
        assertTrue(toGroups.isShown());
        toGroups.performClick();
        classroom.shown(GroupingFragment.class);
    }

    @Test
    public void fourGroupsAreMadeOneStudentMovesAndTheHistoryIsKept() throws Exception {
        classroom.tool("分组", GroupingFragment.class);
        RecyclerView keyboard = classroom.activity.findViewById(R.id.recycler_keyboard);
        row(keyboard, 3).performClick(); // 4
        row(keyboard, 11).performClick(); // 确定
        GroupActivity groups = classroom.follow(classroom.activity, GroupActivity.class);
        RecyclerView board = groups.findViewById(R.id.rv_group);
        waitFor("the groups laid out", () -> board.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // it finds its groups' places 500 ms on
        GroupItemView moved = (GroupItemView) ((android.view.ViewGroup) board.getChildAt(0).findViewById(R.id.flex_memebers)).getChildAt(0);
        String movedName = ((TextView) moved.findViewById(R.id.tv_name)).getText().toString();
        View target = board.getChildAt(1);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        moved.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        float x = at[0] + target.getWidth() / 2f + com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        float y = at[1] + target.getHeight() / 2f;
        dispatch(groups, MotionEvent.ACTION_MOVE, x - 2, y - 2);
        dispatch(groups, MotionEvent.ACTION_MOVE, x, y);
        dispatch(groups, MotionEvent.ACTION_UP, x, y);
        groups.findViewById(R.id.tv_start_group).performClick();
        waitFor("the groups on the PC", () -> pc.groups() != null);

        JsonArray made = pc.groups();
        assertEquals(4, made.size());
        assertTrue(groupOf(made, movedName) != 0);
        List<com.zenreren.cloudclassassitant.model.GroupHistoryBean> history = LitePal.where("userID = ? ",
                ConstDefine.classBasicInfoBean.getTeacherId()).find(com.zenreren.cloudclassassitant.model.GroupHistoryBean.class);
        assertEquals(1, history.size());
        classroom.back(); // back on the tool, it reads the history again
        RecyclerView rows = classroom.activity.findViewById(R.id.recycler_history);
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /** A touch on the screen, then a frame drawn. */
    private static void dispatch(Activity activity, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The index of the group that holds this student. */
    private static int groupOf(JsonArray groups, String name) {
        for (int i = 0; i < groups.size(); i++) {
            for (JsonElement member : groups.get(i).getAsJsonObject().getAsJsonArray("mGroupDetailBeans")) {
                if (member.getAsJsonObject().get("userName").getAsString().equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Test
    public void aCardIsMadeSavedAndSent() throws Exception {
        ScratchBean another = new ScratchBean(); // the cards another teacher saved on this phone
        another.setUserID("teacher02");
        another.setContent("[\"二等奖\"]");
        another.save();
        classroom.tool("刮刮卡", ScratchFragment.class);
        RecyclerView cards = classroom.activity.findViewById(R.id.card_list);
        EditText first = row(cards, 0).findViewById(R.id.edit_card_scrath);
        first.requestFocus();
        first.setText("一等奖");
        classroom.activity.findViewById(R.id.add_button).performClick();
        classroom.activity.findViewById(R.id.submit_button).performClick();
        waitFor("the cards on the big screen", () -> pc.cards() != null);

        assertEquals("[\"一等奖\",\"谢谢参与\"]", pc.cards().toString());
        List<ScratchBean> saved = LitePal.where("userID = ? ", ConstDefine.classBasicInfoBean.getTeacherId()).find(ScratchBean.class);
        assertEquals("[\"一等奖\",\"谢谢参与\"]", saved.get(0).getContent());
        assertEquals("[\"二等奖\"]", LitePal.where("userID = ? ", "teacher02").find(ScratchBean.class).get(0).getContent());

        RecyclerView open = classroom.activity.findViewById(R.id.open_grid);
        View card = row(open, 1).findViewById(R.id.edit_card_scrath);
        touch(card, MotionEvent.ACTION_DOWN, 5, 5);
        touch(card, MotionEvent.ACTION_UP, 5, 5);
        waitFor("the card opened", () -> !pc.openedCards().isEmpty());
        assertEquals(List.of(1), pc.openedCards());
    }
}
