/*
 * Serializable triple of edition id, grade id and subject, set together by the constructor and
 * changeable later through setters. Unlike EditionBean and GradeBean, which hold ids as ints,
 * these ids are strings, so values must be converted when mixing the types.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class PcEditionBean implements Serializable {

    private String editionId;
    private String gradeId;
    private String subject;

    public PcEditionBean(String editionId, String gradeId, String subject) {
        this.editionId = editionId;
        this.gradeId = gradeId;
        this.subject = subject;
    }

    public String getEditionId() {
        return editionId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getSubject() {
        return subject;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
