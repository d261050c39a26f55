/*
 * Keeps the signed-in account's credentials and profile in memory, and saves them to or loads them
 * from a store as one JSON object with a login section and a profile section. The single shared
 * instance comes from getInstence(), which retries loading whenever the last load did not end with
 * 1. setFileName() must run first: until a store exists, read() returns 0 and write() returns
 * false. Credential fields live on this object, while profile fields live in the static fields of
 * CurrentUser, so read(), write() and clearMemory() all work on that shared state.
 */
package com.zenreren.base.authentication.base;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import logging.AppLog;
import app.util.AuthenStore;

/**
 * 文件存储
 */
public class FileManager {

    private String account = "";
    private String password = "";
    private String originPwd = "";
    private String loginThird = "";
    private String setInfo = "";
    private String openId = "";
    private String deviceId = "";
    /**
     * 读取帐户信息的结果：成功为1，文件内容为空为-1，未读取或读取失败为0
     */
    private int read = 0;
    /**
     * Neither loaded nor saved; only its getter and setter touch it.
     */
    private String address;
    private String fileName = "";
    /**
     * Null until setFileName() runs; read(), write() and resetFile() each check it before using
     * it.
     */
    private AuthenStore fileUtil;
    private static FileManager fileManager;
    /**
     * Runs on the first getInstence(), before any setFileName() can have happened, so with no
     * store this load always yields 0.
     */
    private FileManager() {
        read = read();
    }

