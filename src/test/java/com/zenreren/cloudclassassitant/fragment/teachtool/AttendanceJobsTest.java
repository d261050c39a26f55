package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.v3.fragment.teachtools.TimeSheetCollegeFragment;
import com.zenreren.cloudclassassitant.v3.ui.NineCallingActivity;
import com.zenreren.cloudclassassitant.v3.ui.ScanCallingActivity;
import com.zenreren.stub.classroom.ClassroomPc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.zenreren.cloudclassassitant.ClassroomHost.COLLEGE;
import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.touch;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The attendance sheet (school main screen) and the two roll calls (college main screen) against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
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

    private static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anAbsentStudentIsMarkedPresentAndThePcIsTold() throws Exception {
        classroom.connect(MIDDLE);
        classroom.tool("考勤", TimeSheetFragment.class);
        RecyclerView rows = classroom.activity.findViewById(R.id.id_rv);
        waitFor("the sheet", () -> rows.getAdapter().getItemCount() == 8);
        assertEquals("7", text(classroom.activity.getWindow().getDecorView(), R.id.id_signed_count));

        View absent = row(rows, 5); // 杨帆, 缺勤
        assertEquals("缺勤", text(absent, R.id.tv_leaves));
        absent.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.tv_sure).performClick(); // the wheel stands on 出勤
        waitFor("the PC's sheet", () -> "出勤".equals(pc.attendance("s06")));
        assertEquals("8", text(classroom.activity.getWindow().getDecorView(), R.id.id_signed_count));
        // marked absent again: the PC's word of the change finds it counted already
        row(rows, 5).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((WheelView) again.findViewById(R.id.wv)).setCurrentItem(1); // 缺勤
        again.findViewById(R.id.tv_sure).performClick();
        waitFor("the PC's sheet", () -> "缺勤".equals(pc.attendance("s06")));

        // a scan roll call started at the big screen opens its timer on the sheet
        pc.signInStartsOnPc(1, "5678");
        ScanCallingActivity scan = classroom.follow(classroom.activity, ScanCallingActivity.class);
        assertEquals("签到码：5678", text(scan.getWindow().getDecorView(), R.id.signCodeText));
        assertEquals("7", text(classroom.activity.getWindow().getDecorView(), R.id.id_signed_count));
    }

    /** Starts a roll call from the college sheet; a scan roll call first asks about the attendance it clears. */
    private <T extends android.app.Activity> T startRollCall(int button, Class<T> screen) throws Exception {
        classroom.connect(COLLEGE);
        classroom.tool("考勤", TimeSheetCollegeFragment.class);
        RecyclerView rows = classroom.activity.findViewById(R.id.recycler_view);
        waitFor("the sheet", () -> rows.getAdapter().getItemCount() == 8);
        classroom.activity.findViewById(button).performClick();
        if (screen == ScanCallingActivity.class) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick(); // 重新点名
        }
        return classroom.follow(classroom.activity, screen);
    }

    @Test
    public void theQrCodeHoldsTheSignCodeOfThePcAndFinishingSignsOff() throws Exception {
        ScanCallingActivity scan = startRollCall(R.id.button_timesheet_attend_scan_sign, ScanCallingActivity.class);
        waitFor("the sign-in on the PC", () -> pc.signState().get("SignType").getAsInt() == 1);
        String code = pc.signState().get("passWord").getAsString();
        assertEquals("签到码：" + code, text(scan.getWindow().getDecorView(), R.id.signCodeText));
        Bitmap qr = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // a code alone on its image: read as such (searching for its finder patterns misses some codes)
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true, DecodeHintType.TRY_HARDER, true)).getText();
        assertEquals("LGCODE|Sign|" + code, read);

        pc.studentSignsIn("s06");
        waitFor("the count", () -> text(scan.getWindow().getDecorView(), R.id.countText).equals("1/8"));
        scan.findViewById(R.id.signButton).performClick(); // 结束点名
        waitFor("the sign-in over", () -> pc.signState().get("SignType").getAsInt() == 0);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aGestureRollCallStartsAndIsCancelled() throws Exception {
        NineCallingActivity nine = startRollCall(R.id.button_timesheet_attend_nine_sign, NineCallingActivity.class);
        View gesture = nine.findViewById(R.id.gestureView);
        float w = gesture.getWidth();
        float h = gesture.getHeight();
        // 1, 2, 3, then 6: along the top row and down the right column
        touch(gesture, MotionEvent.ACTION_DOWN, w / 6, h / 6);
        touch(gesture, MotionEvent.ACTION_MOVE, w / 2, h / 6);
        touch(gesture, MotionEvent.ACTION_MOVE, w * 5 / 6, h / 6);
        touch(gesture, MotionEvent.ACTION_MOVE, w * 5 / 6, h / 2);
        touch(gesture, MotionEvent.ACTION_UP, w * 5 / 6, h / 2);
        nine.findViewById(R.id.signButton).performClick(); // 开始点名
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick(); // 7 signed: 重新点名
        waitFor("the roll call on the PC", () -> pc.signState().get("SignType").getAsInt() == 2);
        assertEquals("1236", pc.signState().get("passWord").getAsString());
        assertTrue(pc.commands().contains("MP_StartGesture|1236"));

        nine.findViewById(R.id.exitText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick(); // 是否退出并结束点名?
        waitFor("the roll call over", () -> pc.signState().get("SignType").getAsInt() == 0);
        assertTrue(nine.isFinishing());
    }
}
