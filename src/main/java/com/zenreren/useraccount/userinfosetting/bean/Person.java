/*
 * Carries one user's profile as strings plus two int codes and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor write and read the same
 * fields in the same order, and CREATOR rebuilds instances through that constructor. decode
 * URI-decodes every string field of the Person passed in, in place, and returns that same object.
 * The int fields are left unchanged.
 */
package com.zenreren.useraccount.userinfosetting.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** 
 * @ClassName: Person 
 * @Description: 人员对象 
 *
 */
public class Person implements Parcelable {
	private String UserID;
	private String UserName;
	private String Gender;
	private String PhotoPath;
	/**
	 * UserType and UserClass are the only int fields, so decode skips them and the parcel code
	 * uses writeInt and readInt for them.
	 */
	private int  UserType;
	private int UserClass;
	private String SchoolID;
	private String SchoolName;
	private String GradeID;
	private String GradeName;
	private String GroupID;
	private String GroupName;
	private String ShortName;
	private String Sign;
	private String Telephone;
	private String Email;
	private String QQ;
	private String Weixin;
	private String Weibo;
	private String Renren;
	private String SubjectNames;
	private String StudentID;
	private String StudentName;
	private String PowerNames;
	private String AllowUpLoad;
	private String RoleNames;
	/**
	 * All strings start null and both ints start at 0 until setters fill them.
	 */
	public Person(){

	}
	/**
	 * Android requires this to unparcel a Person; createFromParcel delegates to the Parcel
	 * constructor, and newArray sizes typed arrays.
	 */
	public static final Creator<Person> CREATOR = new Creator<Person>() {  
        public Person createFromParcel(Parcel in) {  
            return new Person(in);  
        }  
  
        public Person[] newArray(int size) {  
            return new Person[size];  
        }  
    };  
	/**
	 * 对于获取的解码
	 * @param bean
	 * @return
     */
	public Person decode(Person bean){
		// The fields of the argument are changed, not those of this; a null argument is returned
		// as null. For example, a Sign of "a%20b" becomes "a b".
		if(bean!=null){
			bean.UserID=this.decode(bean.UserID);
			bean.UserName=this.decode(bean.UserName);
			bean.Gender=this.decode(bean.Gender);
			bean.PhotoPath=this.decode(bean.PhotoPath);
			bean.SchoolID=this.decode(bean.SchoolID);
			bean.SchoolName=this.decode(bean.SchoolName);
			bean.GradeID=this.decode(bean.GradeID);
			bean.GradeName=this.decode(bean.GradeName);
			bean.GroupID=this.decode(bean.GroupID);
			bean.GroupName=this.decode(bean.GroupName);
			bean.ShortName=this.decode(bean.ShortName);
			bean.Sign=this.decode(bean.Sign);
			bean.Telephone=this.decode(bean.Telephone);
			bean.Email=this.decode(bean.Email);
			bean.QQ=this.decode(bean.QQ);
			bean.Weixin=this.decode(bean.Weixin);
			bean.Weibo=this.decode(bean.Weibo);
			bean.Renren=this.decode(bean.Renren);
			bean.PowerNames=this.decode(bean.PowerNames);
			bean.StudentID=this.decode(bean.StudentID);
			bean.StudentName=this.decode(bean.StudentName);
			bean.SubjectNames=this.decode(bean.SubjectNames);
			bean.AllowUpLoad=this.decode(bean.AllowUpLoad);
			bean.RoleNames=this.decode(bean.RoleNames);
		}
		return bean;
	}

