package com.zenreren.base.authentication.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.R;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.Constant;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.bean.AddressType;
import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.stub.platform.PlatformServer;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenreren.base.authentication.activities.ScreenWaits.layOut;
import static com.zenreren.base.authentication.activities.ScreenWaits.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting the server address, through the login settings screens against the platform
 * stand-in, as the login screen's 服务器设置 opens them on a new install (no address yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressJobsTest {

    private PlatformServer platform;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // SPUtils keeps its preferences object across the tests of one run
        SPUtils.getInstance().clear();
        platform = PlatformServer.start();
        SPUtils.getInstance().put("CLOUD_ADDRESS_LIST_URL", platform.baseUrl());
        SPUtils.getInstance().put("SCHOOL_MGR_URL", platform.baseUrl());
        app = RuntimeEnvironment.getApplication();
        new LoginOperate(app); // sets Constant.AUTHEN_PATH, where AddressOperater keeps the address
        // In a new process LoginOperate's first run also makes that folder (FileManager.setFileName
        // -> AuthenStore); FileManager is a static singleton that outlives each test's files dir.
        new File(Constant.AUTHEN_PATH).mkdirs();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    // ---------- 1. typed address

    @Test
    public void typedAddressIsCheckedAgainstThePlatformAndStored() throws Exception {
        LoginSettingActivity screen = openSettings();
        typeAddress(screen, platform.baseUrl().substring("http://".length()));
        assertEquals(platform.baseUrl(), text(screen, R.id.tv_select_address));

        screen.findViewById(R.id.btn_login_setting_sure).performClick();
        waitFor("the address check", screen::isFinishing);

        assertEquals("服务器地址设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(85, shadowOf(screen).getResultCode());
        assertStored(platform.baseUrl(), 2, "");
    }

    @Test
    public void unreachableTypedAddressIsRefusedAndNothingStored() throws Exception {
        LoginSettingActivity screen = openSettings();
        typeAddress(screen, "127.0.0.1:1");
        screen.findViewById(R.id.btn_login_setting_sure).performClick();
        waitFor("the refusal", () -> "服务器地址不可用".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        AddressOperater stored = new AddressOperater(app);
        assertEquals("", stored.getBaseAddress());
        assertNull(stored.getAddressType());
        assertTrue(TextUtils.isEmpty(FileManager.getInstence().getAddress()));
    }

    // ---------- 2. cloud list

    @Test
    public void cloudAddressPickedFromTheListIsStored() throws Exception {
        LoginSettingActivity screen = openSettings();
        screen.findViewById(R.id.rb_model_class_yun).performClick();
        screen.findViewById(R.id.rl_yun_address).performClick();
        waitFor("the cloud list", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvSure) != null);
        Dialog picker = ShadowDialog.getLatestDialog();

        // a touch on the wheel picks the entry in its middle row, the only one: 示例云平台
        View wheel = picker.findViewById(R.id.pv_manager_safe_dialog_choosequestion);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        picker.findViewById(R.id.tvSure).performClick();
        assertFalse(picker.isShowing());
        assertEquals("示例云平台", text(screen, R.id.tv_yun_address));

        screen.findViewById(R.id.btn_login_setting_sure).performClick();
        waitFor("the address check", screen::isFinishing);
        assertEquals(85, shadowOf(screen).getResultCode());
        assertStored(platform.baseUrl(), 3, "示例云平台");
    }

    // ---------- 3. school list and school search

    @Test
    public void schoolPickedFromTheSearchedSchoolListIsStored() throws Exception {
        LoginSettingActivity screen = openSettings();
        screen.findViewById(R.id.fl_type_one).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectAllSchoolActivity.class.getName(), opened.intent.getComponent().getClassName());

        SelectAllSchoolActivity list = Robolectric.buildActivity(SelectAllSchoolActivity.class, opened.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_school);
        waitFor("the school list", () -> rows.getAdapter().getItemCount() == 2);
        List<String> names = names(rows);
        Collections.sort(names);
        assertEquals(Arrays.asList("阳光实验中学", "阳光实验小学"), names);

        ((EditText) list.findViewById(R.id.et_school_key)).setText("中学");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("阳光实验中学"), names(rows));
        assertEquals("共搜索到1所学校:", text(list, R.id.search_school_hint));

        Intent picked = pickFirstRow(list, rows);
        assertEquals("阳光实验中学", picked.getStringExtra("SchoolName"));
        assertEquals(platform.baseUrl(), picked.getStringExtra("SchoolAddress"));

        shadowOf(screen).receiveResult(opened.intent, 34, picked);
        assertEquals(platform.baseUrl(), text(screen, R.id.tv_select_address));
        assertEquals("(阳光实验中学)", text(screen, R.id.tv_select_school));
        screen.findViewById(R.id.btn_login_setting_sure).performClick();
        waitFor("the address check", screen::isFinishing);
        assertEquals(85, shadowOf(screen).getResultCode());
        assertStored(platform.baseUrl(), 1, "阳光实验中学");
    }

    /** SelectSchoolActivity is in the manifest, but no screen of the build starts it: started on its own. */
    @Test
    public void keywordSearchScreenReturnsTheSchoolAddress() throws Exception {
        SelectSchoolActivity search = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        EditText key = search.findViewById(R.id.et_school_key);
        key.setText("中学");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.recycler_school);
        waitFor("the search", () -> rows.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("阳光实验中学"), names(rows));

        Intent picked = pickFirstRow(search, rows);
        assertEquals("阳光实验中学", picked.getStringExtra("SchoolName"));
        assertEquals(platform.baseUrl(), picked.getStringExtra("SchoolAddress"));
    }

    // ---------- 4. scan

    @Test
    public void scannedAddressIsStored() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LoginSettingActivity screen = openSettings();
        screen.findViewById(R.id.fl_type_two).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanAddressActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(34, opened.requestCode);

        ScanAddressActivity scanner = Robolectric.buildActivity(ScanAddressActivity.class, opened.intent).setup().get();
        String scanned = platform.baseUrl().substring("http://".length(), platform.baseUrl().length() - 1);
        ((ZXingView) scanner.findViewById(R.id.zxingview)).onScanResult(scanned);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(scanned, result.getStringExtra("key_scan_ip"));

        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(platform.baseUrl(), text(screen, R.id.tv_select_address));
        screen.findViewById(R.id.btn_login_setting_sure).performClick();
        waitFor("the address check", screen::isFinishing);
        assertEquals(85, shadowOf(screen).getResultCode());
        assertStored(platform.baseUrl(), 2, "");
    }

    // ---------- helpers

    /** The server settings, as the login screen's 服务器设置 opens them on a new install. */
    private LoginSettingActivity openSettings() {
        LoginActivityV4 login = ClassroomHost.loginScreen(app);
        login.findViewById(R.id.serverText).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSettingActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginSettingActivity.class, started).setup().get();
    }

    /** Opens the manual-address dialog, types the address after "http://" and confirms. */
    private static void typeAddress(LoginSettingActivity screen, String typed) {
        screen.findViewById(R.id.fl_type_three).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http", ((TextView) dialog.findViewById(R.id.tv_host)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edt_input_server)).setText(typed);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
    }

    private void assertStored(String address, int type, String name) {
        AddressOperater stored = new AddressOperater(app);
        assertEquals(address, stored.getBaseAddress());
        AddressType storedType = stored.getAddressType();
        assertEquals(Integer.valueOf(type), storedType.getType());
        assertEquals(name, storedType.getSchoolName());
        assertEquals(address, FileManager.getInstence().getAddress());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The school names the list shows, row by row. */
    private static List<String> names(RecyclerView rows) {
        layOut(rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_school_name)).getText().toString());
        }
        return names;
    }

    /** Taps the first row and returns the result the screen finishes with (code 34). */
    private static Intent pickFirstRow(Activity screen, RecyclerView rows) {
        layOut(rows);
        rows.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(34, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }
}
