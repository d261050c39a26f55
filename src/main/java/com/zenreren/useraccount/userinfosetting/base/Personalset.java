/*
 * Holds static state shared by the account screens: storage paths under external storage, server
 * path suffixes, request-name and JSON-key constants, and the current access token. Each go method
 * builds an explicit Intent with an "address" extra, stores the access token in the static token
 * field rather than in the Intent, and then starts the target screen. After any launch, token
 * therefore holds the token passed to the most recent go call. Screens register themselves in a
 * static list with addActivity so that finishAll can close them together.
 */
package com.zenreren.useraccount.userinfosetting.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zenreren.useraccount.bindthird.activitys.BindThirdActivity;
import com.zenreren.useraccount.nopassword.activitys.NonePasswordActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdModifyActivity;
import com.zenreren.useraccount.securitysetting.activities.PwdQueActivity;
import com.zenreren.useraccount.securitysetting.activities.SafeActivity;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Personalset {

    /**
     * ROOT ends with a separator, so Extra_All_PATH is ROOT followed directly by "extra".
     */
    public static final String ROOT = Environment.getExternalStorageDirectory()
            + File.separator
            + "Android"
            + File.separator
            + "data"
            + File.separator
            + "com.zenreren.cpk12" + File.separator;
    // 附件路径
    public static final String Extra_All_PATH =ROOT
            + "extra";
    /**
     * "head" is appended with no separator, so the path ends in "extrahead".
     */
    public static final String PHOTOPATH =Extra_All_PATH + "head";
    /**
     * Overwritten by every go method; screens read the token here because it is not placed in the
     * Intent.
     */
    public static String token="";
    /**
     * Passed to startActivityForResult in goToUserInfoActivity, so the caller's onActivityResult
     * can match the returned result by this code.
     */
    public static final int REQUEST_USERINFO = 0X65;
    public static final String SUFFIX_PERSONAL_MGR="UserMgr/PersonalMgr/API/Service_PersonalMgr.ashx";
    public static final String URL_SUFFIX = "UserMgr/Login/API/Login.ashx";

    public static final String SetSecEmail = "SetSecEmail";
    public static final String SetSecQA = "SetSecQA";
    public static final String UpdatePwd = "UpdatePwd";
    public static final String SetUserInfo = "SetUserInfo";
    public static final String GetUserInfo = "GetUserInfo";
    public static final String GetSecInfo = "GetSecInfo";
    public static final String GetSysSecQue = "GetSysSecQue";
    /**
     * The two values that follow are the exact extra keys that goNoPasswordActivity puts on its
     * Intent.
     */
    public static final String GetUserId="getuserId";
    public static final String GetUserName="getUserName";
    public static final String OpenBind = "OpenBind";
    public static final String UnBindOpen = "UnBindOpen";
    public static final String GetOpenSetInfo = "GetOpenSetInfo";
    public static final String PARSE_DATA = "data";
    public static final String PARSE_ERROR = "error";
    public static final String PARSE_THIRD_INFO = "OpenBinder";

    /**
     * String codes keyed by third-party service names; they are strings, not ints, so compare them
     * with equals.
     */
    public static final String QQ = "1";
    public static final String WEIBO = "2";
    public static final String RENREN = "3";
    public static final String WEIXIN = "4";

    public static final String PACKAGENAME = "com.zenreren.cpk12";
    /**
     * Stays -1 until some code assigns it.
     */
    public static int UserType=-1;

    /**
     * Static, so it keeps strong references to registered activities until removeActivity or
     * finishAll drops them.
     */
    private static List<Activity> listActivity =new ArrayList<Activity>();
    public static boolean isReloginSuccess= false;
    private static String UserId;
    public static void addActivity(Activity mActivites){
        // The contains check keeps duplicates out, so finishAll calls finish once per activity.
        if(!listActivity.contains(mActivites)){
            listActivity.add(mActivites);
        }
    }
    public static void finishAll(){
        // Looping calls finish on each activity but never removes it here, which avoids changing
        // the list during iteration.
        for (Activity activity:listActivity){
            activity.finish();
        }
        // Clearing after the loop stops the list from holding activities that have already
        // finished.
        listActivity.clear();
    }
    public static void removeActivity(Activity activity){
        if (listActivity.contains(activity))
            listActivity.remove(activity);
    }

    /**
     * 进入用户信息页面
     * @param activity
     * @param address
     * @param access_token
     * @param userid
     */
    public void goToUserInfoActivity(Activity activity,String address, String access_token,String userid){
        // The public entry point always passes isCurrent as true; the false case is reachable only
        // through the private overload.
        goToUserInfoActivity(activity, address, access_token, userid, true);
    }

    /**
     * 进入用户信息页面
     * @param activity
     * @param address
     * @param access_token
     * @param userid
     * @param isCurrent
     */
    private void goToUserInfoActivity(Activity activity,String address, String access_token,String userid,boolean isCurrent){
        Intent intent=new Intent(activity,UserInfoActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("userID", userid);
        // The token goes into the static field, not the Intent, so UserInfoActivity must read it
        // from Personalset.token.
        token=access_token;
        intent.putExtra("isCurrent", isCurrent);
        // Started for a result, so the caller receives REQUEST_USERINFO back in onActivityResult.
        activity.startActivityForResult(intent, REQUEST_USERINFO);

    }
    /**
     * 绑定第三方登录账号页面
     * @param context
     * @param address
     * @param access_token
     */
    public void goBindThirdActivity(Context context,String address, String access_token){
        Intent intent=new Intent(context,BindThirdActivity.class);
        intent.putExtra("address", address);
        // This replaces any token stored by an earlier go call.
        token=access_token;
        context.startActivity(intent);
    }
    /**
     * 进入第三方登录账号免密码登录页面
     * @param context
     * @param address
     * @param access_token
     * @param userId
     * @param userName
     */
    public void goNoPasswordActivity(Context context,String address, String access_token,String userId,String userName){
        Intent intent=new Intent(context,NonePasswordActivity.class);
        intent.putExtra("address", address);
        // These keys match the GetUserId and GetUserName constants, which the target screen can
        // use to read them back.
        intent.putExtra("getuserId", userId);
        intent.putExtra("getUserName", userName);
        token=access_token;
        // The user id is kept in the private static UserId field as well as in the extra.
        UserId=userId;
        context.startActivity(intent);
    }
    /**
     * 修改密码
     * @param context
     * @param address
     * @param access_token
     */
    public void goPwdModifyActivity(Context context,String address, String access_token){
        Intent intent=new Intent(context,PwdModifyActivity.class);
        intent.putExtra("address", address);
        token=access_token;
        context.startActivity(intent);
    }
    /**
     * 修改密保
     * @param context
     * @param address
     * @param access_token
     */
    public void goPwdQueActivity(Context context,String address, String access_token){
        Intent intent=new Intent(context,PwdQueActivity.class);
        intent.putExtra("address", address);
        token=access_token;
        context.startActivity(intent);
    }
    /**
     * 账号安全：登录密码、密保问题、安全邮箱
     * @param context
     * @param address
     * @param access_token
     */
    public void goSafeActivity(Context context,String address, String access_token){
        Intent intent=new Intent(context,SafeActivity.class);
        intent.putExtra("address", address);
        token=access_token;
        context.startActivity(intent);
    }
}
