/*
 * Getter and setter holder for the details of a stored upload: its size, a mac address, a physical
 * path and a storage path, and two address strings, url and url_WAN. Each setter only assigns its
 * field, with no checks, so values are kept exactly as given.
 */
package com.zenreren.cloudclassassitant.v4.common;

/**
 * FileName: UploadResultV5
 * Description: 上传结构
 */

public class UploadResultV5 {

    /**
     * As a long, fileSize reads 0 when never set, while every String field reads null.
     */
    private long fileSize;
    private String macAddr;
    private String phyPath;
    private String storagePath;
    private String url;
    private String url_WAN;

    public long getFileSize() {
        return fileSize;
    }

    public String getMacAddr() {
        return macAddr;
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

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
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
