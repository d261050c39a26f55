// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2), a runtime-permission helper
// that is not served. Only the members the app calls: the Fragment and activity constructors,
// request(String...), which emits once: true when every permission is granted, and
// requestEach(String...), which emits one Permission for each. The request really runs, through
// the served PermissionX.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.Arrays;

import io.reactivex.Observable;

public class RxPermissions {

    private final Fragment fragment;
    private final FragmentActivity activity;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public RxPermissions(FragmentActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= isGranted(permission);
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            (fragment != null ? PermissionX.init(fragment) : PermissionX.init(activity)).permissions(Arrays.asList(permissions))
                    .request((allGranted, grantedList, deniedList) -> {
                        emitter.onNext(allGranted);
                        emitter.onComplete();
                    });
        });
    }

    /** One Permission for each asked permission, in the order asked, once the user has answered. */
    public Observable<Permission> requestEach(final String... permissions) {
        return request(permissions).flatMap(all -> Observable.fromArray(permissions)
                .map(name -> new Permission(name, isGranted(name),
                        !isGranted(name) && ActivityCompat.shouldShowRequestPermissionRationale(
                                fragment != null ? fragment.requireActivity() : activity, name))));
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(fragment != null ? fragment.requireContext() : activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
