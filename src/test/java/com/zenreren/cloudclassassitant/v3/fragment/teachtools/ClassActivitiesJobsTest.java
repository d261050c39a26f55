package com.zenreren.cloudclassassitant.v3.fragment.teachtools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;
import com.zenreren.cloudclassassitant.v3.ui.AddVoteActivity;
import com.zenreren.cloudclassassitant.v3.ui.BrainStormActivity;
import com.zenreren.cloudclassassitant.v3.ui.DebateActivity;
import com.zenreren.cloudclassassitant.v3.ui.GroupPresentationActivity;
import com.zenreren.cloudclassassitant.v3.ui.VoteDetailActivity;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.zenreren.cloudclassassitant.ClassroomHost.COLLEGE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class activities, from the tools of the college main screen of a classroom with the
 * group activities, against the classroom-PC stand-in's seeded groups (and, for votes, the platform stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassActivitiesJobsTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        pc = classroom.pc;
        platform = classroom.platform;
        pc.roomType(2).platform(platform.baseUrl());
        classroom.connect(COLLEGE);
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view in root that shows this word. */
    private static View word(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Where the screen hands the album's answer. */
    private interface AlbumAnswer {
        void to(ShadowActivity.IntentForResult album, int resultCode, Intent data) throws Exception;
    }

    /** The album, opened from picking, answers with a photo that the phone's gallery hands it. */
    private static File pickInTheAlbum(Activity picking, AlbumAnswer answer) throws Exception {
        File photo = new File(picking.getCacheDir(), "idea.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult album = shadowOf(picking).getNextStartedActivityForResult();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        answer.to(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return photo;
    }

    @Test
    public void aVoteOfThreeOptionsRunsOnThePcEndsWithItsCountsAndIsDeleted() throws Exception {
        VoteFragment tab = classroom.tool("投票", VoteFragment.class);
        RecyclerView votes = tab.requireView().findViewById(R.id.recycler_vote);

        tab.requireView().findViewById(R.id.button_vote_add).performClick();
        AddVoteActivity adding = classroom.follow(classroom.activity, AddVoteActivity.class);
        ((EditText) adding.findViewById(R.id.titleEdit)).setText("春游去哪里");
        adding.findViewById(R.id.endTimeView).performClick();
        word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        adding.findViewById(R.id.addOptionButton).performClick();
        adding.findViewById(R.id.addOptionButton).performClick();
        RecyclerView options = adding.findViewById(R.id.optionList);
        waitFor("three options", () -> options.getChildCount() == 3);
        String[] names = {"公园", "博物馆", "植物园"};
        for (int i = 0; i < 3; i++) {
            EditText name = row(options, i).findViewById(R.id.et_content);
            name.requestFocus();
            name.setText(names[i]);
        }
        row(options, 0).findViewById(R.id.iv_add_image).performClick();
        pickInTheAlbum(adding, (album, code, data) -> shadowOf(adding).receiveResult(album.intent, code, data));
        adding.findViewById(R.id.submitButton).performClick();
        waitFor("the vote added", adding::isFinishing);
        String voteId = ((VoteInfoBean) shadowOf(adding).getNextStartedActivity().getSerializableExtra("data")).getVoteId();
        assertEquals(1, platform.uploadedFiles().size());

        // the PC starts it, its class votes, and the list shows the running vote
        waitFor("the vote listed", () -> votes.getAdapter().getItemCount() == 1 && pc.votesCast(voteId) != null);
        assertTrue(pc.commands().contains("MP_StartVote|" + voteId + "|春游去哪里"));
        assertEquals("进行中...", text(row(votes, 0), R.id.tv_state));
        row(votes, 0).performClick();
        waitFor("the vote on the big screen", () -> pc.commands().contains("MP_OpenVote|" + voteId + "|春游去哪里"));
        VoteDetailActivity detail = classroom.follow(classroom.activity, VoteDetailActivity.class);
        RecyclerView results = detail.findViewById(R.id.recyclerView);
        int[] cast = pc.votesCast(voteId);
        waitFor("the PC's counts", () -> results.getAdapter().getItemCount() == 3 && text(detail.getWindow().getDecorView(), R.id.progress_text)
                .equals("投票进度：" + (cast[0] + cast[1] + cast[2]) + "/8"));
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            shown.put(text(row(results, i), R.id.tv_item_name), text(row(results, i), R.id.tv_item_count));
        }
        assertEquals(Map.of(names[0], cast[0] + "票", names[1], cast[1] + "票", names[2], cast[2] + "票"), shown);

        detail.findViewById(R.id.action_button).performClick();
        waitFor("the vote ended", () -> text(detail.getWindow().getDecorView(), R.id.status_text).equals("投票已结束")
                && text(detail.getWindow().getDecorView(), R.id.result_text).endsWith("获胜"));
        assertEquals(names[0] + "获胜", text(detail.getWindow().getDecorView(), R.id.result_text)); // the seed's groups favour the first
        waitFor("the ended vote listed", () -> text(row(votes, 0), R.id.tv_state).equals("投票结束"));
        assertTrue(pc.commands().contains("MP_EndVote|" + voteId));
        ((View) word(row(votes, 0), "删除").getParent()).performClick();
        waitFor("the vote gone", () -> votes.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.text_vote_empty_view).getVisibility());
    }

    /** The text a view draws last. */
    private static String drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text;
    }

    @Test
    public void aDebateStartsItsCountDownRunsAndItEnds() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come with the clock, so the count-down takes its time
        DebateFragment tab = classroom.tool("辩论", DebateFragment.class);
        ((EditText) tab.requireView().findViewById(R.id.et_positive)).setText("网络利大于弊");
        ((EditText) tab.requireView().findViewById(R.id.et_negative)).setText("网络弊大于利");
        tab.requireView().findViewById(R.id.bt_start).performClick();
        DebateActivity debate = classroom.follow(classroom.activity, DebateActivity.class);
        RecyclerView positive = debate.findViewById(R.id.square_group_list);
        waitFor("the sides", () -> positive.getAdapter() != null && positive.getAdapter().getItemCount() == 2);
        assertTrue(pc.commands().contains("MP_Debate|PublishPoint|网络利大于弊*网络弊大于利"));

        debate.findViewById(R.id.action_button).performClick();
        View countDown = debate.findViewById(R.id.square_count_down);
        waitFor("the positive side speaking", () -> text(debate.getWindow().getDecorView(), R.id.action_button).equals("进入小结"));
        assertEquals("speak", pc.debate().get("state").getAsString());
        assertEquals("05:00", drawn(countDown));
        long began = SystemClock.uptimeMillis();
        waitFor("three seconds counted down", () -> drawn(countDown).equals("04:57"));
        assertEquals(3, (SystemClock.uptimeMillis() - began) / 1000);

        debate.findViewById(R.id.end_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        View start = tab.requireView().findViewById(R.id.bt_start);
        waitFor("the debate over", () -> pc.debate() == null && start.getVisibility() == View.VISIBLE);
        assertTrue(debate.isFinishing());
    }

    /** The page of this kind that the group presentation shows. */
    private static View page(GroupPresentationActivity show, Class<? extends Fragment> kind) {
        for (Fragment page : show.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page)) {
                return page.requireView();
            }
        }
        return null;
    }

    @Test
    public void eachModeSendsItsCommandAndShowsTheGroups() throws Exception {
        GroupPresentationFragment tab = classroom.tool("群组展示", GroupPresentationFragment.class);
        tab.requireView().findViewById(R.id.type_image0).performClick();
        GroupPresentationActivity show = classroom.follow(classroom.activity, GroupPresentationActivity.class);
        ViewGroup modes = show.findViewById(R.id.bottom_layout);

        View demonstration = page(show, DemonstrateShowFragment.class);
        RecyclerView groups = demonstration.findViewById(R.id.rv_group_container);
        waitFor("the PC's groups", () -> groups.getAdapter().getItemCount() == 4);
        row(groups, 1).performClick();
        demonstration.findViewById(R.id.bt_start).performClick();
        ViewGroup shown = demonstration.findViewById(R.id.group_container_2);
        waitFor("the group shown", () -> shown.getChildCount() == 1);
        assertEquals("第二组", groupName(shown.getChildAt(0)));
        assertTrue(pc.commands().contains("MP_GroupShow|StartDemonstrateShow|[\"第二组\"]"));

        modes.getChildAt(1).performClick();
        View compare = page(show, GroupCompareFragment.class);
        RecyclerView compared = compare.findViewById(R.id.group_recycler);
        waitFor("the PC's groups to compare", () -> compared.getAdapter().getItemCount() == 4);
        row(compared, 0).performClick();
        row(compared, 2).performClick();
        compare.findViewById(R.id.confirm_button).performClick();
        ViewGroup sideBySide = compare.findViewById(R.id.compare_container);
        waitFor("the groups side by side", () -> sideBySide.getChildCount() == 2);
        assertEquals("第三组", groupName(sideBySide.getChildAt(1)));
        assertTrue(pc.commands().contains("MP_GroupShow|MP_StartGroupCompare|[\"第一组\",\"第三组\"]"));

        modes.getChildAt(2).performClick();
        View dispatch = page(show, FreeDispatchFragment.class);
        RecyclerView screens = dispatch.findViewById(R.id.free_dispatch_list);
        RecyclerView dispatched = dispatch.findViewById(R.id.group_compare_list);
        waitFor("the group screens", () -> screens.getAdapter() != null && screens.getAdapter().getItemCount() == 4
                && dispatched.getAdapter().getItemCount() == 4);
        row(dispatched, 3).performClick();
        ViewGroup firstScreen = row(screens, 0).findViewById(R.id.ll_gruopcontainer);
        assertEquals("第四组", ((TextView) firstScreen.getChildAt(0)).getText().toString());
        dispatch.findViewById(R.id.confirm_button).performClick();
        waitFor("the dispatch on the PC", () -> pc.commands().stream().anyMatch(c -> c.startsWith(
                "MP_GroupShow|StartFreeDispatch|[{\"groupName\":\"第一组屏\",\"groupList\":[\"第四组\"]}")));
    }

    /** The name a group's screen shows under it. */
    private static String groupName(View screen) {
        return ((TextView) screen.findViewById(R.id.tv_group_name)).getText().toString();
    }

    @Test
    public void aTopicWithAnImageReachesThePcsFtpFolderAndTheGroupsPointsShow() throws Exception {
        BrainStormFragment tab = classroom.tool("头脑风暴", BrainStormFragment.class);
        ((EditText) tab.requireView().findViewById(R.id.et_brain_storm)).setText("如何保护环境");
        tab.requireView().findViewById(R.id.iv_add).performClick();
        // the main screen passes the album's answer to the tool
        File photo = pickInTheAlbum(classroom.activity, (album, code, data) -> shadowOf(classroom.activity).receiveResult(album.intent, code, data));
        tab.requireView().findViewById(R.id.btn_submit_brain_storm).performClick();
        waitFor("the brainstorm on the PC", () -> pc.brainStorm() != null);
        assertEquals("如何保护环境", pc.brainStorm().get("Topic").getAsString());
        // the picture lands under its name, compressed again on the way
        String landed = ConstDefine.ftp_path + "/" + photo.getName();
        assertEquals(List.of(landed), pc.ftpFiles());
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(pc.ftpFile(landed))).getWidth());

        BrainStormActivity storm = classroom.follow(classroom.activity, BrainStormActivity.class);
        View screen = storm.getWindow().getDecorView();
        assertEquals("如何保护环境", text(screen, R.id.tv_topic));
        RecyclerView points = storm.findViewById(R.id.user_recycler);
        waitFor("the first group's point", () -> points.getAdapter().getItemCount() == 1);
        assertEquals("李明", text(row(points, 0), R.id.tv_name));
        assertEquals("用太阳能代替煤发电", text(row(points, 0), R.id.tv_text));
        assertEquals(View.GONE, row(points, 0).findViewById(R.id.iv_content_image).getVisibility());

        row(storm.findViewById(R.id.group_recycler), 1).performClick();
        assertEquals("赵强", text(row(points, 0), R.id.tv_name));
        assertEquals("在校园里多种树", text(row(points, 0), R.id.tv_text));
        assertEquals(View.VISIBLE, row(points, 0).findViewById(R.id.iv_content_image).getVisibility());
    }
}
