/*
 * Models one schedule entry for a school, read by Gson from PascalCase JSON keys such as
 * ClassHourNO and SchemeID; TermBean holds a list of these. Each field is a plain holder with a
 * getter and setter, and nothing is validated or converted.
 */
package com.zenreren.base.authentication.utils.java_env.bean;

import com.google.gson.annotations.SerializedName;

public class ScheduleBean {

    /**
     * Integer rather than int, so a missing class-hour number stays null instead of turning into
     * 0.
     */
    @SerializedName("ClassHourNO")
    private Integer classHourNO;
    @SerializedName("ClassHourName")
    private String classHourName;
    @SerializedName("ClassHourType")
    private Integer classHourType;
    /**
     * Dates are kept as raw strings; no format is parsed or checked here, so comparing them is
     * left to the caller.
     */
    @SerializedName("EndDate")
    private String endDate;
    /**
     * Typed Object, so Gson stores whatever JSON shape arrives: a string, a Double for any number,
     * a map or a list; check the type before casting.
     */
    @SerializedName("PeriodID")
    private Object periodID;
    @SerializedName("SchemeID")
    private String schemeID;
    @SerializedName("SchemeName")
    private String schemeName;
    @SerializedName("SchoolID")
    private String schoolID;
    @SerializedName("StartDate")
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
