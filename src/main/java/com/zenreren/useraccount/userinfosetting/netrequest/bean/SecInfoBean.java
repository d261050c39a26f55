/*
 * Holds a parsed response whose data groups PwdState and SecEmail strings with two lists:
 * SecQueBean entries (an ID and a Que) and OpenBinderBean entries (OpenType, OpenID, NickName,
 * PhotoPath). Every value is a String and nothing is checked, so any field or list may be null.
 * Each level overrides toString, so printing the outer bean prints the whole tree, and each list
 * prints through List.toString, which calls each entry's own toString.
 */
package com.zenreren.useraccount.userinfosetting.netrequest.bean;

import java.util.List;

public class SecInfoBean
{
    @Override
    public String toString()
    {
        // data is appended by string concatenation, so a null data prints as "null".
        return "SecInfoBean{" +
                "error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    private String error;
    /**
     * A single DataBean rather than a list.
     */
    private DataBean data;

    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public DataBean getData()
    {
        return data;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    /**
     * Declared as an inner (non-static) class, so every DataBean is tied to an enclosing
     * SecInfoBean instance and must be created as outer.new DataBean(). The same holds one level
     * down: SecQueBean and OpenBinderBean each need an enclosing DataBean.
     */
    public class DataBean
    {
        @Override
        public String toString()
        {
            // The lists are appended by string concatenation, so a null list prints as "null".
            return "DataBean{" +
                    "PwdState='" + PwdState + '\'' +
                    ", SecEmail='" + SecEmail + '\'' +
                    ", SecQue=" + SecQue +
                    ", OpenBinder=" + OpenBinder +
                    '}';
        }

        private String PwdState;
        private String SecEmail;
        /**
         * Both lists stay null until their setters run, and the getters return the stored list
         * itself, so changes a caller makes to it are seen by this bean.
         */
        private List<SecQueBean> SecQue;
        private List<OpenBinderBean> OpenBinder;

        public String getPwdState()
        {
            return PwdState;
        }

        public void setPwdState(String PwdState)
        {
            this.PwdState = PwdState;
        }

        public String getSecEmail()
        {
            return SecEmail;
        }

        public void setSecEmail(String SecEmail)
        {
            this.SecEmail = SecEmail;
        }

        public List<SecQueBean> getSecQue()
        {
            return SecQue;
        }

        public void setSecQue(List<SecQueBean> SecQue)
        {
            this.SecQue = SecQue;
        }

        public List<OpenBinderBean> getOpenBinder()
        {
            return OpenBinder;
        }

        public void setOpenBinder(List<OpenBinderBean> OpenBinder)
        {
            this.OpenBinder = OpenBinder;
        }

        /**
         * Shares its simple name with the top-level SecQueBean in the same package; inside this
         * class the bare name means this inner class, while code outside gets the top-level one
         * unless it qualifies the name.
         */
        public class SecQueBean
        {
            @Override
            public String toString()
            {
                // ID and Que are wrapped in single quotes, so a null prints as 'null' inside the
                // quotes.
                return "SecQueBean{" +
                        "ID='" + ID + '\'' +
                        ", Que='" + Que + '\'' +
                        '}';
            }

            /**
             * ID : 1
             * Que : 1
             */

            private String ID;
            private String Que;

            public String getID()
            {
                return ID;
            }

            public void setID(String ID)
            {
                this.ID = ID;
            }

            public String getQue()
            {
                return Que;
            }

            public void setQue(String Que)
            {
                this.Que = Que;
            }
        }

        public class OpenBinderBean
        {
            private String OpenType;
            private String OpenID;
            private String NickName;
            private String PhotoPath;

            public String getOpenType()
            {
                return OpenType;
            }

            public void setOpenType(String OpenType)
            {
                this.OpenType = OpenType;
            }

            public String getOpenID()
            {
                return OpenID;
            }

            public void setOpenID(String OpenID)
            {
                this.OpenID = OpenID;
            }

            public String getNickName()
            {
                return NickName;
            }

            public void setNickName(String NickName)
            {
                this.NickName = NickName;
            }

            public String getPhotoPath()
            {
                return PhotoPath;
            }

            public void setPhotoPath(String PhotoPath)
            {
                this.PhotoPath = PhotoPath;
            }

            @Override
            public String toString()
            {
                // Each of the four strings is quoted, so an empty value shows as '' and a null as
                // 'null', which tells the two apart in logs.
                return "OpenBinderBean{" +
                        "OpenType='" + OpenType + '\'' +
                        ", OpenID='" + OpenID + '\'' +
                        ", NickName='" + NickName + '\'' +
                        ", PhotoPath='" + PhotoPath + '\'' +
                        '}';
            }
        }
    }
}
