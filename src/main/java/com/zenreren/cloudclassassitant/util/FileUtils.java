/*
 * Static helpers for files on external storage: directory creation and recursive deletion,
 * existence checks, block reads at an offset, sorting a folder's .avi files by date, reading a
 * whole file into a string, saving bitmaps as JPEG, mapping extensions to types, and appending
 * daily log lines. Paths are built from two mutable static roots. SDPATH is shared by createSDDir,
 * isFileExist and saveBitmap. logFilePath is read on each writeLogFile call, and initLogPath can
 * repoint it to the app-specific external files directory. The two classifiers check the same
 * extension lists but return different results: getFileType gives integer codes and whatFileType
 * gives MaterialType values.
 */
package com.zenreren.cloudclassassitant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import logging.AppLog;

import com.zenreren.cloudclassassitant.app.MainApplication;
import com.zenreren.cloudclassassitant.common.MaterialType;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class FileUtils {

    /**
     * Type code for writeLogFile that selects the _HttpLog.txt file; codes 0 to 3 appear only as
     * literals inside that method.
     */
    public final static int LOG_HTTP = 4;

    private static final String TAG = "FileUtils";

    /**
     * Ends with a slash so writeLogFile can append file names directly; initLogPath replaces it at
     * runtime, and the new value applies to every later write.
     */
    private static String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zenreren/log/";

    /**
     * Public and non-final; ends with a slash so that relative names passed to createSDDir and
     * isFileExist are appended directly.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    /**
     * Creates only the last path segment under SDPATH with mkdir, so every parent above it must
     * already exist. When storage is not mounted the File is returned without any attempt to
     * create it. The mkdir result is only printed, so callers cannot tell whether the directory
     * was made or was already there.
     */
    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            System.out.println("createSDDir:" + dir.getAbsolutePath());
            System.out.println("createSDDir:" + dir.mkdir());
        }
        return dir;
    }

    /**
     * Removes the tree depth-first: files are deleted, subdirectories recurse, and then the
     * emptied directory itself is deleted. Null, empty, missing or non-directory paths return
     * without doing anything. Delete results are ignored, so one file that cannot be removed
     * leaves its parent directories in place.
     */
    public static void deleteDir(String filePath) {
        if (filePath == null || filePath.equals("")) {
            return;
        }
        File dir = new File(filePath);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        AppLog.e(filePath);
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDir(file.getAbsolutePath()); // 递规的方式删除文件夹
        }
        // This runs after the loop because a directory can be deleted only once it is empty.
        dir.delete();// 删除目录本身
    }

    /**
     * 删除源文件
     *
     * @param fileUrl
     */
    public static void deleteFile(String fileUrl) {
        Log.i(TAG, "deleteFile: " + fileUrl);
        // Null or empty paths are skipped, a missing file is not treated as an error, and the
        // result of delete is discarded.
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        File file = new File(fileUrl);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Overwrites the given file with one label-and-value line per item: app version name and code,
     * OS release and SDK level, manufacturer, model and CPU ABI. It throws if the package lookup
     * or the file open fails.
     */
    private static void dumpPhoneInfo(File file) throws PackageManager.NameNotFoundException, IOException {
        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file)));
        PackageInfo packageInfo = MainApplication.getInstance().getPackageManager().getPackageInfo(MainApplication.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES);
        writer.print("App Version:");
        writer.print(packageInfo.versionName);
        writer.print("-");
        writer.println(packageInfo.versionCode);

        writer.print("OS Version:");
        writer.print(Build.VERSION.RELEASE);
        writer.print("-");
        writer.println(Build.VERSION.SDK_INT);

        writer.print("Vendor:");
        writer.println(Build.MANUFACTURER);

        writer.print("Modle:");
        writer.println(Build.MODEL);

        writer.print("CPU ABI:");
        writer.println(Build.CPU_ABI);

        writer.close();
    }

    /**
     * Returns true only when the path exists. Any exception raised while building or checking the
     * File, such as a null path, gives false instead of being thrown.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 获得文件数据块
     *
     * @param offset 要访问的数据在文件中的起始位置
     * @param file   指定文件
     * @param size   数据块大小
     */
    public static byte[] getBlock(long offset, File file, int size) {
        // Makes one read of up to size bytes starting at offset. It returns null at end of file or
        // on an I/O error, the whole buffer when the read fills it, and a trimmed copy otherwise.
        // For example, a 100-byte file read with offset 90 and size 32 returns a 10-byte array.
        int count;
        RandomAccessFile raf = null;
        byte[] block = new byte[size];
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            count = raf.read(block);
            // A count of -1 means offset is at or past the end of the file, so there is nothing to
            // return.
            if (count == -1) {
                return null;
            } else if (count == size) {
                return block;
            } else {
                byte[] myByte = new byte[count];
                System.arraycopy(block, 0, myByte, 0, count);
                return myByte;
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } finally {
            // The finally block closes the file on every path, including the early returns; errors
            // from close are swallowed.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ie) {
                }
            }
        }
        return null;
    }

    /**
     * Returns the text after the last separator, or the whole string when there is none. For
     * example, "/a/b/c.mp4" gives "c.mp4" and "/a/b/" gives an empty string; null or empty input
     * also gives an empty string.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = url;
        int separatorIndex = fileName.lastIndexOf(File.separator);
        if (separatorIndex != -1) {
            fileName = fileName.substring(separatorIndex + 1);
        }
        return fileName;

    }

    /**
     * Takes the text from the last dot to the end, compares it without regard to case and returns
     * codes 0 to 10, with 10 for anything unmatched. For example, "Notes.PDF" gives 3 and
     * "clip.MKV" gives 6. Unlike whatFileType, .gif has its own code 9 rather than joining the
     * image group at 5.
     */
    public static int getFileType(String fileUrl) {
        String extension = fileUrl.substring(fileUrl.lastIndexOf("."), fileUrl.length());

        if (extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")) {
            return 0;
        } else if (extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx")) {
            return 1;
        } else if (extension.equalsIgnoreCase(".ppt") || extension.equalsIgnoreCase(".pptx")) {
            return 2;
        } else if (extension.equalsIgnoreCase(".pdf")) {
            return 3;
        } else if (extension.equalsIgnoreCase(".txt")) {
            return 4;
        } else if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".png")
                || extension.equalsIgnoreCase(".bmp") || extension.equalsIgnoreCase(".jpg")) {
            return 5;
        } else if (extension.equalsIgnoreCase(".wmv") || extension.equalsIgnoreCase(".rm")
                || extension.equalsIgnoreCase(".mpg")
                || extension.equalsIgnoreCase(".mpeg") || extension.equalsIgnoreCase(".avi")
                || extension.equalsIgnoreCase(".swf") || extension.equalsIgnoreCase(".flv")
                || extension.equalsIgnoreCase(".dat") || extension.equalsIgnoreCase(".rmvb")
                || extension.equalsIgnoreCase(".mp4") || extension.equalsIgnoreCase(".mkv")
                || extension.equalsIgnoreCase(".3gp") || extension.equalsIgnoreCase(".asf")
                || extension.equalsIgnoreCase(".mov")) {
            return 6;
        } else if (extension.equalsIgnoreCase(".mp3") || extension.equalsIgnoreCase(".wav")
                || extension.equalsIgnoreCase(".aac") || extension.equalsIgnoreCase(".wma")) {
            return 7;
        } else if (extension.equalsIgnoreCase(".html") || extension.equalsIgnoreCase(".htm")) {
            return 8;
        } else if (extension.equalsIgnoreCase(".gif")) {
            return 9;
        } else {
            return 10;
        }
    }

    /**
     * The name is resolved against SDPATH, so an empty name checks SDPATH itself; saveBitmap
     * relies on this to test for its directory.
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        file.isFile();
        return file.exists();
    }

    /**
     * 由修改时间倒排
     */
    public static String[] orderByDate(String filepath) {

        // Keeps only entries directly inside filepath whose names end in lowercase ".avi", and
        // returns their bare names ordered newest modification time first. A missing or unreadable
        // directory makes listFiles return null; that case and an empty match both return null,
        // not an empty array.
        File file = new File(filepath);

        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName().toString();
                if (name.endsWith(".avi")) {
                    return true;
                }
                return false;
            }
        });
        if (files == null || files.length <= 0) {
            return null;
        }
        String[] strs = new String[files.length];

        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Only the sign of the long difference is returned, never the difference cast to
                // int, so large time gaps cannot overflow. When f1 is newer the result is -1,
                // which puts f1 first and gives descending order.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return -1;
                else if (diff == 0)
                    return 0;
                else
                    return 1;
            }

            @Override
            public boolean equals(Object obj) {
                return true;
            }

        });

        // Names are copied after sorting, so strs keeps the newest-first order.
        for (int i = 0; i < files.length; i++) {
            strs[i] = files[i].getName();
        }
        return strs;
    }

    /**
     * Opens fileName as a full path, copies it in 1024-byte chunks into memory and decodes the
     * bytes with the platform default charset. The loop stops when a read returns 0 or -1. If
     * external storage is not mounted, it returns an empty string without touching the file.
     */
    public static String readExternal(Context context, String fileName)
            throws IOException {
        StringBuilder result = new StringBuilder("");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            int length = 1024;
            byte[] buff = new byte[length];
            FileInputStream fin = new FileInputStream(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int readBytesLength = fin.read(buff);
            while (readBytesLength > 0) {
                bos.write(buff, 0, readBytesLength);
                readBytesLength = fin.read(buff);
            }
            fin.close();
            result.append(bos.toString());
        }
        return result.toString();
    }

    /**
     * 保存图片
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        // Writes bm as a quality-90 JPEG named picName plus ".JPEG" in SDPATH, replacing any
        // earlier file of that name. I/O errors are printed, not thrown, so callers get no sign of
        // failure.
        Log.e("", "保存图片");
        try {
            // An empty name makes isFileExist check SDPATH itself and makes createSDDir create
            // SDPATH.
            if (!isFileExist("")) {
                FileUtils.createSDDir("");
            }
            File f = new File(SDPATH, picName + ".JPEG");
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.e("", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same extension rule as getFileType, but gif counts as IMAGE here and .lghl, .lgqt and .lgklg
     * map to NOT_SUPPORT. A path without a dot gives OTHER.
     */
    public static MaterialType whatFileType(String path) {
        //文件类型的判断
        String extension = path.substring(Math.max(0, path.lastIndexOf(".")));
        // For a path with no dot, Math.max turns the -1 into 0, so the whole path becomes the
        // compared string. Groups are checked in order and no extension is in two groups. For
        // example, "slide.PPTX" gives PPT and "lesson.gif" gives IMAGE.
        if (extension.equalsIgnoreCase(".html") || extension.equalsIgnoreCase(".htm")) {
            //html文件;
            return MaterialType.HTML;
        } else if (extension.equalsIgnoreCase(".doc") || extension.equalsIgnoreCase(".docx")) {
            //word文件（doc/docx）;
            return MaterialType.WORD;
        } else if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".gif") || extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".bmp") || extension.equalsIgnoreCase(".jpg")) {
            //图片文件(jpeg/gif/png/bmp);
            return MaterialType.IMAGE;
        } else if (extension.equalsIgnoreCase(".ppt") || extension.equalsIgnoreCase(".pptx")) {
            //ppt文件(ppt/pptx)
            return MaterialType.PPT;
        } else if (extension.equalsIgnoreCase(".pdf")) {
            //pdf文件
            return MaterialType.PDF;
        } else if (extension.equalsIgnoreCase(".txt")) {
            //txt 文件
            return MaterialType.TXT;
        } else if (extension.equalsIgnoreCase(".mp3") || extension.equalsIgnoreCase(".wav")
                || extension.equalsIgnoreCase(".aac") || extension.equalsIgnoreCase(".wma")) {
            //音频文件(MP3/WAV/AAC/WMA)
            return MaterialType.AUDIO;
        } else if (extension.equalsIgnoreCase(".wmv") || extension.equalsIgnoreCase(".rm")
                || extension.equalsIgnoreCase(".mpg")
                || extension.equalsIgnoreCase(".mpeg") || extension.equalsIgnoreCase(".avi")
                || extension.equalsIgnoreCase(".swf") || extension.equalsIgnoreCase(".flv")
                || extension.equalsIgnoreCase(".dat") || extension.equalsIgnoreCase(".rmvb")
                || extension.equalsIgnoreCase(".mp4") || extension.equalsIgnoreCase(".mkv")
                || extension.equalsIgnoreCase(".3gp") || extension.equalsIgnoreCase(".asf")
                || extension.equalsIgnoreCase(".mov")) {
            //视频文件(MP4/RMVB/AVI/WMV/FLV等);
            return MaterialType.VIDEO;
        } else if (extension.equalsIgnoreCase(".lghl") || extension.equalsIgnoreCase(".lgqt")
                || extension.equalsIgnoreCase(".lgklg")) {
            //不支持格式
            return MaterialType.NOT_SUPPORT;
        } else {
            //其他
            return MaterialType.OTHER;
        }

    }

    /**
     * 写入日志文件
     *
     * @param log
     * @param type TCP 0/FILE 1/FTP 2/UDP 3/HTTP 4
     */
    public static void writeLogFile(String log, int type) {
        // The name carries a yyyy-MM-dd stamp, so each day and each type code gets its own file,
        // and the first call on a new day starts a new file.
        String fileName = "cloudclassassitant2_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        File floder = new File(logFilePath);
        // mkdirs creates every missing level of logFilePath, unlike the single mkdir in
        // createSDDir.
        if (!floder.exists()) {
            floder.mkdirs();
        }
        File file = null;
        // Only codes 0 to 4 assign file.
        if (type == 0) {
            file = new File(logFilePath + fileName + "_TCPLog.txt");
        } else if (type == 1) {
            file = new File(logFilePath + fileName + "_FILELOG.txt");
        } else if (type == 2) {
            file = new File(logFilePath + fileName + "_FTPLog.txt");
        } else if (type == 3) {
            file = new File(logFilePath + fileName + "_UDPLog.txt");
        } else if (type == LOG_HTTP) {
            file = new File(logFilePath + fileName + "_HttpLog.txt");
        }
        // A failure here is only printed; the append-mode FileOutputStream below can still create
        // the file itself.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Appends in GBK. Each call adds the timestamp from TransUtil, a full-width colon and
            // the message, ended by a bare carriage return rather than a newline. The stream is
            // opened and closed on every call, so no handle is kept between writes.
            BufferedWriter fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "gbk"));
            fw.write(TransUtil.currentTime2MyFormat(System.currentTimeMillis()) + "：" + log + "\r");
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points later writeLogFile calls at the app-specific external files directory.
     */
    public static void initLogPath(Context context) {
        logFilePath = context.getExternalFilesDir(null) + "/zenreren/log/";
    }
}
