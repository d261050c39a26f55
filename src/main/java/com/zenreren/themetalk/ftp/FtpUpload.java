package com.zenreren.themetalk.ftp;

import com.zenreren.cloudclassassitant.util.ftp.FTPManager;

import java.io.File;

/**
 * Uploads one file to an FTP server (the old comment view's pictures and voice notes), the
 * counterpart of FtpDownload.
 */
public class FtpUpload {

    /**
     * @param remoteFilePath the file's path on the server, relative to the login folder; missing
     *                       folders are made
     * @return whether the file was stored
     */
    public static boolean uploadFile(String host, int port, String username, String password,
                                     String localFilePath, String remoteFilePath) {
        FTPManager ftpManager = new FTPManager(host, port, username, password);
        int slash = remoteFilePath.lastIndexOf('/');
        ftpManager.setRemoteFileName(remoteFilePath.substring(slash + 1));
        final boolean[] stored = {false};
        ftpManager.uploadSingleFile(new File(localFilePath), slash < 0 ? "" : remoteFilePath.substring(0, slash),
                (step, size, file) -> stored[0] |= FTPManager.FTP_UPLOAD_SUCCESS.equals(step));
        return stored[0];
    }
}
