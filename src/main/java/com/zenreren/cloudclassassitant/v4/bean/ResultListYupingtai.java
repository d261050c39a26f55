package com.zenreren.cloudclassassitant.v4.bean;

import b7.c_2;

import java.util.List;

/**
 * One page of results. T is erased at runtime, so whatever fills list must be given the element
 * type separately; list is null, not empty, when never set.
 */
public class ResultListYupingtai<T> {
    @c_2("List")
    private List<T> list;
    @c_2("PageIndex")
    private int pageIndex;
    @c_2("ServerTime")
    private String serverTime;
    @c_2("TotalCount")
    private int totalCount;

    public List<T> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
