// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2), a runtime-permission helper
// that is not served. Only the members the app calls: the Fragment constructor and
// request(String...), which emits once: true when every permission is granted. The request
// really runs, through the served PermissionX.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.permissionx.guolindev.PermissionX;

import java.util.Arrays;

import io.reactivex.Observable;

public class RxPermissions {

    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            PermissionX.init(fragment).permissions(Arrays.asList(permissions))
                    .request((allGranted, grantedList, deniedList) -> {
                        emitter.onNext(allGranted);
                        emitter.onComplete();
                    });
        });
    }
}
