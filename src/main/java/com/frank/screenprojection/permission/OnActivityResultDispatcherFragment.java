/*
 * Headless fragment that launches activities for results and sends each result to the callback
 * registered under its request code. ActivityResultRequester supplies the codes and the callbacks.
 */
package com.frank.screenprojection.permission;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicInteger;

public class OnActivityResultDispatcherFragment extends Fragment {
    /**
     * Shared by every request in the process; incrementAndGet makes 1001 the first code handed
     * out.
     */
    public static final AtomicInteger requestCodeGenerator = new AtomicInteger(1000);
    private SparseArray<ActivityResultCallback> pendingCallbacks = new SparseArray<>();

    public void startForResult(Intent intent, ActivityResultCallback callback, int requestCode) {
        pendingCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = pendingCallbacks.get(requestCode);
        if (callback != null) {
            // The entry is removed before the callback runs, so each callback fires at most once;
            // results for unknown codes are ignored.
            pendingCallbacks.remove(requestCode);
            callback.onResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps pendingCallbacks through configuration changes, so results
        // arriving after a rotation still find their callbacks.
        setRetainInstance(true);
    }

    public void removeCallback(int requestCode) {
        pendingCallbacks.remove(requestCode);
    }

    public interface ActivityResultCallback {
        void onResult(int resultCode, Intent data);
    }
}
