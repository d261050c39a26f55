package com.zenreren.base.authentication.utils.java_env.bean;

import b7.c_2;

/**
 * One schedule entry of a term. Both dates are kept as raw strings; no format is parsed or checked
 * here. The numeric fields are boxed and may be null.
 */
public class ScheduleBean {

    @c_2("ClassHourNO")
    private Integer classHourNO;
    @c_2("ClassHourName")
    private String classHourName;
    @c_2("ClassHourType")
    private Integer classHourType;
    @c_2("EndDate")
    private String endDate;
    /**
     * Declared as Object, so it holds whatever value was assigned. Callers must test its runtime
     * type before casting.
     */
    @c_2("PeriodID")
    private Object periodID;
    @c_2("SchemeID")
    private String schemeID;
    @c_2("SchemeName")
    private String schemeName;
    @c_2("SchoolID")
    private String schoolID;
    @c_2("StartDate")
    private String startDate;

    public Integer getClassHourNO() {
        return classHourNO;
    }

    public String getClassHourName() {
        return classHourName;
    }

    public Integer getClassHourType() {
        return classHourType;
    }

    public String getEndDate() {
        return endDate;
    }

    public Object getPeriodID() {
        return periodID;
    }

    public String getSchemeID() {
        return schemeID;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setClassHourNO(Integer classHourNO) {
        this.classHourNO = classHourNO;
    }

    public void setClassHourName(String classHourName) {
        this.classHourName = classHourName;
    }

    public void setClassHourType(Integer classHourType) {
        this.classHourType = classHourType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPeriodID(Object periodID) {
        this.periodID = periodID;
    }

    public void setSchemeID(String schemeID) {
        this.schemeID = schemeID;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
