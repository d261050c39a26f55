package com.zenreren.cloudclassassitant.util.ftp;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP client of the classroom PC. The constructor only keeps the address: each upload, download
 * and delete connects, logs in, does its work and disconnects again on the calling thread, and
 * reports its steps to the listener before it returns. Callers recognise the step texts
 * "ftp文件上传成功" and "ftp连接失败" by their exact wording.
 */
public class FTPManager {

    private static final String TAG = "FTPManager";
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    public static final String FTP_CONNECT_SUCCESS = "ftp连接成功";
    public static final String FTP_CONNECT_FAIL = "ftp连接失败";
    public static final String FTP_UPLOAD_LOADING = "ftp文件正在上传";
    public static final String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";
    public static final String FTP_UPLOAD_FAIL = "ftp文件上传失败";
    public static final String FTP_DOWN_LOADING = "ftp文件正在下载";
    public static final String FTP_DOWN_SUCCESS = "ftp文件下载成功";
    public static final String FTP_DOWN_FAIL = "ftp文件下载失败";
    public static final String FTP_DELETE_SUCCESS = "ftp文件删除成功";
    public static final String FTP_DELETE_FAIL = "ftp文件删除失败";
    public static final String FTP_DISCONNECT_SUCCESS = "ftp断开连接";

    private final String hostName;
    private final int serverPort;
    private final String userName;
    private final String password;
    /**
     * The connection in use, or null. closeConnect clears it, which is how a running transfer
     * learns that it was cancelled from another thread.
     */
    private volatile FTPClient ftpClient;
    private String remoteFileName;

    public FTPManager(String host, int port, String user, String pwd) {
        this.hostName = host;
        this.serverPort = port;
        this.userName = user;
        this.password = pwd;
    }

    /**
     * 下一次上传在服务器上保存的文件名，不设置时用本地文件名
     */
    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    /**
     * 连接并登录FTP服务器：被动模式，二进制，UTF-8
     */
    public boolean connect() {
        return login() != null;
    }

