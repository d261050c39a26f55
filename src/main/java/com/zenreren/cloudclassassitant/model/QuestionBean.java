/*
 * Holds one question's state for display and answering: its type, content, position, reference
 * answer, the student's answer, commit and answered flags, an optional image URL and path, an
 * integer judge answer and an optional list of choice beans. It only stores values and checks
 * nothing, so nothing ties OptionsNum to the size of questionChoiceBeans, or StuAnswer to the
 * answered flag. Being Serializable, a whole question travels as one object, choice list included.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;
import java.util.List;

public class QuestionBean implements Serializable {


    private int QueType;
    private String Content;
    private int Index;
    /**
     * QueAnswer, StuAnswer, QueTitle and QueLocalTitle start as empty strings, so a fresh bean can
     * be read and compared without a null check until a setter stores null.
     */
    private String QueAnswer = "";

    /**
     * CommitState and bAnswered are independent flags; setting one never changes the other, so
     * callers must keep them in step themselves.
     */
    private boolean CommitState;
    private String StuAnswer = "";
    private String QueTitle = "";
    private String QueLocalTitle = "";
    /**
     * Stays 4 unless setOptionsNum is called; it is not derived from questionChoiceBeans.
     */
    private int OptionsNum = 4; //普通习题的选项数目
    private boolean bAnswered = false;

    public boolean isbAnswered() {
        return bAnswered;
    }

    public void setbAnswered(boolean bAnswered) {
        this.bAnswered = bAnswered;
    }

    private String imageUrl = ""; //图片
    private String imagePath = ""; //图片


    /**
     * Starts at 1 and changes only through setJudgeAnswer.
     */
    private int judgeAnswer = 1;
    /**
     * Null until set, so any caller reading the choices must handle a missing list.
     */
    private List<OnlineQuestionChoiceBean> questionChoiceBeans = null; //普通习题选择属性的列表

    public int getQueType() {
        return QueType;
    }

    public void setQueType(int queType) {
        QueType = queType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getQueAnswer() {
        return QueAnswer;
    }

    public void setQueAnswer(String queAnswer) {
        QueAnswer = queAnswer;
    }

    public boolean getCommitState() {
        return CommitState;
    }

    public void setCommitState(boolean commitState) {
        CommitState = commitState;
    }

    public String getStuAnswer() {
        return StuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        StuAnswer = stuAnswer;
    }

    public String getQueTitle() {
        return QueTitle;
    }

    public void setQueTitle(String queTitle) {
        QueTitle = queTitle;
    }

    public String getQueLocalTitle() {
        return QueLocalTitle;
    }

    public void setQueLocalTitle(String queLocalTitle) {
        QueLocalTitle = queLocalTitle;
    }

    public int getOptionsNum() {
        return OptionsNum;
    }

    public void setOptionsNum(int optionsNum) {
        OptionsNum = optionsNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getJudgeAnswer() {
        return judgeAnswer;
    }

    public void setJudgeAnswer(int judgeAnswer) {
        this.judgeAnswer = judgeAnswer;
    }

    public List<OnlineQuestionChoiceBean> getQuestionChoiceBeans() {
        return questionChoiceBeans;
    }

    public void setQuestionChoiceBeans(List<OnlineQuestionChoiceBean> questionChoiceBeans) {
        this.questionChoiceBeans = questionChoiceBeans;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


}
