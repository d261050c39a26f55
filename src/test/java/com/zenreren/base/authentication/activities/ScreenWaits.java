package com.zenreren.base.authentication.activities;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.FileManager;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.stub.platform.PlatformServer;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the login-module job tests share: a fresh app on the platform stand-in, waiting for background work, and laying out a list. */
final class ScreenWaits {

    private ScreenWaits() {
    }

    /** Clears the settings and the stored account, starts the platform stand-in and stores it as the server address. */
    static PlatformServer startOnPlatform(Application application) throws Exception {
        SPUtils.getInstance().clear();
        PlatformServer platform = PlatformServer.start();
        new LoginOperate(application);
        // the account file of this test's app (FileManager is a process-wide singleton)
        FileManager.getInstence().setFileName("cloudclassassitant");
        FileManager.getInstence().resetFile();
        CurrentUser.Token = "";
        new AddressOperater(application).writeAddress(platform.baseUrl());
        // what the app reads at start
        new LoginOperate(application);
        return platform;
    }

    /** Runs the main looper until done holds, for at most 10 s (background HTTP and AsyncTask work). */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    static void layOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }
}
