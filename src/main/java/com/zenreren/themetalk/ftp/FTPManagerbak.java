/*
 * Opens an FTP session from an FtpBean's URL and credentials, then creates a remote directory and
 * a matching local directory. One shared instance holds a single FTPClient and the control
 * charset, so every caller reuses the same client and charset state. makeFTPDir drives the
 * sequence: connect logs in, the client is configured, the remote work runs, disconnect runs in a
 * finally block, and only then is the local folder made.
 */
package com.zenreren.themetalk.ftp;

import android.util.Log;

import com.zenreren.themetalk.model.FtpBean;
import com.zenreren.themetalk.utils.ToolUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class FTPManagerbak {

    private static final String TAG = "FTPManager";
    private FTPClient ftpClient = new FTPClient();
    private static FTPManagerbak instance;


    private String LOCAL_CHARSET = "GBK";

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two racing
     * threads from each building one.
     */
    public static FTPManagerbak getInstance() {
        if (null == instance) {
            synchronized (FTPManagerbak.class) {
                if (null == instance) {
                    instance = new FTPManagerbak();
                }
            }
        }
        return instance;
    }

    /**
     * 连接
     */
    public boolean connect(FtpBean ftpBean) throws IOException {


        String hostname = ftpBean.getUrl();
        // ToolUtil splits the bean's URL into the host and the port used for the socket.
        String ip = ToolUtil.analysisDomainHost(hostname);
        int port = ToolUtil.analysisDomainPort(hostname);
        Log.i(TAG, "openConnect: hostname " + ip + "  port " + port);


        ftpClient.connect(ip, port);
        // Login is attempted only if the connect reply is positive; on either failure the socket
        // is closed and false is returned.
        if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) && ftpClient.login(ftpBean.getUserName(),
                ftpBean.getUserPwd())) {
            Log.i(TAG, "connect: success");
            return true;
        }

        disconnect();
        return false;
    }


    /**
     * 断开与远程服务器的连接
     */
    public void disconnect() throws IOException {
        if (ftpClient.isConnected()) {
            ftpClient.disconnect();
        }
    }


    public boolean makeFTPDir(FtpBean ftpBean, String basePath) throws IOException {

        if (null == ftpClient) {
            ftpClient = new FTPClient();
        }
        if (!connect(ftpBean)) {
            return false;
        }


        try {
            // The first word of the SYST reply selects the listing parser, e.g. "UNIX Type: L8"
            // gives "UNIX".
            FTPClientConfig conf = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);
            conf.setServerLanguageCode("zh");
            ftpClient.configure(conf);

            // 使用被动模式设为默认
            ftpClient.enterLocalPassiveMode();
            // 二进制文件支持
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            // 尝试服务器是否支持utf8编码，不支持才用本地编码.
            if (FTPReply.isPositiveCompletion(ftpClient.sendCommand("OPTS UTF8", "ON"))) {
                // The charset is instance state, so once a server accepts UTF-8, every later call
                // on the shared instance keeps using it.
                LOCAL_CHARSET = "UTF-8";
            }
            ftpClient.setControlEncoding(LOCAL_CHARSET);


            ftpBean.getUrl();

            if (!ftpClient.changeWorkingDirectory("LGFTP/Teacher/20181213_014557/DownLoad")) {
                //如果目录不存在
                Log.i(TAG, "changeWorkingDirectory: false ");
            } else {
                Log.i(TAG, "changeWorkingDirectory: success ");
            }

            // The directory is created in whatever directory is current, whether or not the change
            // above succeeded; its result is only logged.
            boolean directory = ftpClient.makeDirectory("hello");
            Log.i(TAG, "makeFTPDir: "+directory);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The local folder is made only after the remote session has been closed.
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // True means only that login succeeded; the outcome of the remote mkdir does not affect
        // it.
        return true;
    }


}
