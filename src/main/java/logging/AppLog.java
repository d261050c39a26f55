/*
 * Wraps Android logcat in a static facade whose public methods pick a priority and optional tag
 * and all funnel into the private log method. That method is gated by the debug flag and can
 * prefix the caller's file, line and method. It can also append each entry to a dated text file
 * under logDir through a synchronized writer. The flags are public static fields shared by every
 * caller, so setting debug, showStackTrace or writeToFile changes the output of all later calls.
 */
package logging;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLog {
    /**
     * 默认日志 tag
     */
    private static final String tag = "k";

    /**
     * false 且未指定 tag 时使用文件名作为 tag
     */
    private static boolean useFileNameTag = true;

    /**
     * 日志开关
     */
    public static boolean debug;

    /**
     * true 显示 msg 前缀
     */
    public static boolean showStackTrace;

    /**
     * true 写入本地文件
     */
    public static boolean writeToFile = false;

    /**
     * 日志文件存放路径
     */
    public static final String logDir = Environment.getExternalStorageDirectory() + File.separator +"examplecorp"+File.separator ;

    /**
     * 文件后缀
     */
    private static String logFileName = "Log.txt";

    /**
     * Both formatters are used only inside writeToFileInternal, which is synchronized on the
     * class, so their use is serialized.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat timeFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Priority codes passed to log; the switch there maps each one to the matching Log method, and
     * any other value reaches no case, so nothing is printed to logcat.
     */
    private final static int VERBOSE = 1;
    private final static int DEBUG = 2;
    private final static int INFO = 3;
    private final static int WARN = 4;
    private final static int ERROR = 5;

    @SuppressLint("DefaultLocale")
    private static void log(int level, String tag, Object msg) {
        // With debug off nothing is built, printed or written, so all the flags below have no
        // effect.
        if (!debug)
            return;

        StringBuilder sb = new StringBuilder();
        String logTag = tag == null ? AppLog.tag : tag;
        if (showStackTrace) {
            // Index 4 assumes the frame order VMStack, Thread.getStackTrace, this log method, a
            // one-line public wrapper, and then the real caller. Every public method here calls
            // log directly, so that order holds; adding an intermediate helper would shift the
            // frame and report the wrong caller.
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();
            String fileName = ste[4].getFileName();
            String method = ste[4].getMethodName();
            int line = ste[4].getLineNumber();
            if (!useFileNameTag) logTag = tag == null ? fileName : tag;
            method = method.substring(0, 1).toUpperCase() + method.substring(1);
            sb.append("[ (")
                    .append(fileName).append(":").append(line)
                    .append(")#").append(method).append(" ] ");
        }

        // A null message becomes a fixed placeholder, so toString below never runs on null.
        if (msg == null)
            msg = "Log with null Object";

        String logStr = msg.toString();

        if (logStr != null) {
            sb.append(logStr);
        }

        logStr = sb.toString();

        // The file copy is written before the logcat call, and it uses the same tag and prefixed
        // text.
        if (writeToFile) {
            writeToFileInternal(logTag, logStr);
        }

        //根据日志优先级打印
        switch (level) {

            case VERBOSE:
                Log.v(logTag, logStr);
                break;
            case DEBUG:
                Log.d(logTag, logStr);
                break;
            case INFO:
                Log.i(logTag, logStr);
                break;
            case WARN:
                Log.w(logTag, logStr);
                break;
            case ERROR:
                Log.e(logTag, logStr);
                break;

        }


    }

    /**
     * 将log写入本地文件
     */
    private static synchronized void writeToFileInternal(String tag, String text) {
        // writeToFile is read again here, under the class lock, because it is a public field that
        // may change after log has checked it.
        if (writeToFile) {
            // 定义文件夹文件对象
            File dirFile = new File(logDir);
            // 判断文件夹是否存在,如果不存在就则创建文件夹
            if (!dirFile.exists())
                dirFile.mkdirs();
            // 格式化日期作为日志文件的前缀
            Date date = new Date();
            // Entries are grouped into one file per day, named by the yyyy-MM-dd date followed by
            // logFileName. Each line holds the full timestamp, the tag and the text, separated by
            // four spaces.
            String datePrefix = dateFormat.format(date);
            // 格式化日志输入的内容
            String time = timeFormat.format(date);
            String content = time + "    " + tag + "    " + text;
            // 定义文件对象
            File file = new File(logDir, datePrefix + logFileName);
            // 判断文件是否存在,如果不存在则判断是否创建成功
            if (!file.getParentFile().exists()) {
                Log.e(AppLog.tag, AppLog.tag + "日志文件夹为创建，开始创建文件夹！！！");
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                try {
                    // 在指定的文件夹中创建文件
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(AppLog.tag, AppLog.tag + "创建日志文件失败");
                    e.printStackTrace();
                }
            }

            // The file is opened in append mode and closed after every entry, so nothing stays
            // buffered between calls. A write failure is only printed, and the logcat output in
            // log still happens.
            try (
                // 获取FileWriter对象
                FileWriter filerWriter = new FileWriter(file, true);
                // 根据获取的FileWriter对象创建BufferedWriter对象
                BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {
                bufWriter.write(content);
                // 写完之后换行
                bufWriter.newLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static void error(Object msg) {
        log(ERROR, null, msg);
    }

    public static void errorTag(String tag, Object msg) {
        log(ERROR, tag, msg);
    }

    /**
     * 调用者的方法名
     */
    private static String callerMethod() {
        // The stack walk is skipped when logging is off, because log would discard the result
        // anyway.
        if (!debug)
            return "";
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            // Frames from the VM, Thread and this class are skipped, so the first remaining frame
            // is the method that called d, trace or a similar alias. If no frame qualifies, the
            // result is an empty string.
            if (!className.equals(AppLog.class.getName()) && !className.equals(Thread.class.getName())
                    && !className.equals("dalvik.system.VMStack")) {
                return element.getMethodName();
            }
        }
        return "";
    }

    /**
     * 打印当前方法名
     */
    public static void d() {
        // callerMethod runs inside this wrapper before log, so the stack-trace prefix still finds
        // the same caller at index 4.
        log(DEBUG, null, callerMethod());
    }

    public static void debug() {
        log(DEBUG, null, callerMethod());
    }

    public static void trace() {
        log(DEBUG, null, callerMethod());
    }

    public static void logTrace() {
        log(DEBUG, null, callerMethod());
    }

    public static void logCurrentMethod() {
        log(DEBUG, null, callerMethod());
    }

    /**
     * Like the other single-argument methods below, this is an alias that differs only in
     * priority, and it uses the default tag.
     */
    public static void e(Object msg) {
        log(ERROR, null, msg);
    }

    public static void logError(Object msg) {
        log(ERROR, null, msg);
    }

    public static void fail(Object msg) {
        log(ERROR, null, msg);
    }

    public static void logFailure(Object msg) {
        log(ERROR, null, msg);
    }

    public static void warn(Object msg) {
        log(WARN, null, msg);
    }

    public static void i(String tag, Object msg) {
        log(INFO, tag, msg);
    }

    public static void info(Object msg) {
        log(INFO, null, msg);
    }

    public static void logInfo(Object msg) {
        log(INFO, null, msg);
    }

    public static void debug(Object msg) {
        log(DEBUG, null, msg);
    }

    public static void debug(String tag, Object msg) {
        log(DEBUG, tag, msg);
    }

    public static void logDebug(Object msg) {
        log(DEBUG, null, msg);
    }

    public static void log(Object msg) {
        log(DEBUG, null, msg);
    }

    public static void logMessage(Object msg) {
        log(DEBUG, null, msg);
    }

    public static void dump(Object msg) {
        log(DEBUG, null, msg);
    }

    public static void log(String tag, Object msg) {
        log(DEBUG, tag, msg);
    }

    public static void logTag(String tag, Object msg) {
        log(DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        log(DEBUG, tag, msg);
    }

    /**
     * 每条日志写入后即关闭文件，没有缓冲的内容
     */
    public static void flush() {
    }
}
