// Stand-in for XXPermissions 6.x (com.hjq.permissions), a runtime-permission helper that is not
// served. Only the members the app calls: isHasPermission(Context, String...), with(Activity),
// permission(String...), request(OnPermission). The request really runs, through the served
// PermissionX.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Asks for the permissions not yet granted. hasPermission runs when any is granted,
     * noPermission when any is denied.
     */
    public void request(final OnPermission callback) {
        if (isHasPermission(activity, permissions.toArray(new String[0]))) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            callback.noPermission(new ArrayList<>(permissions), false);
            return;
        }
        PermissionX.init((FragmentActivity) activity).permissions(permissions)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (!grantedList.isEmpty()) {
                            callback.hasPermission(grantedList, allGranted);
                        }
                        if (!deniedList.isEmpty()) {
                            callback.noPermission(deniedList, false);
                        }
                    }
                });
    }
}
