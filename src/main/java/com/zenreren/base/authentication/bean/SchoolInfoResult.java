/*
 * Wraps a reply carrying an int code, a message and a list of SchoolBean rows, the same entity
 * type stored in the schoolList table.
 */
package com.zenreren.base.authentication.bean;

import java.util.List;

public class SchoolInfoResult {

    private int Code;
    private String Msg;
    private List<SchoolBean> SchoolList;

    public int getCode() {
        return Code;
    }

    public String getMsg() {
        return Msg;
    }

    public List<SchoolBean> getSchoolList() {
        return SchoolList;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setSchoolList(List<SchoolBean> SchoolList) {
        this.SchoolList = SchoolList;
    }
}
