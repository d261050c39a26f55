/*
 * Base for the app's activities: any subclass that calls super.onCreate is drawn under the status
 * bar, registered with AppManager and keeps the screen on until onDestroy unregisters it and
 * clears the flag.
 */
package com.zenreren.cloudclassassitant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.cloudclassassitant.app.AppManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * 让内容布局延伸到状态栏下方
     */
    public static void setFullScreen(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // LAYOUT_STABLE keeps the insets steady while system bars show or hide; content has to
        // handle overlap with the status bar itself.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(this);
        // Pairs with removeActivity in onDestroy; a subclass that skips either super call breaks
        // that pairing.
        AppManager.getAppManager().addActivity(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


}
