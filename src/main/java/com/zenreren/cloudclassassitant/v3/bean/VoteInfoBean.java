/*
 * Serializable description of one vote and its options: an id, a title, type and state codes,
 * start and end time strings, a vote count, an option count, a result string and a list of
 * VoteOptionBean. VoteListAdapter renders one instance per row, and VoteDetailAdapter renders the
 * option list. The class only stores values. It does not sum option counts into voteCount or check
 * voteOptionNum against the list size.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoteInfoBean implements Serializable {

    private String voteId;
    private String voteTitle;
    private int voteType;//投票类型
    /**
     * VoteListAdapter tests only for 1; every other value is shown as an ended vote.
     */
    private int voteState;//投票状态 1-进行中
    /**
     * Times are kept as strings; VoteListAdapter passes startTime to TimeUtils for a span from now
     * and shows endTime as given.
     */
    private String startTime;
    private String endTime;
    private int voteCount;
    private int voteOptionNum;
    private String voteResult;
    /**
     * Starts empty; the getter returns this list itself, so edits by callers change the bean.
     */
    private List<VoteOptionBean> voteInfoBeanList = new ArrayList<>();

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getVoteId() {
        return voteId;
    }

    public List<VoteOptionBean> getVoteInfoBeanList() {
        return voteInfoBeanList;
    }

    public int getVoteOptionNum() {
        return voteOptionNum;
    }

    public String getVoteResult() {
        return voteResult;
    }

    public int getVoteState() {
        return voteState;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteInfoBeanList(List<VoteOptionBean> voteInfoBeanList) {
        this.voteInfoBeanList = voteInfoBeanList;
    }

    public void setVoteOptionNum(int voteOptionNum) {
        this.voteOptionNum = voteOptionNum;
    }

    public void setVoteResult(String voteResult) {
        this.voteResult = voteResult;
    }

    public void setVoteState(int voteState) {
        this.voteState = voteState;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    /**
     * Static, nested and Serializable, so options serialize with the outer list. optionID starts
     * null, while optionName, imageUrl and imagePath start empty, so the detail adapter gets ""
     * rather than null for the name unless a setter passes null.
     */
    public static class VoteOptionBean implements Serializable {
        /**
         * 选项ID
         **/
        private String optionID;
        /**
         * 得票数
         **/
        private int voteCount;

        /**
         * 选项名称
         */
        private String optionName="";

        /**
         * imageUrl and imagePath are separate strings, both starting empty, and nothing here keeps
         * them in step.
         */
        private String imageUrl="";

        private String imagePath="";

        public String getImagePath() {
            return imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getOptionID() {
            return optionID;
        }

        public String getOptionName() {
            return optionName;
        }

        /**
         * Stays 0 until set; VoteDetailAdapter then shows a plain rank number instead of a rank
         * background for a top-three row.
         */
        public int getVoteCount() {
            return voteCount;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setOptionID(String optionID) {
            this.optionID = optionID;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public void setVoteCount(int voteCount) {
            this.voteCount = voteCount;
        }
    }
}
