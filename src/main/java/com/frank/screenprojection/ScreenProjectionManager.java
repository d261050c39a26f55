/*
 * Drives a screen-projection session from an activity: it binds to ScreenService as soon as it is
 * built, gets the overlay permission (on API 23 and up) and then the MediaProjection grant, and
 * reports progress through the caller's ErrorListener. startProjection leads either to the
 * permission dialog or straight to requestMediaProjection, whose success calls callback.onStart.
 * startRecording then passes the projection, the real display size, the capture size, the server
 * address and internalListener to the bound service. A failure reported by the service runs
 * stopProjection and then the caller's fail, and unbind releases the service connection.
 */
package com.frank.screenprojection;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import logging.AppLog;
import projection.ErrorListener;
import projection.StreamConfig;
import screen.projection.ProjectionHelper;
import screen.projection.OverlayPermissionHelper;
import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;

public class ScreenProjectionManager {
    /**
     * Full physical display size in pixels, read once in the constructor; it is -1 when no
     * WindowManager is available.
     */
    private int screenWidth;
    private int screenHeight;
    private int captureWidth;
    private int captureHeight;
    private String serverIp;
    private int serverPort;
    /**
     * Set by the success consumer in requestMediaProjection and cleared by stopProjection.
     */
    private MediaProjection mediaProjection;
    private FragmentActivity activity;
    private ProjectionServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected delivers the binder, and again after unbind, so each use is
     * guarded by a null check.
     */
    private ScreenService.ScreenBinder service;
    private ErrorListener callback;
    /**
     * Passed to the service as its floating-window flag; the six-argument constructor leaves it
     * false.
     */
    private boolean floatEnabled = false;
    /**
     * Handed to the service by startRecording, so service failures go through here. fail stops the
     * projection before it notifies the caller, while onStart and onMessage from the service are
     * dropped and never reach callback.
     */
    private ErrorListener internalListener = new ErrorListener() {
        @Override
        public void fail() {
            AppLog.d();
            stopProjection();
            callback.fail();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onMessage(String msg) {

        }
    };

    /**
     * activity must be assigned before the size getters run, because they read the window service
     * through it. The binding started at the end completes asynchronously, so service stays null
     * for a while after construction.
     */
    public ScreenProjectionManager(FragmentActivity activity, int captureWidth, int captureHeight,
        String serverIp, int serverPort, boolean useSuspension, ErrorListener listener) {
        this.activity = activity;
        this.screenWidth = getScreenWidth();
        this.screenHeight = getScreenHeight();
        this.captureWidth = captureWidth;
        this.captureHeight = captureHeight;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.callback = listener;
        floatEnabled = useSuspension;
        bindService();
    }

    /**
     * Same as the other constructor but without the floating-window flag, which keeps its default
     * of false.
     */
    public ScreenProjectionManager(FragmentActivity activity, int captureWidth, int captureHeight,
        String serverIp, int serverPort, ErrorListener listener) {
        this.activity = activity;
        this.screenWidth = getScreenWidth();
        this.screenHeight = getScreenHeight();
        this.captureWidth = captureWidth;
        this.captureHeight = captureHeight;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.callback = listener;
        bindService();
    }

    /**
     * The null check on serviceConnection makes repeated calls, such as the one after the
     * projection grant, bind only once until unbind clears the field.
     */
    private void bindService() {
        if (serviceConnection == null) {
            AppLog.d();
            Intent intent = new Intent(activity, ScreenService.class);
            serviceConnection = new ProjectionServiceConnection();
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public int getScreenHeight() {
        WindowManager windowManager =
            (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        // getRealSize gives the whole display, including areas taken by system decorations such as
        // the navigation bar.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public int getScreenWidth() {
        WindowManager windowManager =
            (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startProjection() {
        // the overlay permission is needed before screen capture is requested
        if (Build.VERSION.SDK_INT >= 23) {
            // When the overlay permission is missing, the dialog takes over and
            // requestMediaProjection only runs later, through requestOverlayPermission.
            if (!Settings.canDrawOverlays(activity)) {
                showPermissionDialog(activity);
            } else {
                requestMediaProjection();
            }
        } else {
            // Before API 23 overlay drawing needs no runtime grant, so the capture request goes
            // out directly.
            requestMediaProjection();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void requestMediaProjection() {
        // Both consumers run on the main thread, so the callback is invoked there.
        ProjectionHelper.requestPermission(activity)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MediaProjection>() {
                @Override
                public void accept(MediaProjection mediaProjection) throws Exception {
                    AppLog.e(mediaProjection);
                    ScreenProjectionManager.this.mediaProjection = mediaProjection;
                    // A null projection ends the flow silently, without onStart or a message to
                    // the caller.
                    if (ScreenProjectionManager.this.mediaProjection != null) {
                        bindService();
                        callback.onStart();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    AppLog.d();
                    // A refused capture is reported as a message rather than through fail, so no
                    // stop logic runs.
                    callback.onMessage("需要屏幕镜像权限!");
                }
            });
    }

    @RequiresApi(api = 23)
    public void requestOverlayPermission() {
        if (!Settings.canDrawOverlays(activity)) {
            AppLog.e(activity.getPackageName());
        }
        // The whole request is skipped while StreamConfig.projecting is set, so a running
        // projection never triggers the settings screen again.
        if (!StreamConfig.projecting) {
            OverlayPermissionHelper.requestOverlayPermission(activity)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        AppLog.e(integer);
                        AppLog.e(Settings.canDrawOverlays(activity));
                        // The emitted integer is only logged; the decision comes from checking the
                        // permission again after the user comes back.
                        if (Settings.canDrawOverlays(activity)) {
                            requestMediaProjection();
                        } else {
                            callback.onMessage("需要悬浮权限!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLog.d();
                        callback.onMessage("需要悬浮权限!");
                    }
                });
        }
    }

    /**
     * Does nothing until the service binder has arrived.
     */
    public void setPaused(boolean isPause) {
        if (service != null) {
            service.setTipVisible(isPause);
        }
    }

    public void showPermissionDialog(final Activity activity) {
        View layout =
            LayoutInflater.from(activity).inflate(R.layout.dialog_suspension_permission, null, false);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Touching outside does not cancel the dialog, so the flow only continues through one of
        // its two buttons: go to settings, or close and report the missing permission.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        layout.findViewById(R.id.tv_go_setting).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestOverlayPermission();
            }
        });
        layout.findViewById(R.id.iv_suspension_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onMessage("需要悬浮权限!");
            }
        });
    }

    /**
     * Does nothing if the binder has not been connected yet, and the call returns nothing to show
     * whether recording began.
     */
    public void startRecording() {
        if (service != null) {
            AppLog.d();
            service.startRecord(mediaProjection, screenWidth, screenHeight, captureWidth,
                captureHeight, serverIp, serverPort, floatEnabled, internalListener);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public synchronized void stopProjection() {
        AppLog.d();
        StreamConfig.projecting = false;
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (service != null) {
            service.stopRecord();
        }
    }

    public void unbind() {
        // Clearing activity makes later calls return here at once. Clearing serviceConnection lets
        // bindService create a new connection.
        if (activity != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
            service = null;
            activity = null;
        }
    }

    private class ProjectionServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to ScreenService.ScreenBinder, which assumes the bound service
            // returns that type.
            ScreenProjectionManager.this.service = (ScreenService.ScreenBinder) service;
            AppLog.e(ScreenProjectionManager.this.service);
        }

        /**
         * service is not cleared here; only unbind sets it to null.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
