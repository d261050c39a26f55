/*
 * Uploads one image to an FTP server as a copy recompressed to JPEG at quality 70, and reports the
 * outcome through FileUploadCallback. upload builds an FTPManager from the FtpInfoBean, runs
 * disposeUpload through RxSchedulers2.ioMain, and posts a 10-second timeout to mHandler.
 * disposeUpload works out the remote directory, writes the compressed copy with compressImage and
 * sends it; the subscriber then deletes the copy and reports success or failure. closeUpload is
 * reached from the timeout or from an error. It sets mClosed, which stops the subscriber from
 * reporting a result afterward.
 */
package com.zenreren.cloudclassassitant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import logging.AppLog;

import com.zenreren.cloudclassassitant.model.FtpInfoBean;
import com.zenreren.cloudclassassitant.util.ftp.FTPManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import rx.RxSchedulers2;

import io.reactivex.functions.Consumer;

public class FtpUploadUtil {
    private FtpInfoBean mFtpInfoBean;
    private String mFilePath;
    private FileUploadCallback mFileUploadCallback;
    /**
     * Set to true by the progress listener when a step reports FTP_UPLOAD_SUCCESS, and returned by
     * disposeUpload; it starts false and nothing here resets it.
     */
    boolean result = false;

    private FTPManager mFtpManager;
    /**
     * Set by compressImage to the full path of the temporary copy; the result subscriber reads it
     * to delete that copy.
     */
    private String tempFilepath;

    /**
     * The only message mHandler receives: posting it schedules closeUpload, and removing it
     * cancels the timeout.
     */
    private final int MSG_UPLOAD_TIME_OUT = 0;

    /**
     * Written only inside the synchronized closeUpload; once it is true the result subscriber
     * skips its callback, so the failure already reported is not followed by a second result.
     */
    private boolean mClosed = false;

    public FtpUploadUtil(FtpInfoBean bean, String path, FileUploadCallback callback) {
        mFtpInfoBean = bean;
        mFilePath = path;
        mFileUploadCallback = callback;
    }

    /**
     * Returns without any callback when the source file is missing or the bean is null. Otherwise
     * subscribing starts the work and the timeout is posted just after. disposeUpload removes the
     * timeout once the transfer returns, and the error consumer removes it before closing.
     */
    public void upload() {
        File file = new File(mFilePath);
        if (!file.exists()) {
            return;
        }
        if (mFtpInfoBean == null) {
            return;
        }
        String ftpIP = mFtpInfoBean.getFtpIp();
        int ftpPort = mFtpInfoBean.getFtpPort();
        AppLog.e("ftpIP " + ftpIP + " ftpPort " + ftpPort + " ftppath " + mFtpInfoBean.getPhyPath());

        mFtpManager = new FTPManager(ftpIP, ftpPort, mFtpInfoBean.getUserName(), mFtpInfoBean.getUserPwd());

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(disposeUpload());
            }
        }).compose(RxSchedulers2.ioMain()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean uploaded) throws Exception {
                AppLog.d();
                // The copy is deleted before the mClosed check, so it is removed even when the
                // result is no longer reported.
                File file = new File(tempFilepath);
                if (file.exists()) {
                    file.delete();
                }
                if (mClosed) {
                    return;
                }
                if (uploaded) {
                    mFileUploadCallback.uploadSuccess();
                } else {
                    mFileUploadCallback.uploadFail();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLog.e(throwable.getMessage());
                mHandler.removeMessages(MSG_UPLOAD_TIME_OUT);
                closeUpload();
            }
        });
        mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_TIME_OUT, 10 * 1000);
    }

    /**
     * Being synchronized and checking mClosed means the body runs at most once per instance,
     * whether the timeout or the error consumer gets here first. closeConnect runs on a new thread
     * so the caller does not wait for it, while uploadFail runs on the calling thread.
     */
    private synchronized void closeUpload() {
        AppLog.d();
        if (mClosed) {
            return;
        }
        mClosed = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mFtpManager.closeConnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        mFileUploadCallback.uploadFail();
    }

    /**
     * Writes a quality-70 JPEG to zenreren/picture/ on external storage, named "temp" plus the
     * source name, keeping its extension. For example, "IMG_1.png" becomes "tempIMG_1.png".
     */
    private File compressImage() {
        tempFilepath = Environment.getExternalStorageDirectory() + "/zenreren/picture/";
        File tempDir = new File(tempFilepath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        tempFilepath += "temp" + mFilePath.substring(mFilePath.lastIndexOf("/") + 1);
        File tempFile = new File(tempFilepath);
        FileOutputStream fos = null;
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
        try {
            fos = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The decoded bitmap is recycled once the file is written, because only the file copy
            // is used after this.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return tempFile;
    }

    private boolean disposeUpload() {
        // nextInt(900) gives 0 to 899, so the pause before starting lasts 100 to 999 ms.
        int delayMs = new Random().nextInt(900) + 100;
        AppLog.e(delayMs);
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        File srcFile = new File(mFilePath);
        String curDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        String rootUrl = mFtpInfoBean.getUrl();
        String pathFtp = mFtpInfoBean.getPhyPath();
        if (rootUrl != null) {
            if (rootUrl.contains("//")) {
                rootUrl = rootUrl.split("//")[1];
            }
            if (rootUrl.contains("/")) {
                String ip = rootUrl.split("/")[0];
                String ftpRoot = rootUrl.substring(ip.length() + 1);
                pathFtp = ftpRoot + mFtpInfoBean.getPhyPath();
            }
        }
        // The remote name is the original file name, not the "temp"-prefixed name of the local
        // copy that is sent.
        mFtpManager.setRemoteFileName(mFilePath.substring(mFilePath.lastIndexOf("/") + 1));
        AppLog.e(srcFile.getAbsolutePath());
        File destFile = compressImage();
        try {
            // Exceptions from the transfer are printed and leave result false, so the failure
            // reaches the result subscriber, not the error consumer.
            mFtpManager.uploadSingleFile(destFile, pathFtp, new FTPManager.UploadProgressListener() {
                @Override
                public void onUploadProgress(String currentStep, long uploadSize, File file) {
                    AppLog.e(currentStep);
                    if (currentStep.equals(FTPManager.FTP_UPLOAD_SUCCESS)) {
                        result = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        // Cancels the timeout once the transfer call returns, whether or not it succeeded.
        mHandler.removeMessages(MSG_UPLOAD_TIME_OUT);
        return result;
    }

    // 上传超时后关闭连接并回调失败
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeUpload();
        }
    };

    /**
     * uploadFail can come either from the result subscriber or from closeUpload.
     */
    public interface FileUploadCallback {
        void uploadSuccess();

        void uploadFail();
    }
}
