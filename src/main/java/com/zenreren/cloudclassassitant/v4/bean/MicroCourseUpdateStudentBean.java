/*
 * Holds a title, a position and a checked flag for one item. The only constructor needs all three,
 * and setCheck changes the flag in place.
 */
package com.zenreren.cloudclassassitant.v4.bean;

public class MicroCourseUpdateStudentBean {
    private int position;
    private boolean isCheck;
    private String title;

    /**
     * The arguments come in the order title, position, isCheck, which is not the field order.
     */
    public MicroCourseUpdateStudentBean(String title, int position,boolean isCheck) {
        this.title = title;
        this.position = position;
        this.isCheck = isCheck;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
