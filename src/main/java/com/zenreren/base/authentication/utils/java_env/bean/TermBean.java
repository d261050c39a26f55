/*
 * Holds one term's calendar for a school as Gson parses it: term name, start and end dates as
 * strings, status, week counts, and a list of ScheduleBean entries. All numbers are boxed
 * Integers, so any missing key leaves null.
 */
package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TermBean {

    @SerializedName("CurrentWeek")
    private Integer currentWeek;
    private List<ScheduleBean> listLoginJavaResult;
    @SerializedName("SchoolID")
    private String schoolID;
    @SerializedName("Term")
    private String term;
    @SerializedName("TermEndDate")
    private String termEndDate;
    @SerializedName("TermStartDate")
    private String termStartDate;
    @SerializedName("TermStatus")
    private Integer termStatus;
    @SerializedName("TotalWeeks")
    private Integer totalWeeks;

    public Integer getCurrentWeek() {
        return currentWeek;
    }

    /**
     * Returns the stored list reference itself, or null when the key was absent.
     */
    public List<ScheduleBean> getList() {
        return listLoginJavaResult;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getTerm() {
        return term;
    }

    public String getTermEndDate() {
        return termEndDate;
    }

    public String getTermStartDate() {
        return termStartDate;
    }

    public Integer getTermStatus() {
        return termStatus;
    }

    public Integer getTotalWeeks() {
        return totalWeeks;
    }

    public void setCurrentWeek(Integer currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setList(List<ScheduleBean> listLoginJavaResult) {
        this.listLoginJavaResult = listLoginJavaResult;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTermEndDate(String termEndDate) {
        this.termEndDate = termEndDate;
    }

    public void setTermStartDate(String termStartDate) {
        this.termStartDate = termStartDate;
    }

    public void setTermStatus(Integer termStatus) {
        this.termStatus = termStatus;
    }

    public void setTotalWeeks(Integer totalWeeks) {
        this.totalWeeks = totalWeeks;
    }
}
