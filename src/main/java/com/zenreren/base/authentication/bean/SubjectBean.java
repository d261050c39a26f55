/*
 * Holds a subject's ID and name together with a selection flag. The flag starts false and changes
 * only through setSelect, so a list of subjects can track which ones are chosen.
 */
package com.zenreren.base.authentication.bean;

public class SubjectBean {

    private String SubjectID;
    private String SubjectName;
    private boolean isSelect;

    public String getSubjectID() {
        return SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }
}
