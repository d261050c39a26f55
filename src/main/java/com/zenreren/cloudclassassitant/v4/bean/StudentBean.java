package com.zenreren.cloudclassassitant.v4.bean;

/**
 * One student of a class (getClassStu) or of a course's watch list (getStuWatchList, watchFlag 1
 * watched, 0 not yet). check marks the student as picked in the app; the server doesn't send it.
 */
public class StudentBean {

    private String userId;
    private String userName;
    private String photoPath;
    private String userPhotoUrl;
    private int watchFlag;
    private boolean check;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public int getWatchFlag() {
        return watchFlag;
    }

    public void setWatchFlag(int watchFlag) {
        this.watchFlag = watchFlag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
