/*
 * Mutable holder for one uploaded item's record: id, meeting id, name, physical and URL paths,
 * creation time and type. Each getter returns its field exactly as last set, with no checks or
 * conversion.
 */
package com.zenreren.cloudclassassitant.common;

public class UploadResultV522 {

    /**
     * Typed Object, like type, so any value stored is returned unchanged and callers must cast it
     * themselves.
     */
    private Object createTime;
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String meetingId;
    private String name;
    private String phyPath;
    private Object type;
    private String urlPath;

    public Object getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getName() {
        return name;
    }

    public String getPhyPath() {
        return phyPath;
    }

    public Object getType() {
        return type;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhyPath(String phyPath) {
        this.phyPath = phyPath;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