	/**
	 * Uri.decode turns %-escaped octets back into characters.
	 */
	private String decode(String str){
		return Uri.decode(str);
	}
	/**
	 * 0 means the flattened data holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the format: PowerNames is written before StudentID even though it is
	 * declared after it, and the constructor below must read in exactly this sequence.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(UserID);
		dest.writeString(UserName);
		dest.writeString(Gender);
		dest.writeString(PhotoPath);
		dest.writeInt(UserType);
		dest.writeInt(UserClass);
		dest.writeString(SchoolID);
		dest.writeString(SchoolName);
		dest.writeString(GradeID);
		dest.writeString(GradeName);
		dest.writeString(GroupID);
		dest.writeString(GroupName);
		dest.writeString(ShortName);
		dest.writeString(Sign);
		dest.writeString(Telephone);
		dest.writeString(Email);
		dest.writeString(QQ);
		dest.writeString(Weixin);
		dest.writeString(Weibo);
		dest.writeString(Renren);
		dest.writeString(PowerNames);
		dest.writeString(StudentID);
		dest.writeString(StudentName);
		dest.writeString(SubjectNames);
		dest.writeString(AllowUpLoad);
		dest.writeString(RoleNames);
	}
	
	/**
	 * Reads must match writeToParcel field for field. A reordering would shift values into the
	 * wrong fields or read an int where a string was written.
	 */
	public Person(Parcel in) { 
		UserID=in.readString();
		UserName=in.readString();
		Gender=in.readString();
		PhotoPath=in.readString();
		UserType=in.readInt();
		UserClass=in.readInt();
		SchoolID=in.readString();
		SchoolName=in.readString();
		GradeID=in.readString();
		GradeName=in.readString();
		GroupID=in.readString();
		GroupName=in.readString();
		ShortName=in.readString();
		Sign=in.readString();
		Telephone=in.readString();
		Email=in.readString();
		QQ=in.readString();
		Weixin=in.readString();
		Weibo=in.readString();
		Renren=in.readString();
		PowerNames=in.readString();
		StudentID=in.readString();
		StudentName=in.readString();
		SubjectNames=in.readString();
		AllowUpLoad=in.readString();
		RoleNames=in.readString();
    }
	
	public String getUserID() {
		return UserID;
	}
	public String getUserName() {
		return UserName;
	}
	public String getGender() {
		return Gender;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public int getUserType() {
		return UserType;
	}
	public int getUserClass() {
		return UserClass;
	}
	public String getSchoolID() {
		return SchoolID;
	}
	public String getSchoolName() {
		return SchoolName;
	}
	public String getGradeID() {
		return GradeID;
	}
	public String getGradeName() {
		return GradeName;
	}
	public String getGroupID() {
		return GroupID;
	}
	public String getGroupName() {
		return GroupName;
	}
	public String getShortName() {
		return ShortName;
	}
	public String getSign() {
		return Sign;
	}
	public String getTelephone() {
		return Telephone;
	}
	public String getEmail() {
		return Email;
	}
	public String getQQ() {
		return QQ;
	}
	public String getWeixin() {
		return Weixin;
	}
	public String getWeibo() {
		return Weibo;
	}
	public String getRenren() {
		return Renren;
	}
	public String getSubjectNames() {
		return SubjectNames;
	}
	public String getStudentID() {
		return StudentID;
	}
	public String getStudentName() {
		return StudentName;
	}
	public String getPowerNames() {
		return PowerNames;
	}
	public String getAllowUpLoad() {
		return AllowUpLoad;
	}
	public String getRoleNames() {
		return RoleNames;
	}
	/**
	 * Setters store values exactly as given, with no decoding; call decode to unescape values that
	 * arrive encoded.
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	public void setUserClass(int userClass) {
		UserClass = userClass;
	}
	public void setSchoolID(String schoolID) {
		SchoolID = schoolID;
	}
	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}
	public void setGradeID(String gradeID) {
		GradeID = gradeID;
	}
	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setShortName(String shortName) {
		ShortName = shortName;
	}
	public void setSign(String sign) {
		Sign = sign;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public void setWeixin(String weixin) {
		Weixin = weixin;
	}
	public void setWeibo(String weibo) {
		Weibo = weibo;
	}
	public void setRenren(String renren) {
		Renren = renren;
	}
	public void setSubjectNames(String subjectNames) {
		SubjectNames = subjectNames;
	}
	public void setStudentID(String studentID) {
		StudentID = studentID;
	}
	public void setStudentName(String studentName) {
		StudentName = studentName;
	}
	public void setPowerNames(String powerNames) {
		PowerNames = powerNames;
	}
	public void setAllowUpLoad(String allowUpLoad) {
		AllowUpLoad = allowUpLoad;
	}
	public void setRoleNames(String roleNames) {
		RoleNames = roleNames;
	} 
 
}
