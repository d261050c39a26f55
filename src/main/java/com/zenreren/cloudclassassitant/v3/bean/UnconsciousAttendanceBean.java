/*
 * Declares a rate string and seven int counts with no accessors or constructor, so nothing in this
 * class reads or writes them.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;

public class UnconsciousAttendanceBean implements Serializable {
    private String rate;
    private int studentCount;
    private int absenceCount;
    private int attendanceCount;
    private int noAttendanceCount;
    private int leaveEarlyCount;
    private int leaveCount;
    private int comeLateCount;

}
