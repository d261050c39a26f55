/*
 * Holds shared settings and string keys for the authentication code: a mutable storage prefix,
 * service paths, API action names, JSON field names and codes for third-party login types.
 */
package com.zenreren.base.authentication.base;

public class Constant {


    /**
     * Empty until set at run time; AddressOperater copies it when constructed, so it must be set
     * before any AddressOperater is created.
     */
    public static String AUTHEN_PATH = "";


    public static boolean IS_JAVA_ENV = false;

    public static final String URL_SUFFIX = "UserMgr/Login/API/Login.ashx";

    /**
     * 返回获得数据
     */
    public static final String Data = "Data";

    public static final String FLAG_ENTRYPT_DECRYPT = "UserMgr_Login";

    public static final String LOCKER_SUFFIX = "LockerMgr/API/Service_LockerMgr.ashx";

    /**
     * 返回状态
     */
    public static final String STATUS = "Status";

    /**
     * 访问接口
     */
    public static final String OpenLogin = "OpenLogin";
    /**
     * 重置密码接口
     */
    public static final String ResetPwd = "ResetPwd";
    /**
     * 取密码问题
     */
    public static final String GetSecQue = "GetSecQue";

    /**
     * 校验密码问题
     */
    public static final String CheckSecQA = "CheckSecQA";

    /**
     * 第三方绑定接口
     */
    public static final String OpenBind = "OpenBind";

    /**
     * 是否允许找回密码接口
     */
    public static final String GetIsGetPwdBack = "GetIsGetPwdBack";

    /**
     * 返回消息
     */
    public static final String MSG = "Msg";

    /**
     * QQ登录类型标识
     */
    public static final String QQ = "1";

    /**
     * 微博登录类型标识
     */
    public static final String WEIBO = "2";

    /**
     * 人人网登录类型标识
     */
    public static final String RENREN = "3";
    /**
     * 微信登录类型标识
     */
    public static final String WEIXIN = "4";

    /**
     * 取第三方登录开关
     */
    public static final String GetOpenSetInfo = "GetOpenSetInfo";


    /**
     * Keys are case-sensitive, so this lower-case data and the capitalised Data above are
     * different keys.
     */
    public static final String PARSE_DATA = "data";

    public static final String PARSE_ERROR = "error";

    public static final String EnvType = "EnvType";
}
