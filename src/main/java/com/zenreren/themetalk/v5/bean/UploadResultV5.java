/*
 * Data part of the upload response, passed unchanged to the callback of CommentDaoV5.upload. It
 * gives the stored file's size, its physical and storage paths, and two URLs, a plain one and a
 * separate WAN one.
 */
package com.zenreren.themetalk.v5.bean;

public class UploadResultV5 {
    /**
     * A long, so sizes past the int range are kept.
     */
    private long fileSize;
    private String phyPath;
    private String storagePath;
    private String url;
    private String url_WAN;

    public long getFileSize() {
        return fileSize;
    }

    public String getPhyPath() {
        return phyPath;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_WAN() {
        return url_WAN;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPhyPath(String phyPath) {
        this.phyPath = phyPath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_WAN(String url_WAN) {
        this.url_WAN = url_WAN;
    }
}
