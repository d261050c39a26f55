/*
 * Holds the data field of an upload response: the file's physical path, its path relative to the
 * storage root, and two URLs. Plain getters and setters with no checks or derived values.
 */
package com.zenreren.themetalk.v522.bean;

public class UploadResultV522 {
    //物理路径
    private String phyPath;
    //从文件存储根节点开始的相对路径
    private String storagePath;
    private String url;
    private String url_WAN;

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