    /**
     * Creates the shared instance on the first call; every call, not only the first, then reloads
     * from the store if the previous load did not end with 1.
     */
    public static FileManager getInstence() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }
        fileManager.judjeReadState();
        return fileManager;
    }

    /**
     * 判断账号文件读取有无成功
     */
    private void judjeReadState(){
        // The result of read() is not used here because read() itself sets the read field on every
        // path that gets past its store check.
        if(read != 1){
            read();
        }
    }


    /**
     * Blanks the credentials and every CurrentUser field, and sets UserType and UserClass to -1.
     * The account, address, file name and read state are kept. Nothing reaches the store until
     * write() runs.
     */
    public void clearMemory(){
        password = "";
        originPwd = "";
        loginThird = "";
        setInfo = "";
        openId = "";
        CurrentUser.Token = "";
        deviceId = "";
        CurrentUser.UserID = "";
        CurrentUser.UserName = "";
        CurrentUser.Gender = "";
        CurrentUser.GradeID = "";
        CurrentUser.GradeName = "";
        CurrentUser.GroupID = "";
        CurrentUser.GroupName = "";
        CurrentUser.SubjectIDs = "";
        CurrentUser.SubjectNames = "";
        CurrentUser.UserType = -1;
        CurrentUser.UserClass = -1;
        CurrentUser.PhotoPath = "";
        CurrentUser.PreLoginTime = "";
        CurrentUser.PreLoginIP = "";
        CurrentUser.ShortName = "";
        CurrentUser.Sign = "";
        CurrentUser.SchoolID = "";
        CurrentUser.SchoolName = "";
        CurrentUser.CollegeID = "";
        CurrentUser.CollegeName = "";
        CurrentUser.UpdateTime = "";
        CurrentUser.LoginInfo = "";
        CurrentUser.GlobalGrade = "";
        CurrentUser.StudyLevel = "";
        CurrentUser.CityID = "";
        CurrentUser.CityName = "";
        CurrentUser.CountyID = "";
        CurrentUser.CountyName = "";
        CurrentUser.SchoolUrl = "";
    }


    /**
     * Keys of the two top-level sections of the stored JSON object.
     */
    private final String AUTHRN_INFO = "authenInfo";
    private final String BASIC_INFO = "basicInfo";

    //authenInfo
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String ORIGIN_PASSWORD = "originpassword";
    public static final String NAME_THIRD = "name";
    public static final String SET_INFO = "setInfo";
    public static final String OPENID = "openId";
    public static final String TOKEN = "token";
    public static final String DEVICEID = "deviceId";
    /**
     * Not used by read() or write() in this class.
     */
    public static final String LOCKERSTATE = "LockerState";
    //basicInfo
    public static final String USER_ID = "UserID";
    public static final String USER_NAME = "UserName";
    public static final String GENDER = "Gender";
    public static final String GRADE_ID = "GradeID";
    public static final String GRADE_NAME = "GradeName";
    public static final String GROUP_ID = "GroupID";
    public static final String GROUP_NAME = "GroupName";
    public static final String SUBJECT_IDS = "SubjectIDs";
    public static final String SUBJECT_NAMES = "SubjectNames";
    public static final String USER_TYPE = "UserType";
    public static final String USER_CLASS = "UserClass";
    public static final String PHOTOPATH = "PhotoPath";
    public static final String PRE_LOGIN_TIME = "PreLoginTime";
    public static final String PRE_LOGIN_IP = "PreLoginIP";
    public static final String SHORT_NAME = "ShortName";


    public static final String SIGN = "Sign";

    public static final String SCHOOL_ID = "SchoolID";
    public static final String SCHOOL_NAME = "SchoolName";
    public static final String COLLEGE_ID = "CollegeID";
    public static final String COLLEGE_NAME = "CollegeName";

    public static final String UPDATE_TIME = "UpdateTime";
    public static final String LOGIN_INFO = "LoginInfo";
    public static final String GlobalGrade = "GlobalGrade";
    public static final String StudyLevel = "StudyLevel";
    public static final String CITY_ID = "CityID";                //所属市ID
    public static final String CITY_NAME = "CityName";            //所属市名称
    public static final String COUNTRY_ID = "CountyID";             //所属县区ID
    public static final String COUNTRY_NAME = "CountyName";          //所属县区名称
    public static final String SCHOOL_URL = "SchoolUrl";            //所属学校地址

    //读文件
    public int read() {
        // Returns 1 when both sections loaded, -1 when the store gave an empty object, and 0 when
        // there is no store, the store gave null, or parsing failed; with no store the read field
        // is left unchanged.
        if(fileUtil == null){
            return 0;
        }
        try {
            JSONObject jsonObject = fileUtil.readAuthen();
            if(jsonObject == null){
                read = 0;
                return 0;
            }
            if(jsonObject.length()==0){
                read = -1;
                return -1;
            }
            // Keys fetched with getString or getInt are required: if one is absent, org.json
            // throws JSONException, the catch clears the stored file and the result is 0. Keys
            // checked with isNull further down are optional.
            JSONObject authenInfo = jsonObject.getJSONObject(AUTHRN_INFO);
            this.account = authenInfo.getString(ACCOUNT);

            this.password = authenInfo.getString(PASSWORD);
            this.originPwd = authenInfo.getString(ORIGIN_PASSWORD);
            this.loginThird = authenInfo.getString(NAME_THIRD);
            this.setInfo = authenInfo.getString(SET_INFO);
            this.openId = authenInfo.getString(OPENID);

            // UserID and ShortName sit in the login section, which is where write() puts them.
            CurrentUser.UserID = authenInfo.getString(USER_ID);
            CurrentUser.ShortName = authenInfo.getString(SHORT_NAME);

            CurrentUser.Token = authenInfo.getString(TOKEN);
            this.deviceId = authenInfo.getString(DEVICEID);

            JSONObject basicInfo = jsonObject.getJSONObject(BASIC_INFO);
            CurrentUser.UserName = basicInfo.getString(USER_NAME);
            CurrentUser.Gender = basicInfo.getString(GENDER);
            CurrentUser.GradeID = basicInfo.getString(GRADE_ID);
            CurrentUser.GradeName = basicInfo.getString(GRADE_NAME);
            CurrentUser.GroupID = basicInfo.getString(GROUP_ID);
            CurrentUser.GroupName = basicInfo.getString(GROUP_NAME);
            CurrentUser.SubjectIDs = basicInfo.getString(SUBJECT_IDS);
            CurrentUser.SubjectNames = basicInfo.getString(SUBJECT_NAMES);
            CurrentUser.UserType = basicInfo.getInt(USER_TYPE);
            CurrentUser.UserClass = basicInfo.getInt(USER_CLASS);
            CurrentUser.PhotoPath = basicInfo.getString(PHOTOPATH);
            CurrentUser.PreLoginTime = basicInfo.getString(PRE_LOGIN_TIME);
            CurrentUser.Sign = basicInfo.getString(SIGN);
            CurrentUser.SchoolID = basicInfo.getString(SCHOOL_ID);
            CurrentUser.UpdateTime = basicInfo.getString(UPDATE_TIME);
            CurrentUser.LoginInfo = basicInfo.getString(LOGIN_INFO);
            // Accepts a second spelling of the key; if both are missing or null, PreLoginIP keeps
            // whatever value it held before this call.
            if (!basicInfo.isNull(PRE_LOGIN_IP)) {
                CurrentUser.PreLoginIP = basicInfo.getString(PRE_LOGIN_IP);
            } else {
                if (!basicInfo.isNull("PreLoginIp")) {
                    CurrentUser.PreLoginIP = basicInfo.getString("PreLoginIp");
                }
            }
            // An optional key that is missing or JSON null becomes an empty string, so a value
            // left from an earlier load is not carried over.
            if (!basicInfo.isNull(COLLEGE_NAME)) {
                CurrentUser.CollegeName = basicInfo.getString(COLLEGE_NAME);
            } else {
                CurrentUser.CollegeName = "";
            }

            if (!basicInfo.isNull(COLLEGE_ID)) {
                CurrentUser.CollegeID = basicInfo.getString(COLLEGE_ID);
            } else {
                CurrentUser.CollegeID = "";
            }
            if (!basicInfo.isNull(CITY_ID)) {
                CurrentUser.CityID = basicInfo.getString(CITY_ID);
            } else {
                CurrentUser.CityID = "";
            }
            if (!basicInfo.isNull(CITY_NAME)) {
                CurrentUser.CityName = basicInfo.getString(CITY_NAME);
            } else {
                CurrentUser.CityName = "";
            }
            if (!basicInfo.isNull(COUNTRY_ID)) {
                CurrentUser.CountyID = basicInfo.getString(COUNTRY_ID);
            } else {
                CurrentUser.CountyID = "";
            }
            if (!basicInfo.isNull(COUNTRY_NAME)) {
                CurrentUser.CountyName = basicInfo.getString(COUNTRY_NAME);
            } else {
                CurrentUser.CountyName = "";
            }
            if (!basicInfo.isNull(SCHOOL_URL)) {
                CurrentUser.SchoolUrl = basicInfo.getString(SCHOOL_URL);
                // Ensures exactly one trailing slash is added when missing, e.g. a stored "a/b"
                // becomes "a/b/", while "a/b/" and an empty string stay unchanged.
                if (!TextUtils.isEmpty(CurrentUser.SchoolUrl) && !CurrentUser.SchoolUrl.endsWith("/")) {
                    CurrentUser.SchoolUrl += "/";
                }
            } else {
                CurrentUser.SchoolUrl = "";
            }
            if (!basicInfo.isNull(StudyLevel)) {
                CurrentUser.StudyLevel = basicInfo.getString(StudyLevel);
            } else {
                Log.e("FileManager", "cause by:");
                CurrentUser.StudyLevel = "";
            }
            if (!basicInfo.isNull(SCHOOL_NAME)) {
                CurrentUser.SchoolName = basicInfo.getString(SCHOOL_NAME);
            } else {
                AppLog.error("未获取到SchoolName信息，将其置为空");
                CurrentUser.SchoolName = "";
            }

            if (!basicInfo.isNull(GlobalGrade)) {
                CurrentUser.GlobalGrade = basicInfo.getString(GlobalGrade);
            } else {
                AppLog.error("未获取到GlobalGrade信息，将其置为空");
                CurrentUser.GlobalGrade = "";
            }


            // Reached only after every required key parsed without throwing.
            read = 1;


        } catch (Exception e) {
            System.out.println("-------read--Exception-------");
            e.printStackTrace();
            // The store is told to clear the file that failed to parse before 0 is returned.
            fileUtil.clearAuthen();
            read= 0;
            return 0;
        }


        return read;
    }

    /**
     * Returns false when no store is set, otherwise the store's clearAuthen() result; in-memory
     * fields and the read state are left as they are.
     */
    public boolean resetFile(){
        return fileUtil!=null?fileUtil.clearAuthen():false;
    }




    //文件名字
    public void setFileName(String fileName) {
        // Replaces the store with one for the given name but does not reset the read state, so
        // loading from the new store takes an explicit read().
        this.fileName = fileName;
        fileUtil = new AuthenStore(fileName);
    }

    //写文件
    public boolean write() {

        // Writes the same keys read() expects, so a file written here loads back through read();
        // address, file name and read state are not saved. The JSON is built even without a store,
        // and false is returned afterwards.
        JSONObject jsonObject = new JSONObject();
        try {

            JSONObject authenInfo = new JSONObject();
            authenInfo.put(ACCOUNT, this.account);

            authenInfo.put(PASSWORD, this.password);
            authenInfo.put(ORIGIN_PASSWORD, this.originPwd);
            authenInfo.put(USER_ID, CurrentUser.UserID);
            authenInfo.put(SHORT_NAME, CurrentUser.ShortName);

            authenInfo.put(TOKEN, CurrentUser.Token);
            authenInfo.put(NAME_THIRD, this.loginThird);
            authenInfo.put(SET_INFO, this.setInfo);
            authenInfo.put(OPENID, this.openId);
            authenInfo.put(DEVICEID, this.deviceId);


            JSONObject basicInfo = new JSONObject();
            basicInfo.put(USER_NAME, CurrentUser.UserName);
            basicInfo.put(GENDER, CurrentUser.Gender);
            basicInfo.put(GRADE_ID, CurrentUser.GradeID);
            basicInfo.put(GRADE_NAME, CurrentUser.GradeName);
            basicInfo.put(GlobalGrade, CurrentUser.GlobalGrade);

            basicInfo.put(GROUP_ID, CurrentUser.GroupID);
            basicInfo.put(GROUP_NAME, CurrentUser.GroupName);
            basicInfo.put(SUBJECT_IDS, CurrentUser.SubjectIDs);
            basicInfo.put(SUBJECT_NAMES, CurrentUser.SubjectNames);
            // Saved as numbers, matching the getInt calls in read().
            basicInfo.put(USER_TYPE, CurrentUser.UserType);
            basicInfo.put(USER_CLASS, CurrentUser.UserClass);
            basicInfo.put(PHOTOPATH, CurrentUser.PhotoPath);
            basicInfo.put(PRE_LOGIN_TIME, CurrentUser.PreLoginTime);
            basicInfo.put(PRE_LOGIN_IP, CurrentUser.PreLoginIP);
            basicInfo.put(SIGN, CurrentUser.Sign);
            basicInfo.put(SCHOOL_ID, CurrentUser.SchoolID);
            basicInfo.put(SCHOOL_NAME, CurrentUser.SchoolName);
            basicInfo.put(UPDATE_TIME, CurrentUser.UpdateTime);
            basicInfo.put(LOGIN_INFO, CurrentUser.LoginInfo);
            basicInfo.put(StudyLevel, CurrentUser.StudyLevel);
            basicInfo.put(CITY_ID, CurrentUser.CityID);
            basicInfo.put(CITY_NAME, CurrentUser.CityName);
            basicInfo.put(COUNTRY_ID, CurrentUser.CountyID);
            basicInfo.put(COUNTRY_NAME, CurrentUser.CountyName);
            basicInfo.put(SCHOOL_URL, CurrentUser.SchoolUrl);
            basicInfo.put(COLLEGE_NAME, CurrentUser.CollegeName);
            basicInfo.put(COLLEGE_ID, CurrentUser.CollegeID);

            // The saved text has the shape {"authenInfo":{...},"basicInfo":{...}}.
            jsonObject.put(AUTHRN_INFO, authenInfo);
            jsonObject.put(BASIC_INFO, basicInfo);
            if(fileUtil == null){
                return false;
            }
            // Returns whatever the store's writeAuthen() reports.
            return fileUtil.writeAuthen(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("-------write--Exception-------");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clearing before writing means the saved file holds blank strings and -1 for the profile and
     * credentials but still holds the account, so a later read() returns 1 with an empty token and
     * that same account name.
     */
    public boolean writeExit(){
        clearMemory();
        return write();
    }

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLoginThird() {
        return loginThird;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOriginPwd() {
        return originPwd;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The last load result, with the meanings listed on the read field.
     */
    public int getReadState() {
        return read;
    }

    public String getSetInfo() {
        return setInfo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLoginThird(String loginThird) {
        this.loginThird = loginThird;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOriginPwd(String originPwd) {
        this.originPwd = originPwd;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSetInfo(String setInfo) {
        this.setInfo = setInfo;
    }

}
