package com.zenreren.cloudclassassitant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.bean.AddressType;
import com.zenreren.cloudclassassitant.ui.SecretShowActivity;
import com.zenreren.cloudclassassitant.util.SharedPreferencesHelper;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.mqtt.MqttBroker;
import com.zenreren.stub.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): creates the app from the manifest, starts the launcher activity
 * or the one named by -Dstart=package/.Activity, runs the main looper, follows each activity the
 * app starts, prints each with its visible texts and saves it as target/screens/NN-Name.png.
 * The platform stand-in runs on 127.0.0.1 and the app's server settings point at it; the
 * classroom-PC stand-in runs beside it, and the app learns its address by connecting. The MQTT
 * broker that the platform hands out runs there too, with the PC on it (the pairing key), and the
 * PC's ZeroMQ side that the legacy home screen joins; the phone is on Wi-Fi and may use its camera.
 * Where a screen waits for the person, the command plays the person's part: it accepts the privacy
 * terms and taps 登录, and with -Dlogin=account/password logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getClass().getName());
        ProcessStart.createProviders(app);
        MqttBroker broker = MqttBroker.start();
        PlatformServer platform = PlatformServer.start().mqtt(broker.ip(), broker.port());
        // its question bank is the platform's
        ClassroomPc pc = ClassroomPc.start().mqtt(broker.uri()).withQuestionsAddr(platform.baseUrl())
                .recordHttpUrl(platform.baseUrl()); // and its recording server (the college screens)
        System.out.println("classroom-PC stand-in: " + pc.ip() + ":" + pc.port() + " (QR code: " + pc.qrText() + ")");
        // the other forms of the PC's QR code, and its pairing key over the MQTT broker
        String server = platform.baseUrl().replaceAll("^http://|/$", "");
        System.out.println("   PC assistant's QR code: " + pc.assistantQrText() + "; special class's: "
                + pc.programQrText(2, server.split(":")[0], Integer.parseInt(server.split(":")[1]))
                + "; pairing key " + pc.pairKey() + " (MQTT broker " + broker.uri() + ")");
        // the PC's ZeroMQ side, which the legacy classroom server (sub-system
        // D00) names; the legacy home screen's base platform and the projection test screen's PC
        platform.zmq(pc.ip(), pc.zmq().zmqPublishPort(), pc.zmqReplyPort());
        SharedPreferencesHelper.getInstance(app).put("sp_serverIP", server.split(":")[0]);
        SharedPreferencesHelper.getInstance(app).put("sp_serverPort", Integer.parseInt(server.split(":")[1]));
        SPUtils.getInstance().put("SCREEN_PROJECTION_TEST_IP", pc.ip());
        SPUtils.getInstance().put("SCREEN_PROJECTION_TEST_PORT", pc.port());
        SPUtils.getInstance().put("SCREEN_PROJECTION_TEST_CAST_PORT", pc.projectionPort());
        ProcessStart.joinClassroomNetwork(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        System.out.println("platform stand-in: " + platform.baseUrl() + " (account teacher01, password abc12345)");
        // At start: the version of the classroom software picks the home screen
        if (!System.getProperty("version", "").isEmpty()) {
            platform.packageVersion(Integer.parseInt(System.getProperty("version")));
        }
        SPUtils.getInstance().put("CLOUD_ADDRESS_LIST_URL", platform.baseUrl());
        SPUtils.getInstance().put("SCHOOL_MGR_URL", platform.baseUrl());
        new LoginOperate(app);
        AddressOperater addressOperater = new AddressOperater(app);
        addressOperater.writeAddress(platform.baseUrl());
        AddressType typed = new AddressType();
        typed.setType(2);
        typed.setSchoolName("");
        addressOperater.writeAddressType(typed);
        try {
            run(app);
        } finally {
            pc.stop();
            platform.stop();
            broker.stop();
        }
    }

    private void run(Application app) throws Exception {
        String component = System.getProperty("start", "");
        Intent intent;
        if (component.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("the manifest has no launcher activity: the app alone was started");
                return;
            }
        } else {
            intent = new Intent().setComponent(ComponentName.unflattenFromString(component));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // five seconds of the app's clock, while the stand-ins answer on their own threads
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println(n + ". " + name + " " + texts);
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            save(root, png);
            actAsPerson(app, activity);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** The person accepts the privacy terms, and with -Dlogin logs in. */
    private static void actAsPerson(Application app, Activity activity) throws InterruptedException {
        String login = System.getProperty("login", "");
        if (activity instanceof SecretShowActivity) {
            System.out.println("   the person accepts the privacy terms and taps 登录");
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            activity.findViewById(R.id.tv_login).performClick();
        } else if (activity instanceof LoginActivityV4 && login.contains("/")) {
            System.out.println("   the person logs in as " + login.split("/")[0]);
            ((EditText) activity.findViewById(R.id.userNameText)).setText(login.split("/")[0]);
            ((EditText) activity.findViewById(R.id.passwordText)).setText(login.split("/", 2)[1]);
            activity.findViewById(R.id.btnLogin).performClick();
            for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
