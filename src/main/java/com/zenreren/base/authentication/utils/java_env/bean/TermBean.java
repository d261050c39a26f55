package com.zenreren.base.authentication.utils.java_env.bean;

import b7.c_2;

import java.util.List;

/**
 * Term summary holding week counters, dates as raw strings, and the schedule entries for the term.
 * Counters and status are boxed Integers and may be null.
 */
public class TermBean {

    @c_2("CurrentWeek")
    private Integer currentWeek;
    /**
     * Unlike every other field, this one carries no annotation. Its accessors are named
     * getList/setList rather than after the field.
     */
    private List<ScheduleBean> listLoginJavaResult;
    @c_2("SchoolID")
    private String schoolID;
    @c_2("Term")
    private String term;
    @c_2("TermEndDate")
    private String termEndDate;
    @c_2("TermStartDate")
    private String termStartDate;
    @c_2("TermStatus")
    private Integer termStatus;
    @c_2("TotalWeeks")
    private Integer totalWeeks;

    public Integer getCurrentWeek() {
        return currentWeek;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * bean. It is null until setList is called.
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
