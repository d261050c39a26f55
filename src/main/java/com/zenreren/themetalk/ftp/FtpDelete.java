/*
 * Deletes a single file on an FTP server, either over a fresh FTPClient session or by handing the
 * job to FTPManager together with a progress listener. Both entry points catch every exception and
 * only print it. Callers of the boolean overload learn of failure only through a false result.
 */
package com.zenreren.themetalk.ftp;

import com.zenreren.cloudclassassitant.util.ftp.FTPManager;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpDelete {

    /**
     * @param host     FTP服务器
     * @param username FTP用户名
     * @param password FTP用户名密码
     * @param port     FTP端口
     * @param basePath FTP服务器基础目录
     * @param filePath 要删除的文件路径（相对于basePath）
     */
    @SuppressWarnings("finally")
    public static boolean deleteFile(String host, String username, String password, int port, String basePath, String filePath) {
        // Becomes true only when the server reports that the file was deleted.
        boolean flag = false;
        try {
            FTPClient ftpClient = new FTPClient();
            try {
                // 连接FTP服务器
                ftpClient.connect(host, port);
                // 登陆FTP服务器
                boolean isLogin = ftpClient.login(username, password);
                // 看返回的值是不是230，如果是，表示登陆成功
                int replyCode = ftpClient.getReplyCode();
                // Login counts only if login() returned true and the last reply code is positive;
                // otherwise false is returned after the finally block disconnects.
                if (!isLogin || !FTPReply.isPositiveCompletion(replyCode)) {
                    // 断开
                    return flag;
                } else {
                    // 更改当前工作目录
                    ftpClient.changeWorkingDirectory(basePath);
                    ftpClient.setBufferSize(1024 * 1024 * 10);
                    ftpClient.setControlEncoding("UTF-8");
                    ftpClient.enterLocalPassiveMode();
                    // filePath is resolved against basePath only if the directory change above
                    // worked, because that change's result is not checked.
                    flag = ftpClient.deleteFile(filePath);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // This wrapped exception is caught by the outer handler, so the method still
                // returns normally with the current flag.
                throw new RuntimeException("FTP客户端出错！", e);
            } finally {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If disconnect fails after a successful delete, the outer handler swallows
                    // the error and true is still returned.
                    throw new RuntimeException("关闭FTP连接发生异常！", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除ftp文件
     */
    public static void deleteFile(String host, int port, String username, String password, String filePath, FTPManager.DeleteFileProgressListener listener) {

        try {
            // FTPManager does the connect and the delete; this method only prints any exception it
            // throws.
            FTPManager ftpManager = new FTPManager(host, port, username, password);
            ftpManager.deleteSingleFile(filePath, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
