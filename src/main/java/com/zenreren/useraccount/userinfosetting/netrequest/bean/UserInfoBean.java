/*
 * Holds a parsed response of an error string and one DataBean of profile fields. The outer bean
 * overrides toString, but DataBean does not, so printing a UserInfoBean shows data in the default
 * Object form of class name and hash rather than its values. DataBean is a plain holder: each of
 * its 23 fields is a String with a matching getter and setter, and nothing is checked or
 * converted.
 */
package com.zenreren.useraccount.userinfosetting.netrequest.bean;

public class UserInfoBean
{
    private String error;
    /**
     * Null until setData runs; a caller reading fields through getData() must check it first.
     */
    private DataBean data;

    public DataBean getData()
    {
        return data;
    }

    public String getError()
    {
        return error;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    @Override
    public String toString()
    {
        return "UserInfoBean{" +
                "error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be built without a UserInfoBean. Field names keep their exact
     * spelling, capitals included. Getters come before setters, in the same field order, so a new
     * field needs an entry in each block.
     */
    public static class DataBean
    {
        /**
         * Identifier fields such as GradeID, GroupID, SchoolID, StudentID and UserID are Strings,
         * so numeric checks or ordering need parsing first; compared as text, "10" sorts before
         * "9".
         */
        private String Gender;
        private String GradeID;
        private String GradeName;
        private String GroupID;
        private String GroupName;
        private String PhotoPath;
        /**
         * PowerNames and SubjectNames are single Strings; if one value holds several names, this
         * class does not split them.
         */
        private String PowerNames;
        private String SchoolID;
        private String SchoolName;
        private String ShortName;
        private String StudentID;
        private String SubjectNames;
        private String Telephone;
        private String UserClass;
        private String UserID;
        private String UserName;
        private String UserType;
        /**
         * Email through Renren follow the same pattern; each stays null until its setter runs, so
         * display code should handle null.
         */
        private String Email;
        private String QQ;
        private String Sign;
        private String Weibo;
        private String Weixin;
        private String Renren;

        public String getGender()
        {
            return Gender;
        }

        public String getGradeID()
        {
            return GradeID;
        }

        public String getGradeName()
        {
            return GradeName;
        }

        public String getGroupID()
        {
            return GroupID;
        }

        public String getGroupName()
        {
            return GroupName;
        }

        /**
         * PhotoPath is returned exactly as stored; nothing is prefixed or resolved here, so any
         * relative value is the caller's to complete.
         */
        public String getPhotoPath()
        {
            return PhotoPath;
        }

        public String getPowerNames()
        {
            return PowerNames;
        }

        public String getSchoolID()
        {
            return SchoolID;
        }

        public String getSchoolName()
        {
            return SchoolName;
        }

        public String getShortName()
        {
            return ShortName;
        }

        public String getStudentID()
        {
            return StudentID;
        }

        public String getSubjectNames()
        {
            return SubjectNames;
        }

        public String getTelephone()
        {
            return Telephone;
        }

        public String getUserClass()
        {
            return UserClass;
        }

        /**
         * UserID and StudentID are separate fields; this class neither links them nor checks one
         * against the other.
         */
        public String getUserID()
        {
            return UserID;
        }

        public String getUserName()
        {
            return UserName;
        }

        public String getUserType()
        {
            return UserType;
        }

        public String getEmail()
        {
            return Email;
        }

        public String getQQ()
        {
            return QQ;
        }

        public String getSign()
        {
            return Sign;
        }

        public String getWeibo()
        {
            return Weibo;
        }

        public String getWeixin()
        {
            return Weixin;
        }

        public String getRenren()
        {
            return Renren;
        }

        /**
         * Setters assign directly with no trimming or null check, so an empty string and null stay
         * distinct.
         */
        public void setGender(String Gender)
        {
            this.Gender = Gender;
        }

        public void setGradeID(String GradeID)
        {
            this.GradeID = GradeID;
        }

        public void setGradeName(String GradeName)
        {
            this.GradeName = GradeName;
        }

        public void setGroupID(String GroupID)
        {
            this.GroupID = GroupID;
        }

        public void setGroupName(String GroupName)
        {
            this.GroupName = GroupName;
        }

        public void setPhotoPath(String PhotoPath)
        {
            this.PhotoPath = PhotoPath;
        }

        public void setPowerNames(String PowerNames)
        {
            this.PowerNames = PowerNames;
        }

        public void setSchoolID(String SchoolID)
        {
            this.SchoolID = SchoolID;
        }

        public void setSchoolName(String SchoolName)
        {
            this.SchoolName = SchoolName;
        }

        public void setShortName(String ShortName)
        {
            this.ShortName = ShortName;
        }

        public void setStudentID(String StudentID)
        {
            this.StudentID = StudentID;
        }

        public void setSubjectNames(String SubjectNames)
        {
            this.SubjectNames = SubjectNames;
        }

        public void setTelephone(String Telephone)
        {
            this.Telephone = Telephone;
        }

        public void setUserClass(String UserClass)
        {
            this.UserClass = UserClass;
        }

        public void setUserID(String UserID)
        {
            this.UserID = UserID;
        }

        public void setUserName(String UserName)
        {
            this.UserName = UserName;
        }

        public void setUserType(String UserType)
        {
            this.UserType = UserType;
        }

        public void setEmail(String Email)
        {
            this.Email = Email;
        }

        public void setQQ(String QQ)
        {
            this.QQ = QQ;
        }

        public void setSign(String Sign)
        {
            this.Sign = Sign;
        }

        public void setWeibo(String Weibo)
        {
            this.Weibo = Weibo;
        }

        public void setWeixin(String Weixin)
        {
            this.Weixin = Weixin;
        }

        public void setRenren(String Renren)
        {
            this.Renren = Renren;
        }
    }
}