    /** The logged-in connection, or null when connecting or logging in failed. */
    private FTPClient login() {
        FTPClient client = new FTPClient();
        ftpClient = client;
        try {
            // The control encoding must be set before connecting: the reply reader is made then.
            client.setControlEncoding("UTF-8");
            client.setConnectTimeout(CONNECT_TIMEOUT);
            client.connect(hostName, serverPort);
            if (FTPReply.isPositiveCompletion(client.getReplyCode()) && client.login(userName, password)) {
                client.enterLocalPassiveMode();
                client.setFileType(FTP.BINARY_FILE_TYPE);
                // closeConnect may have let go of this connection meanwhile
                if (ftpClient == client) {
                    Log.i(TAG, "connect: success");
                    return client;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "connect: " + e);
        }
        close(client);
        return null;
    }

    /**
     * 断开与服务器的连接。可以在别的线程调用，正在进行的传输随之失败；已经断开时什么也不做
     */
    public void closeConnect() throws IOException {
        FTPClient client = ftpClient;
        ftpClient = null;
        if (client != null) {
            synchronized (client) {
                if (client.isConnected()) {
                    client.disconnect();
                }
            }
        }
    }

    public void uploadSingleFile(String localPath, String remoteDir, UploadProgressListener listener) {
        uploadSingleFile(new File(localPath), remoteDir, listener);
    }

    /**
     * 上传单个文件到remoteDir（相对登录目录，缺少的目录逐级创建；为空时放在登录目录）
     */
    public void uploadSingleFile(File localFile, String remoteDir, UploadProgressListener listener) {
        String name = remoteFileName != null ? remoteFileName : localFile.getName();
        remoteFileName = null;
        FTPClient client = login();
        if (client == null) {
            listener.onUploadProgress(FTP_CONNECT_FAIL, 0, localFile);
            return;
        }
        listener.onUploadProgress(FTP_CONNECT_SUCCESS, 0, localFile);
        boolean stored = false;
        try (InputStream in = new ProgressInputStream(client, localFile, listener)) {
            stored = changeDirectory(client, remoteDir, true) && client.storeFile(name, in);
        } catch (Exception e) {
            // also a transfer cut off by closeConnect
            Log.e(TAG, "uploadSingleFile: " + e);
        }
        listener.onUploadProgress(stored ? FTP_UPLOAD_SUCCESS : FTP_UPLOAD_FAIL, stored ? localFile.length() : 0, localFile);
        close(client);
        listener.onUploadProgress(FTP_DISCONNECT_SUCCESS, 0, localFile);
    }

    /**
     * 在connect之后下载remote到本地文件local，连接保持到closeConnect
     */
    public boolean downloadFile(String remote, String local) {
        FTPClient client = ftpClient;
        if (client == null) {
            return false;
        }
        File file = new File(local);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        boolean retrieved = false;
        try (OutputStream out = new FileOutputStream(file)) {
            retrieved = client.retrieveFile(remote, out);
        } catch (Exception e) {
            Log.e(TAG, "downloadFile: " + e);
        }
        if (!retrieved) {
            file.delete();
        }
        return retrieved;
    }

    /**
     * 下载服务器目录remoteFileDir里的fileName到本地目录localFilePath
     */
    public void downloadSingleFile(String remoteFileDir, String localFilePath, String fileName, DownLoadProgressListener listener) {
        File localFile = new File(localFilePath, fileName);
        FTPClient client = login();
        if (client == null) {
            listener.onDownLoadProgress(FTP_CONNECT_FAIL, 0, localFile);
            return;
        }
        listener.onDownLoadProgress(FTP_CONNECT_SUCCESS, 0, localFile);
        boolean retrieved = false;
        try {
            if (changeDirectory(client, remoteFileDir, false)) {
                listener.onDownLoadProgress(FTP_DOWN_LOADING, 0, localFile);
                retrieved = downloadFile(fileName, localFile.getPath());
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadSingleFile: " + e);
        }
        listener.onDownLoadProgress(retrieved ? FTP_DOWN_SUCCESS : FTP_DOWN_FAIL, retrieved ? localFile.length() : 0, localFile);
        close(client);
        listener.onDownLoadProgress(FTP_DISCONNECT_SUCCESS, 0, localFile);
    }

    /**
     * 删除服务器上的文件filePath（相对登录目录）
     */
    public void deleteSingleFile(String filePath, DeleteFileProgressListener listener) {
        FTPClient client = login();
        if (client == null) {
            listener.onDeleteProgress(FTP_CONNECT_FAIL);
            return;
        }
        listener.onDeleteProgress(FTP_CONNECT_SUCCESS);
        boolean deleted = false;
        try {
            deleted = client.deleteFile(filePath);
        } catch (Exception e) {
            Log.e(TAG, "deleteSingleFile: " + e);
        }
        listener.onDeleteProgress(deleted ? FTP_DELETE_SUCCESS : FTP_DELETE_FAIL);
        close(client);
        listener.onDeleteProgress(FTP_DISCONNECT_SUCCESS);
    }

    /**
     * Changes into each segment of dir in turn, making the missing ones when make is set. A
     * leading '/' starts from the server's root; '\' separates like '/'.
     */
    private static boolean changeDirectory(FTPClient client, String dir, boolean make) throws IOException {
        if (dir == null || dir.isEmpty()) {
            return true;
        }
        if ((dir.startsWith("/") || dir.startsWith("\\")) && !client.changeWorkingDirectory("/")) {
            return false;
        }
        for (String segment : dir.split("[/\\\\]")) {
            if (segment.isEmpty() || client.changeWorkingDirectory(segment)) {
                continue;
            }
            if (!make || !client.makeDirectory(segment) || !client.changeWorkingDirectory(segment)) {
                Log.i(TAG, "changeDirectory: no " + segment + " in " + dir);
                return false;
            }
        }
        return true;
    }

    /** Logs out and disconnects; the field forgets the client. */
    private void close(FTPClient client) {
        if (ftpClient == client) {
            ftpClient = null;
        }
        synchronized (client) {
            try {
                if (client.isConnected()) {
                    client.logout();
                }
            } catch (Exception e) {
                Log.e(TAG, "logout: " + e);
            }
            try {
                if (client.isConnected()) {
                    client.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, "disconnect: " + e);
            }
        }
    }

    /**
     * Reads the local file for storeFile, reports each further percent sent, and fails once
     * closeConnect has let go of the connection.
     */
    private class ProgressInputStream extends FilterInputStream {
        private final FTPClient client;
        private final File file;
        private final UploadProgressListener listener;
        private long sent;
        private long reportedPercent;

        ProgressInputStream(FTPClient client, File file, UploadProgressListener listener) throws IOException {
            super(new FileInputStream(file));
            this.client = client;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (ftpClient != client) {
                throw new IOException("ftp connection closed");
            }
            int n = super.read(b, off, len);
            if (n > 0) {
                sent += n;
                long percent = file.length() == 0 ? 100 : sent * 100 / file.length();
                if (percent > reportedPercent) {
                    reportedPercent = percent;
                    listener.onUploadProgress(FTP_UPLOAD_LOADING, sent, file);
                }
            }
            return n;
        }
    }

    public interface UploadProgressListener {
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    public interface DownLoadProgressListener {
        void onDownLoadProgress(String currentStep, long downProcess, File file);
    }

    public interface DeleteFileProgressListener {
        void onDeleteProgress(String currentStep);
    }
}
