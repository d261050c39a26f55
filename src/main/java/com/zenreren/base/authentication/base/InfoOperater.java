/*
 * Decides whether a signed-in user is stored on the device. It takes a store name either directly
 * or from the app's manifest meta-data, points FileManager at that store and loads it. It then
 * reports true only when both a token and a user ID came back.
 */
package com.zenreren.base.authentication.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用信息操作类<br/>
 * 读取文件获取信息
 */

public class InfoOperater {
    private String authenFlag;
    private Context context;
    private final String AUTHEN_FLAG = "authenFlag";

    public InfoOperater(String authenFlag) {
        this.authenFlag = authenFlag;
    }

    /**
     * If the package lookup fails, the exception is dropped and authenFlag stays null, so
     * getUserInfo() returns false.
     */
    public InfoOperater(Context context) {
        this.context = context;
        try {
            initAppInfo();
        } catch (PackageManager.NameNotFoundException e) {
             }
    }

    private void initAppInfo() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (ai.metaData != null) {
            authenFlag = ai.metaData.getString(AUTHEN_FLAG);
        }
    }

    public boolean getUserInfo() {
        if (TextUtils.isEmpty(authenFlag)) {
            return false;
        } else {
            if (context != null) {
                // Only the Context constructor sets this path; the String constructor leaves
                // Constant.AUTHEN_PATH as it was.
                Constant.AUTHEN_PATH = context.getExternalFilesDir(null) + File.separator + "zenreren" + File.separator + ".authen" + File.separator;
            }
            FileManager fileManager = FileManager.getInstence();
            fileManager.setFileName(authenFlag);
            // A result of 0 gets one more attempt; -1, meaning an empty store, is not retried.
            if (fileManager.read() == 0) {
                fileManager.read();
            }
            return !TextUtils.isEmpty(CurrentUser.Token) && !TextUtils.isEmpty(CurrentUser.UserID);
        }
    }
}
