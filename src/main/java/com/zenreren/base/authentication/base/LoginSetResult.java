/*
 * Plain data holder for a login settings result: an int error plus a data object carrying two
 * display flags and a list of OpenType and SetInfo pairs. Nothing here checks or parses values;
 * unset booleans and ints read as false and 0, and unset lists as null.
 */
package com.zenreren.base.authentication.base;

import java.util.List;

public class LoginSetResult {

    private DataBean data;
    private int error;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public static class DataBean {

        private boolean ShowGetPwdBack;
        private boolean ShowStuSignPower;
        /**
         * The setter stores the caller's list and the getter returns that same reference, so
         * changes made through either are shared with this object.
         */
        private List<OpenSetInfoBean> OpenSetInfo;

        public boolean isShowGetPwdBack() {
            return ShowGetPwdBack;
        }

        public void setShowGetPwdBack(boolean showGetPwdBack) {
            ShowGetPwdBack = showGetPwdBack;
        }

        public boolean isShowStuSignPower() {
            return ShowStuSignPower;
        }

        public void setShowStuSignPower(boolean showStuSignPower) {
            ShowStuSignPower = showStuSignPower;
        }

        public List<OpenSetInfoBean> getOpenSetInfo() {
            return OpenSetInfo;
        }

        public void setOpenSetInfo(List<OpenSetInfoBean> openSetInfo) {
            OpenSetInfo = openSetInfo;
        }

        public static class OpenSetInfoBean {
            /**
             * One entry pairs a numeric OpenType with its SetInfo string; nothing here keeps
             * OpenType values distinct within a list.
             */
            private int OpenType;
            private String SetInfo;

            public int getOpenType() {
                return OpenType;
            }

            public void setOpenType(int openType) {
                OpenType = openType;
            }

            public String getSetInfo() {
                return SetInfo;
            }

            public void setSetInfo(String setInfo) {
                SetInfo = setInfo;
            }
        }
    }
}
