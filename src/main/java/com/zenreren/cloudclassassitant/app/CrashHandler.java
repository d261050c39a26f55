/*
 * Catches any uncaught exception in the process, writes a timestamped report with app and device
 * details to external storage, then closes all activities and kills the process. A single eager
 * instance exists. init must run early, with a Context, to register it as the default handler and
 * point the report folder at the app's external files directory. The report also needs that
 * Context to read package info.
 */
package com.zenreren.cloudclassassitant.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Computed once at class load from shared external storage; init later replaces CRASH_PATH and
     * PATH, so ROOT is only the starting default.
     */
    public static String ROOT = Environment.getExternalStorageDirectory() + File.separator +
            "zenreren" + File.separator;

    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;

    private static final String TAG = "CrashHandler";
    private static final boolean DEBUG = true;

    private static final String FILE_NAME = "cloudclassassistant_crash";
    //保存的文件名后缀
    private static final String FILE_NAME_SUFFIX = ".txt";

    public static String CRASH_PATH = ROOT + "crashlog" + File.separator;
    /**
     * Folder the reports are written to; it is static, so the path chosen by init applies to the
     * single instance.
     */
    private static String PATH = CRASH_PATH;

    private boolean hasToast = false;

    private static final CrashHandler sInstance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        mContext = context.getApplicationContext();
        // Chained assignment sets both statics to the same app-specific folder, for example
        // <external files dir>/zenreren/.
        PATH = CRASH_PATH = context.getExternalFilesDir(null) + File.separator + "zenreren" + File.separator;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // An IOException while writing the report is only printed, so the process is still shut
        // down.
        try {
            //导出异常信息到SD卡
            dumpExceptionToSDCard(ex);
            uploadExceptionToServer();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        if (DEBUG) {
            ex.printStackTrace();
        }

        // Activities are finished before the kill so none is left open; System.exit runs only if
        // killProcess has not already ended the process.
        AppManager.getAppManager().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        System.gc();
    }

    private boolean handleException(final Throwable ex) {
        if (!hasToast) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Looper.prepare();
                        Toast toast = Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Looper.loop();
                        hasToast = true;
                    } catch (Exception e) {
                        Log.e(TAG, "handleException Toast error" + e);
                    }
                }
            }).start();
        }
        return ex != null;
    }

    @SuppressLint("SimpleDateFormat")
    private void dumpExceptionToSDCard(Throwable ex) throws IOException {
        //如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
        if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage nothing is written, and the process still shuts
            // down.
            return;
        }
        File dir = new File(PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();
        // The timestamp, in the pattern yyyy-MM-dd-HH:mm:ss, becomes part of the file name, so
        // reports in different seconds get separate files while a second report in the same second
        // overwrites the first.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(current));
        File file = new File(PATH + FILE_NAME + time + FILE_NAME_SUFFIX);
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            // Report layout: timestamp, app and device lines, a blank line, then the stack trace.
            // Any error while writing is swallowed, including a package lookup failure in
            // dumpPhoneInfo.
            pw.println(time);
            dumpPhoneInfo(pw);
            pw.println();
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
        }
    }

    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version:");
        pw.print(pi.versionName);
        pw.print("-");
        pw.println(pi.versionCode);
        //Android 版本号
        pw.print("OS Version:");
        pw.print(Build.VERSION.RELEASE);
        pw.print("-");
        pw.println(Build.VERSION.SDK_INT);
        //手机制造商
        pw.print("Vendor:");
        // print rather than println, so the Vendor and Modle values share one line.
        pw.print(Build.MANUFACTURER);
        //手机型号
        pw.print("Modle:");
        pw.println(Build.MODEL);
        //手机硬件信息
        pw.print("CPU ABI");
        pw.println(Build.CPU_ABI);
    }

    private void uploadExceptionToServer() {
    }
}
