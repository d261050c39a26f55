/*
 * Wraps one page of results of element type T under the keys List, PageIndex, ServerTime and
 * TotalCount. Because T is erased at runtime, a reader must be given the full parameterized type
 * to build T elements. list starts null, pageIndex and totalCount read 0 when absent, and nothing
 * checks that the list size matches totalCount.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultListYupingtai<T> {
    @SerializedName("List")
    private List<T> list;
    @SerializedName("PageIndex")
    private int pageIndex;
    @SerializedName("ServerTime")
    private String serverTime;
    @SerializedName("TotalCount")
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
