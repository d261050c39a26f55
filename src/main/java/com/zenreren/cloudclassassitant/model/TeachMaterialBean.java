/*
 * Pairs a list of file entries with the index of the one currently selected.
 */
package com.zenreren.cloudclassassitant.model;

import com.zenreren.cloudclassassitant.v4.bean.TaskDetailBeanV523.FileListDTO;

import java.util.List;

public class TeachMaterialBean {
    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<FileListDTO> getMaterialBeanList() {
        return materialBeanList;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setMaterialBeanList(List<FileListDTO> materialBeanList) {
        this.materialBeanList = materialBeanList;
    }

    /**
     * Starts at 0 and is never checked against the list, so callers must confirm 0 <= currentIndex
     * < size before indexing; an empty or null list has no valid index.
     */
    private int currentIndex;
    private List<FileListDTO> materialBeanList;
}
