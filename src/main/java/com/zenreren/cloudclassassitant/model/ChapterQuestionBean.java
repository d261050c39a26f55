/*
 * Serializable question record whose fields come in capitalised and lowercase spellings, with
 * getters deciding which spelling is returned. Paired getters mostly prefer the capitalised field
 * and fall back to the lowercase one. The setters for paired properties write only the capitalised
 * field. Identity rests on the resolved question ID, because equals and hashCode both go through
 * getQuestionsId. Beans filled under different spellings of the same ID therefore compare equal.
 * Two boolean flags, focus and answered, sit beside the data and start false.
 */
package com.zenreren.cloudclassassitant.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ChapterQuestionBean implements Serializable {

    /**
     * Fields are paired, such as Title and title, so data keyed either way has a field to land in.
     * The getters below choose which one wins.
     */
    private String Answer1;
    private String Answer2;
    private String Area;
    private String Diff;
    private String GradeId;
    private String Issub;
    private String Knowledges;
    private String Option_a;
    private String Option_b;
    private String Option_c;
    private String Option_d;
    private String Pharse;
    private String Qtpye;
    private String QuestionsId;
    private String Sources;
    private String SubjectId;
    private String Title;
    private String UseTimes;
    private String Year;
    private String answer1;
    private String answer2;
    private String area;
    private String diff;
    private String gradeId;
    private String isNormal;
    private String issub;
    private String knowledges;
    private String option_a;
    private String option_b;
    private String option_c;
    private String option_d;
    private String option_e;
    private String paperTpye;
    private String qtpye;
    private String questionsId;
    private String sources;
    private String subjectId;
    private String title;
    private String useTimes;
    private String year;
    private String Option_e;

    /**
     * Compares only the resolved question IDs, and every other field, including the flags, is
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChapterQuestionBean)) {
            return false;
        }
        ChapterQuestionBean qb = (ChapterQuestionBean) o;
        return this.getQuestionsId().equals(qb.getQuestionsId());
    }

    /**
     * Uses the same resolved ID as equals, so equal beans hash alike. A null ID hashes to 0.
     */
    @Override
    public int hashCode() {
        String id = getQuestionsId();
        return id == null ? 0 : id.hashCode();
    }


    /**
     * Starts as an empty string, so getPharse returns "" rather than null when neither spelling
     * has been filled.
     */
    private String pharse = "";


    private boolean bfocus = false;

    private boolean bAnswered = false;

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty capitalised value falls through. For
     * example, Answer1 "" with answer1 "A" returns "A".
     */
    public String getAnswer1() {
        if (TextUtils.isEmpty(Answer1)) {
            return this.answer1;
        } else {
            return this.Answer1;
        }
    }


    public String getAnswer2() {
        if (TextUtils.isEmpty(Answer2)) {
            return this.answer2;
        } else {
            return this.Answer2;
        }
    }

    public String getDiff() {
        if (TextUtils.isEmpty(Diff)) {
            return this.diff;
        } else {
            return this.Diff;
        }
    }

    public String getKnowledges() {
        if (TextUtils.isEmpty(Knowledges)) {
            return this.knowledges;
        } else {
            return this.Knowledges;
        }
    }

    /**
     * The option getters test only for null, unlike the getters above. Option_a "" with option_a
     * "B" returns "", not "B".
     */
    public String getOption_a() {

        if (this.Option_a != null) {
            return this.Option_a;
        } else {
            return this.option_a;
        }
    }

    public String getOption_b() {
        if (this.Option_b != null) {
            return this.Option_b;
        } else {
            return this.option_b;
        }
    }

    public String getOption_c() {
        if (this.Option_c != null) {
            return this.Option_c;
        } else {
            return this.option_c;
        }
    }

    public String getOption_d() {
        if (this.Option_d != null) {
            return this.Option_d;
        } else {
            return this.option_d;
        }
    }

    public String getPharse() {
        if (TextUtils.isEmpty(Pharse)) {
            return this.pharse;
        } else {
            return this.Pharse;
        }
    }

    public String getQtpye() {
        if (TextUtils.isEmpty(Qtpye)) {
            return this.qtpye;
        } else {
            return this.Qtpye;
        }
    }

    /**
     * This is the value that equals and hashCode depend on. Changing either spelling can change
     * the bean's identity, so change it only while the bean is outside hash-based collections.
     */
    public String getQuestionsId() {
        if (TextUtils.isEmpty(QuestionsId)) {
            return this.questionsId;
        } else {
            return this.QuestionsId;
        }
    }

    public String getSubjectId() {
        if (TextUtils.isEmpty(SubjectId)) {
            return this.subjectId;
        } else {
            return this.SubjectId;
        }
    }

    public String getTitle() {
        if (TextUtils.isEmpty(Title)) {
            return this.title;
        } else {
            return this.Title;
        }
    }

    /**
     * Writes only the capitalised field. Setting "" here lets the lowercase value show through
     * getAnswer1 again, and the same holds for the other paired setters.
     */
    public void setAnswer1(String answer1) {
        this.Answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.Answer2 = answer2;
    }

    public void setDiff(String diff) {
        this.Diff = diff;
    }

    public void setKnowledges(String knowledges) {
        this.Knowledges = knowledges;
    }

    public void setOption_a(String option_a) {
        this.Option_a = option_a;
    }

    public void setOption_b(String option_b) {
        this.Option_b = option_b;
    }

    public void setOption_c(String option_c) {
        this.Option_c = option_c;
    }

    public void setOption_d(String option_d) {
        this.Option_d = option_d;
    }

    public void setPharse(String pharse) {
        this.Pharse = pharse;
    }

    public void setQtpye(String qtpye) {
        this.Qtpye = qtpye;
    }

    public void setQuestionsId(String questionsId) {
        this.QuestionsId = questionsId;
    }

    public void setSubjectId(String subjectId) {
        this.SubjectId = subjectId;
    }

    public void setTitle(String title) {
        this.Title = title;
    }


    /**
     * From here on, each getter reads one spelling only. Area, GradeId, Issub, Option_e, Sources,
     * UseTimes and Year come from the capitalised field, while isNormal and paperTpye come from
     * the lowercase one. A value stored under the other spelling is not returned.
     */
    public String getArea() {
        return Area;
    }

    public String getGradeId() {
        return GradeId;
    }

    public String getIsNormal() {
        return isNormal;
    }

    public String getIssub() {
        return Issub;
    }

    public String getOption_e() {
        return Option_e;
    }


    public String getPaperTpye() {
        return paperTpye;
    }


    public String getSources() {
        return Sources;
    }

    public String getUseTimes() {
        return UseTimes;
    }

    public String getYear() {
        return Year;
    }


    public boolean isbAnswered() {
        return bAnswered;
    }

    public boolean isfocus() {
        return bfocus;
    }


    public void setArea(String area) {
        Area = area;
    }


    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }


    public void setIsNormal(String isNormal) {
        this.isNormal = isNormal;
    }


    public void setIssub(String issub) {
        Issub = issub;
    }


    public void setOption_e(String option_e) {
        Option_e = option_e;
    }

    public void setPaperTpye(String paperTpye) {
        this.paperTpye = paperTpye;
    }


    public void setSources(String sources) {
        Sources = sources;
    }


    public void setUseTimes(String useTimes) {
        UseTimes = useTimes;
    }

    public void setYear(String year) {
        Year = year;
    }


    public void setbAnswered(boolean bAnswered) {
        this.bAnswered = bAnswered;
    }


    public void setfocus(boolean bfocus) {
        this.bfocus = bfocus;
    }
}
