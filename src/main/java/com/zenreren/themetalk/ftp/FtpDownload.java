/*
 * Downloads one file from an FTP server in three ways: through FTPManager with a boolean result,
 * over a hand-built FTPClient session, or through FTPManager with a progress listener. The two
 * FTPManager variants swallow every exception. The FTPClient variant rethrows I/O errors as
 * RuntimeException, so its callers must be ready to handle one.
 */
package com.zenreren.themetalk.ftp;

import com.zenreren.cloudclassassitant.util.ftp.FTPManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpDownload {

    /**
     * Description: 从FTP服务器下载文件
     *
     * @param host           FTP服务器hostname
     * @param port           FTP服务器端口
     * @param username       账号
     * @param password       密码
     * @param remoteFilePath FTP服务器上的相对路径
     * @param localFilePath  下载后保存到本地的路径
     */
    public static boolean downloadFile(String host, int port, String username, String password, String remoteFilePath, String localFilePath) {
        boolean flag = false;
        try {
            FTPManager ftpManager = new FTPManager(host, port, username, password);
            // 连接FTP服务器
            boolean connect = ftpManager.connect();
            // A failed connection leaves flag false and skips the download entirely.
            if (connect) {
                boolean ok;
                try {
                    ok = ftpManager.downloadFile(remoteFilePath, localFilePath);
                } finally {
                    // closeConnect runs even if downloadFile throws; the outer catch then prints
                    // the error and false is returned.
                    ftpManager.closeConnect();
                }
                flag = ok;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Description: 从FTP服务器下载文件
     *
     * @param host           FTP服务器hostname
     * @param port           FTP服务器端口
     * @param username       FTP登录账号
     * @param password       FTP登录密码
     * @param remoteFileDir  FTP服务器上的相对路径
     * @param localFilePath  下载保存到的本地目录
     * @param fileName       下载文件名称
     */
    @SuppressWarnings("finally")
    public static boolean downloadFile(String host, int port, String username, String password, String remoteFileDir, String localFilePath, String fileName) {
        boolean flag = false;
        FTPClient ftpClient = new FTPClient();
        try {
            // 连接FTP服务器
            ftpClient.connect(host, port);
            // 登录FTP服务器
            boolean isLogin = ftpClient.login(username, password);
            // 是否成功登录ftp服务器
            int replyCode = ftpClient.getReplyCode();
            // Returns early when either the login call or the reply code is negative; the finally
            // block still disconnects.
            if (!isLogin || !FTPReply.isPositiveCompletion(replyCode)) {
                return flag;
            }
            ftpClient.setBufferSize(1024);
            ftpClient.setControlEncoding("UTF-8");
            // 设置为被动模式
            ftpClient.enterLocalPassiveMode();
            // 简单开始下载文件
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(localFilePath + fileName), 8192);
            // remoteFileDir is passed as the full remote file path. The flag reflects retrieveFile's
            // return value.
            boolean retrieved;
            try {
                retrieved = ftpClient.retrieveFile(remoteFileDir, bos);
                bos.flush();
            } finally {
                // The stream is closed before the result is examined, so the file handle is
                // released even when retrieveFile throws.
                bos.close();
            }
            if (!retrieved) {
                // A failed transfer removes the partial local file so that no truncated copy is
                // left behind.
                new File(localFilePath + fileName).delete();
                return flag;
            }
            flag = true;
            ftpClient.logout();
            ftpClient.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException escapes as an unchecked exception instead of becoming a false
            // result.
            throw new RuntimeException("FTP客户端出错！", e);
        } finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("关闭FTP连接发生异常！", e);
            }
        }
        return flag;
    }

    public static void downloadFile(String host, int port, String username, String password, String remoteFileDir, String localFilePath, String fileName, FTPManager.DownLoadProgressListener listener) {
        try {
            FTPManager ftpManager = new FTPManager(host, port, username, password);
            // FTPManager does the connect and the transfer; exceptions from its construction or
            // the download are printed and never reach the caller.
            ftpManager.downloadSingleFile(remoteFileDir, localFilePath, fileName, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
