/*
 * Settings screen with account, cache, about and logout entries. onCreate inflates the layout,
 * then initView binds the views and init sets the title, shows the cache size and wires the click
 * listeners. Clearing the cache goes through a confirmation dialog and then refreshes the size
 * label. Logout, also confirmed by a dialog, clears the push alias and the static URLs cached in
 * ConstDefine, removes the token listeners and logs out. It then opens LoginActivityV4 and asks
 * AppManager to finish all activities.
 */
package com.zenreren.cloudclassassitant.v4.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import cn.jpush.android.api.JPushInterface;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.base.CurrentUser;
import com.zenreren.base.authentication.base.LoginOperate;
import com.zenreren.base.authentication.base.TokenManager;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.AppManager;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.cloudclassassitant.ui.AboutActivity;
import com.zenreren.cloudclassassitant.ui.BaseActivity;
import com.zenreren.cloudclassassitant.util.DataCleanManager;
import com.zenreren.cloudclassassitant.util.DialogUtil;
import com.zenreren.useraccount.activity.AccountSettingActivity;

public class SettingActivityV4 extends BaseActivity {
    /**
     * The title view also works as a back control: tapping it finishes the activity.
     */
    private TextView titleText;
    private TextView subtitleText;

    private CardView    cardView;
    private SuperTextView accountItem;
    private SuperTextView settingItem;
    private SuperTextView cacheItem;
    private SuperTextView aboutItem;

    private SuperButton logoutButton;

    /**
     * Requires initView to have run, since each listener and updateCacheSize use the bound views.
     */
    private void init() {
        subtitleText.setVisibility(View.GONE);
        titleText.setText("");

        updateCacheSize();

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivityV4.this, AboutActivity.class));
            }
        });

        accountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The school address is read from AddressOperater at click time and passed with
                // the current user's token, id and name from the static CurrentUser.
                AddressOperater addressOperater = new AddressOperater(SettingActivityV4.this);
                String SchoolUrl = addressOperater.getBaseAddress();
                AccountSettingActivity.launch(SettingActivityV4.this,SchoolUrl,CurrentUser.Token,CurrentUser.UserID,CurrentUser.UserName);
            }
        });

        cacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size is read again at click time; a size of 0 opens no dialog, and any
                // exception is printed and also opens no dialog.
                long cache = 0;
                try {
                    cache = DataCleanManager.getTotalCacheSizeLong(SettingActivityV4.this);
                    if(cache>0) showClearCacheDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        titleText = findViewById(R.id.setting_header_tv_title);
        subtitleText = findViewById(R.id.setting_header_tv_subtitle);

        cardView = findViewById(R.id.setting_item_layout);
        accountItem = findViewById(R.id.setting_item_tv_account);
        settingItem = findViewById(R.id.setting_item_tv_setting);
        cacheItem = findViewById(R.id.setting_item_tv_cache);
        logoutButton = findViewById(R.id.setting_btn_logout);
        aboutItem = findViewById(R.id.setting_item_tv_about);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivityV4.class);
        context.startActivity(intent);
    }

    /**
     * If DataCleanManager throws, the label gets the variable's initial value instead of keeping
     * the old size.
     */
    private void updateCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(SettingActivityV4.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheItem.setRightString(cacheSize);
    }

    /**
     * Builds a short toast from the toast_view layout and centers it, in place of the default text
     * toast.
     */
    private void showClearedToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_view, null);
        Toast mToast = new Toast(getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);
        mToast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_v4);

        initView();
        init();
    }

    //清除推送别名
    private void clearPushAlias() {
        // Removes the push alias through JPush; the second argument is the sequence number of this
        // operation.
        JPushInterface.deleteAlias(getApplicationContext(), 1);
    }

    private void showClearCacheDialog() {
        DialogUtil.showExitDialog(SettingActivityV4.this,
                "",
                "确定清除本地缓存？",
                "",
                "",
                new DialogUtil.DialogCallback() {
                    @Override
                    public void callSure() {
                        // The label is refreshed after clearing so it shows the size that remains,
                        // then the confirmation toast appears.
                        DataCleanManager.clearAllCache(SettingActivityV4.this);
                        updateCacheSize();
                        showClearedToast();
                    }

                    @Override
                    public void callCancel() {
                    }
                });
    }

    private void showLogoutDialog() {
        DialogUtil.showDisconnectScreen(this,
                "确定要退出登录吗？",
                new DialogUtil.DialogCallback() {
                    @Override
                    public void callSure() {
                        // The push alias is cleared first, then the static schedule and
                        // resource-library URLs are reset, so screens that cache them fetch fresh
                        // values for the next login.
                        clearPushAlias();
                        ConstDefine.ScheduleUrl = "";
                        ConstDefine.RecourseLibraryUrl = "";

                        // Token listeners are removed before LoginOperate.logOut runs.
                        TokenManager.getInstance().removeAllTokenListener();

                        LoginOperate logout = new LoginOperate(getApplicationContext());
                        logout.logOut();

                        Intent intent = new Intent(SettingActivityV4.this, LoginActivityV4.class);
                        // The login screen is started before AppManager.finishAllActivity is
                        // called.
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    }

                    @Override
                    public void callCancel() {
                    }
                });
    }
}
