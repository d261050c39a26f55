/*
 * Holds user fields such as token, IDs, names, school and location as public statics that are
 * filled once, when the class is first initialised. Java runs the field initialisers top to
 * bottom, and each calls a private getter that, while Token is empty, calls FileManager.read and
 * then returns the field's current value. Class initialisation runs once, and other threads
 * touching the class wait until it finishes. After that nothing here reads again; the fields are
 * plain public variables that other code can overwrite.
 */
package com.zenreren.base.authentication.base;

import android.text.TextUtils;

public class CurrentUser {

    /**
     * Token comes first because the other getters test it: while its initialiser runs Token is
     * still null, so getToken always calls FileManager.read at least once.
     */
    public static String Token = getToken();

    /**
     * Each initialiser assigns its getter's result back to the same field, so a value
     * FileManager.read stored there earlier survives; a plain null initialiser would wipe it. If
     * read leaves Token empty, each getter calls read again, once per field.
     */
    public static String UserID = getUserID();

    public static String UserName = getUserName();

    public static String Gender = getGender();

    public static String GradeID = getGradeID();

    public static String GradeName = getGradeName();

    public static String GlobalGrade = getGlobalGrade();

    public static String GroupID = getGroupID();

    public static String GroupName = getGroupName();

    public static String SubjectIDs = getSubjectIDs();

    public static String SubjectNames = getSubjectNames();

    /**
     * Int fields start at 0 and stay 0 unless something assigns them before or during this
     * initialiser.
     */
    public static int UserType = getUserType();

    public static int UserClass = getUserClass();

    public static String PhotoPath = getPhotoPath();

    public static String PreLoginTime = getPreLoginTime();

    public static String PreLoginIP = getPreLoginIP();

    public static String ShortName = getShortName();

    public static String Sign = getSign();

    public static String SchoolID = getSchoolID();

    public static String SchoolName = getSchoolName();

    public static String UpdateTime = getUpdateTime();

    public static String LoginInfo = getLoginInfo();

    public static String StudyLevel = getStudyLevel();

    public static String DeviceId = getDeviceId();

    public static String CityID = getCityID();

    public static String CityName = getCityName();

    public static String CountyID = getCountyID();

    public static String CountyName = getCountyName();

    public static String SchoolUrl = getSchoolUrl();

    public static String CollegeID = getCollegeID();

    public static String CollegeName = getCollegeName();

    /**
     * Same pattern as every getter keyed on Token: during class initialisation, fields declared
     * below the one being set are still at their defaults unless FileManager.read has already
     * assigned them, because read runs while CurrentUser is only partly initialised.
     */
    private static String getCityID() {
        if (TextUtils.isEmpty(Token)) {
            // Example: by the time CityID is initialised Token already holds its own result, so if
            // that is non-empty read is skipped and CityID keeps whatever value it already holds.
            FileManager.getInstence().read();
        }
        return CityID;
    }

    private static String getCityName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CityName;
    }

    private static String getCollegeID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CollegeID;
    }

    private static String getCollegeName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CollegeName;
    }

    private static String getCountyID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CountyID;
    }

    private static String getCountyName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return CountyName;
    }

    private static String getDeviceId() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return DeviceId;
    }

    private static String getGender() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return Gender;
    }

    private static String getGlobalGrade() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GlobalGrade;
    }

    private static String getGradeID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GradeID;
    }

    private static String getGradeName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GradeName;
    }

    private static String getGroupID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GroupID;
    }

    private static String getGroupName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return GroupName;
    }

    private static String getLoginInfo() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return LoginInfo;
    }

    private static String getPhotoPath() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return PhotoPath;
    }

    private static String getPreLoginIP() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return PreLoginIP;
    }

    private static String getPreLoginTime() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return PreLoginTime;
    }

    private static String getSchoolID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SchoolID;
    }

    /**
     * Unlike the other getters this one tests SchoolName itself, so it calls FileManager.read
     * whenever the school name is empty, even when Token is already set.
     */
    private static String getSchoolName() {
        if (TextUtils.isEmpty(SchoolName)) {
            FileManager.getInstence().read();
        }
        return SchoolName;
    }

    private static String getSchoolUrl() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SchoolUrl;
    }

    private static String getShortName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return ShortName;
    }

    private static String getSign() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return Sign;
    }

    private static String getStudyLevel() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return StudyLevel;
    }

    private static String getSubjectIDs() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SubjectIDs;
    }

    private static String getSubjectNames() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return SubjectNames;
    }

    private static String getToken() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return Token;
    }

    private static String getUpdateTime() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UpdateTime;
    }

    private static int getUserClass() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserClass;
    }

    private static String getUserID() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserID;
    }

    private static String getUserName() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserName;
    }

    private static int getUserType() {
        if (TextUtils.isEmpty(Token)) {
            FileManager.getInstence().read();
        }
        return UserType;
    }

    /**
     * Private so the class serves only as a holder of static state.
     */
    private CurrentUser() {
    }

    /**
     * True only for UserType 1 or 2; with the default 0 it is false.
     */
    public static boolean isSchooolUser() {
        return UserType == 1 || UserType == 2;

    }

}
