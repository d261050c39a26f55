/*
 * Generic holder for one page of a paged reply: the page number, page size and total count are
 * kept as strings, and list carries the rows.
 */
package com.zenreren.cloudclassassitant.v4.common;

/**
 * Des:  分页泛型
 */
public class PageListResult<T> {
    private String currentPage;
    private String total;
    private String pageSize;

    /**
     * T stands for the whole list type, not one row, so callers write PageListResult<List<X>>, as
     * CollectFragmentV4 does.
     */
    private T list;

    public String getCurrentPage() {
        return currentPage;
    }

    public String getTotal() {
        return total;
    }

    public String getPageSize() {
        return pageSize;
    }

    public T getList() {
        return list;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(T list) {
        this.list = list;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
