/*
 * Holds where a chosen school address came from, as one of the three int constants stored in type,
 * together with the school name.
 */
package com.zenreren.base.authentication.bean;

public class AddressType {
    public static final int FROM_SELECT_SCHOOL = 1;
    public static final int FROM_INPUT = 2;
    public static final int FROM_SELECT_CLASS_YUN = 3;

    /**
     * Boxed, so it stays null until set and must be null-checked before comparing with the
     * constants.
     */
    private Integer type;
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getType() {
        return type;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
