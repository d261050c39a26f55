package com.zenreren.cloudclassassitant.model;

import java.util.List;

/**
 * currentIndex is not checked against materialBeanList, which is null until set, so callers must
 * keep it in range.
 */
public class TeachMaterialBean {
    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<MaterialBean> getMaterialBeanList() {
        return materialBeanList;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setMaterialBeanList(List<MaterialBean> materialBeanList) {
        this.materialBeanList = materialBeanList;
    }

    private int currentIndex;
    private List<MaterialBean> materialBeanList;
}
