/*
 * Serializable holder for a brainstorm topic, publish time, duration, file list and list of group
 * strings. Topic and both lists start non-null (an empty string and empty lists). PublishTime is
 * null and Duration is 0 until set.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrainStormBean implements Serializable {
    private String Topic = "";//标题
    private String PublishTime;//发布时间
    private int Duration;
    /**
     * Getters return these lists themselves, so changes by callers alter the bean; setters replace
     * them and accept null. Serializing the bean needs the list elements to be serializable too.
     */
    private List<FileListDTO> FileList = new ArrayList<>();
    private List<String> Groupdata = new ArrayList<>();

    public int getDuration() {
        return Duration;
    }

    public List<FileListDTO> getFileList() {
        return FileList;
    }

    public List<String> getGroupdata() {
        return Groupdata;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public String getTopic() {
        return Topic;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public void setFileList(List<FileListDTO> fileList) {
        FileList = fileList;
    }

    public void setGroupdata(List<String> groupdata) {
        Groupdata = groupdata;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }
}
