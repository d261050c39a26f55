/*
 * LoginOperate runs the client side of account login, token checking, logout and "locker" seat
 * handling against one of two back ends, chosen by Constant.IS_JAVA_ENV. The first is a
 * query-string API whose JSON replies carry an "error" code and a "data" payload; the second goes
 * through LoginJavaDao. A successful login stores the token in CurrentUser, fetches the user
 * record into CurrentUser and persists it through FileManager, then starts TokenService and
 * broadcasts "loginSuccess". reLogin variants replay the credentials FileManager saved, and logOut
 * undoes the local state. Most methods block on network I/O; several wrap the work in
 * AsyncTask.get with a 2000 ms limit. Results are integer codes (-1 no network, -2 timeout, 0
 * failure, 1 success, 100 plus locker state) or, in the ReWrite variants, "code:token" strings.
 */
package com.zenreren.base.authentication.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.zenreren.base.authentication.activities.LoginActivityV4;
import com.zenreren.base.authentication.activities.LoginDialogActivity;
import com.zenreren.base.authentication.bean.LoginResult;
import com.zenreren.base.authentication.library.RetrofitServiceManager;
import com.zenreren.base.authentication.service.TokenService;
import com.zenreren.base.authentication.utils.java_env.HexUtil;
import com.zenreren.base.authentication.utils.java_env.LoginJavaDao;
import com.zenreren.base.authentication.utils.java_env.LoginJavaResult;
import com.zenreren.base.authentication.utils.java_env.bean.LoginBean;
import com.zenreren.base.authentication.utils.java_env.bean.SaltBean;
import com.zenreren.base.authentication.utils.java_env.bean.UserInfoBean;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

import app.util.StringCodec;
import app.util.InstallationId;
import app.util.HttpJsonClient;

import static app.util.TextUtil.urlDecode;

import app.signup.AuthLoader;

import logging.AppLog;

import retrofit2.Retrofit;

/**
 * Token验证及登录退出核心接口
 */

public class LoginOperate {
    /**
     * Used only as the tag of the log lines written when a token check finds the checking service
     * not started.
     */
    private final String TAG = "LoginOperate";
    /**
     * HTTP/JSON helper shared by every request method. getUserInfo and getUserInfoByOkhttp
     * recreate it if it is null; the other methods rely on the constructor having set it.
     */
    private HttpJsonClient netUtil;
    /**
     * JSON key of the status code in the query-string API envelope. A value of 0 means success,
     * and the payload then sits under RESULT_DATA.
     */
    private final String RESULT_ERRPR = "error";
    private final String RESULT_DATA = "data";
    /**
     * Milliseconds. The same value bounds the helper's request timeouts, the OkHttp timeouts and
     * how long the AsyncTask.get wrappers wait before giving up.
     */
    private final int TIME_OUT = 2000;
    /**
     * System type taken from the manifest meta-data. getSysType fills it lazily, so each request
     * method checks it for emptiness before building a URL.
     */
    private StringBuilder sysType = new StringBuilder();

    /**
     * Passed to Intent.addFlags in sendBroadCast, only on API levels above 25.
     */
    private final int  FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x01000000;

    public Context context;

    /**
     * Starts as a prefix. The constructor appends the flag name, and every broadcast and getAction
     * then use that combined action.
     */
    private String BROAD_CAST_ACTION = "com.zenreren.broadcast.";


    /**
     * Sets process-wide state before any request: the auth file path, the environment switch
     * (false when no "EnvType" preference is stored) and the base address that FileManager hands
     * to later calls. Throws NullPointerException when neither FileManager nor the manifest
     * supplies a flag name.
     */
    public LoginOperate(Context context) {
        this.context = context;
        // The path ends with a separator, so file names can be appended to it directly.
        Constant.AUTHEN_PATH = context.getExternalFilesDir(null) + File.separator + "zenreren" + File.separator + ".authen" + File.separator;
        Constant.IS_JAVA_ENV = SPUtils.getInstance().getBoolean("EnvType", false);
        netUtil = new HttpJsonClient();
        String fileName = FileManager.getInstence().getFileName();
        // A flag name FileManager already holds takes priority. Only when it is empty is the
        // "authenFlag" meta-data read, and that value is stored back into FileManager.
        if (TextUtils.isEmpty(fileName)) { //如果路径不存在，再去manifest里面取flag
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                fileName = appInfo.metaData.getString("authenFlag");
                if (TextUtils.isEmpty(fileName)) {
                    throw new NullPointerException("Not configuration the meta tag which name is authenFlag in AndroidManifest.xml");
                }
                FileManager.getInstence().setFileName(fileName);
            } catch (PackageManager.NameNotFoundException e) {
                // A failed package lookup is reported with the same NullPointerException as a
                // missing tag, so callers see one failure type for both cases.
                throw new NullPointerException("Not configuration the meta tag which name is authenFlag in AndroidManifest.xml");
            }
            // sysType is loaded eagerly only on this fallback path. When FileManager already had a
            // name, the first request method that needs sysType loads it instead.
            if (TextUtils.isEmpty(sysType)) {// 获取sysType
                getSysType();
            }
        }
        //形成广播flag
        BROAD_CAST_ACTION = BROAD_CAST_ACTION + fileName;

        // The base server address is derived from the same flag name. Storing it in FileManager
        // makes it the address the locker, state and logout methods read later.
        AddressOperater address = new AddressOperater(fileName);

        FileManager.getInstence().setAddress(address.getBaseAddress());
    }

    /**
     * 检测地址是否可用
     *
     * @param address
     * @param sTimeOut
     * @return -1:没有网络 -2:连接超时 0:无效地址 1:有效地址
     */
    public int addressCheck(String address, int sTimeOut) {
        // Probes only the login endpoint. Any non-null JSON counts as a valid address, whatever it
        // contains, so a reply carrying a non-zero error still returns 1.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return -1;
        }
        JSONObject json;
        try {
            json = netUtil.requestJsonWithTimeout(address + "UserMgr/Login/API/Login.ashx", sTimeOut);
        } catch (SocketTimeoutException e) {
            // Only a socket timeout maps to -2. Any other failure shows up as a null reply from
            // the helper, which becomes 0.
            return -2;
        }
        if (json == null) { //无效地址
            return 0;
        } else {            //有效地址
            return 1;
        }
    }

    /**
     * 检测当前锁号情况
     *
     * @param lockerSign 锁号类型：0用户锁号，1设备锁号
     * @return -2超时 -100数据异常，其他为服务返回的Result
     */
    public int checkLockerState(int lockerSign) {
        String id = null;
        // lockerSign 0 uses the logged-in user's ID, so getUserInfo must already have filled it.
        // Any other value, not just 1, uses the installation ID.
        if (lockerSign == 0) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {
                return -100;
            } else {
                id = CurrentUser.UserID;
            }
        } else {
            id = InstallationId.getId();
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        String address = FileManager.getInstence().getAddress();
        // The id is sent twice: joined with a pipe in params, and concatenated with no separator
        // in the SecCode input. For example, sysType "S1" and id "u9" give params "S1|u9" and a
        // SecCode computed over "S1u9".
        String params = sysType + "|" + id;
        String url = address + "LockerMgr/API/Service_LockerMgr.ashx?method=SetNewLockPoint&params=" + params + "&SecCode=" + StringCodec.md5Reversed(sysType + id);
        JSONObject json;
        try {
            json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        try {
            // Success needs error 0 and an integer Result under data. A missing key or wrong type
            // throws and ends in -100, the same as a failed envelope.
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                json = json.getJSONObject(RESULT_DATA);
                return json.getInt("Result");
            } else {
                return -100;
            }
        } catch (Exception e) {
            return -100;
        }

    }

    /**
     * Token检测
     *
     * @param address
     * @param token
     */
    public void checkToken(String address, String token, TokenStatusListener tokenStatusListener) {
        // Results arrive only through the listener. -1 is reported at once when there is no
        // network; later results are 1 for valid, 0 for invalid, and -2 for a timeout, bad JSON or
        // a non-zero error.
        if (netUtil.getNetworkType(context) == 0) {
            tokenStatusListener.tokenStatus(-1);
            return;
        }
        // A one-element array lets the anonymous task store the response while the variable it
        // captures stays final.
        final JSONObject[] json = new JSONObject[1];
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        final String tokenUrl = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("TokenCheck",
                new String[]{sysType.toString()}) + "&token=" + token;
        try {
            // The request runs on an AsyncTask worker thread. onPostExecute runs on the main
            // thread and is where the listener is normally called.
            new AsyncTask<Void, Integer, JSONObject>() {
                @Override
                protected JSONObject doInBackground(Void... params) {
                    try {
                        json[0] = netUtil.requestJsonWithTimeout(tokenUrl, TIME_OUT);
                    } catch (SocketTimeoutException e) {
                        json[0] = null;
                        e.printStackTrace();
                    }
                    return json[0];
                }

                @Override
                protected void onPostExecute(JSONObject json) {
                    super.onPostExecute(json);
                    if (json != null) {
                        try {
                            if (json.getInt(RESULT_ERRPR) == 0) {
                                json = json.getJSONObject(RESULT_DATA);
                                String result = json.getString("result");
                                // The check time is recorded for every well-formed reply, valid or
                                // not, so TokenService can tell when the server last answered.
                                TokenService.lastCheckTime = new Date().getTime();
                                if ("true".equalsIgnoreCase(result)) {
                                    // If the token is valid but the checking service is not
                                    // running, the service is started, so a confirmed token is
                                    // followed by periodic checks.
                                    if (!TokenService.serviceStarted) {
                                        AppLog.errorTag(TAG,"令牌检测有效但检测服务未启动，启动服务 ");
                                        startService();
                                    }
                                    tokenStatusListener.tokenStatus(1);
                                } else {
                                    tokenStatusListener.tokenStatus(0);
                                }
                            } else {
                                tokenStatusListener.tokenStatus(-2);
                            }
                        } catch (JSONException e) {
                            tokenStatusListener.tokenStatus(-2);
                        }
                    } else {
                        tokenStatusListener.tokenStatus(-2);
                    }
                }
            }.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // 超时后结果仍由onPostExecute回调
        } catch (Exception e) {
            // Any other failure of the wait, such as interruption or an execution error, reports
            // -2 here.
            tokenStatusListener.tokenStatus(-2);
        }
    }

    /**
     * 退出
     *
     * @param address
     * @param token
     * @return
     */
    public int exit(String address, String token) {
        // Logs out only on the server; this method changes no local state.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return -1;
        }
        JSONObject json = null;
         // Query-string path: success needs error 0 and a data.result of "true" in any letter
         // case. A parse error or any other reply returns 0.
         if(!Constant.IS_JAVA_ENV){
            String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("Logout", new String[]{"-1"}) + "&token="
                    + token;
            try {
                json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
            } catch (SocketTimeoutException e) {
                return -2;
            }
            try {
                if (json != null && json.getInt(RESULT_ERRPR) == 0
                        && "true".equalsIgnoreCase(json.getJSONObject(RESULT_DATA).getString("result"))) {
                    return 1;
                }
            } catch (JSONException e) {
            }
            return 0;
        }
        // Java API path: success needs HTTP status 200, the message "success" and data equal to 1.
        // An IOException or any other reply returns 0; only a socket timeout on the other path
        // gives -2.
        try {
            LoginJavaResult<Integer>  result =
                    LoginJavaDao.logout(context,"D05",token,CurrentUser.UserID,3);
            if(result!=null && result.getStatusCode()==200 && result.getMsg().equals("success") && result.getData()==1){
                return 1;
            }

        } catch (IOException e) {
        }
        return 0;
    }

    /**
     * 新釋放鎖號
     * @param lockerSign 锁号类型：0用户锁号，1设备锁号
     * @return -2超时 -100数据异常，其他为服务返回的error
     */
    public int freeLockPoint(int lockerSign){
        // Same request as checkLockerState but using the FreeLockPoint method. It returns the
        // envelope's error value itself rather than a field under data, so 0 here means the server
        // accepted the call.
        int result;
        String id = null;
        if (lockerSign == 0) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {
                return -100;
            } else {
                id = CurrentUser.UserID;
            }
        } else {
            id = InstallationId.getId();
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        String address = FileManager.getInstence().getAddress();
        String params = sysType + "|" + id;
        String url = address + "LockerMgr/API/Service_LockerMgr.ashx?method=FreeLockPoint&params=" + params + "&SecCode=" + StringCodec.md5Reversed(sysType + id);
        JSONObject json;
        try {
            json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        if (json != null) {
            try {
                result = json.getInt(RESULT_ERRPR);
            } catch (Exception e) {
                result = -100;
            }
        } else {
            result = -100;
        }
        return result;
    }

    /**
     * 捕捉当前登录状态
     * @return 0  登录信息不存在，需要登录
     * 1  登录信息存在且与网络联通  直策进入主页
     * 2  登录信息存在但网络错误,需先确定网络信号状态
     * 3  wifi和mobile均处于关闭状态，请提示用户打开网络
     * 4  token不存在，请重新登录获取新token
     */
    public int getCurrentUserState() {
        // Works out the state on a worker thread and waits up to TIME_OUT for it. A timeout or any
        // other exception falls back to 3 or 0, depending only on whether there is a network.
        int result ;
        try {
            AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
                public Integer doInBackground(Void... params) {
                    FileManager fileManager = FileManager.getInstence();
                    String address = fileManager.getAddress();
                    // When no address is held yet and FileManager's read state is 0, the saved
                    // file is read once to supply one.
                    if (TextUtils.isEmpty(address)) {
                        if (fileManager.getReadState() == 0) {
                            fileManager.read();
                            address = fileManager.getAddress();
                        }
                    }
                    int local;
                    if (TextUtils.isEmpty(address)) {
                        if (netUtil.getNetworkType(context) == 0) { //没有网络
                            local = 3;
                        } else {
                            local = 0;
                        }
                    } else if (!TextUtils.isEmpty(CurrentUser.Token)) {
                        int loginState = tokenCheck(address);
                        if (loginState == 0) {
                            if (netUtil.getNetworkType(context) == 0) { //没有网络
                                local = 3;
                            } else {
                                local = 0;
                            }
                        } else if (loginState == 1) {
                            local = 1;
                        } else {
                            local = 2;
                        }
                    } else {
                        local = 4;
                    }

                    return local;
                }
            };
            // get blocks the caller for up to 2000 ms. If the task finishes later, its result is
            // discarded.
            result = asyncTask.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            if (netUtil.getNetworkType(context) == 0) { //没有网络
                result = 3;
            } else {
                result = 0;
            }

        }
        return result;
    }

    /**
     * Receives the status from getUserInfoByOkhttp: -1, 0, 1, or 100 plus the locker state.
     */
    public interface InfoResultListener {
        void result(int result);
    }

    /**
     * 登录后获取用户信息
     *
     * @param address
     * @return -1:没有网络，-2:网络连接超时
     * 0:获取失败  1:获取成功  100+key:锁号状态异常
     */
    public int getUserInfo(String address) {
        // Both back ends fill the same CurrentUser fields. Success on either path ends with the
        // same four steps: write to FileManager, start TokenService, mark the token valid,
        // broadcast "loginSuccess".
        if(!Constant.IS_JAVA_ENV){
            if (netUtil == null) netUtil = new HttpJsonClient();
            if (netUtil.getNetworkType(context) == 0) { //没有网络
                return -1;
            }
            if (TextUtils.isEmpty(sysType)) {// 获取sysType
                getSysType();
            }
            String userInfoUrl = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("GetUserInfo", new String[]{sysType.toString()});
            JSONObject jsonO;
            Log.i("laotianye","getUserInfo: userInfoUrl = " + userInfoUrl);
            AppLog.log("getUserInfo: userInfoUrl >>>" + userInfoUrl);
            //token不写入日志，记录后再拼接
            userInfoUrl += "&token=" + CurrentUser.Token;
            try {
                jsonO = netUtil.requestJsonWithTimeout(userInfoUrl, TIME_OUT);
                if (jsonO == null) {
                    return 0;
                }
            } catch (SocketTimeoutException e) {
                return -2;
            }
            try {
                if (jsonO.getInt(RESULT_ERRPR) != 0) { //返回错误信息
                    return 0;
                } else {
                    jsonO = jsonO.getJSONObject(RESULT_DATA);
                    // A reply with error 0 but an empty decoded UserID is treated as failure,
                    // before the locker state is examined.
                    if (TextUtils.isEmpty(urlDecode(jsonO.getString("UserID")))) {
                        return 0;
                    }
                    AppLog.log("getUserInfo: success >>>" + jsonO.toString());
                }
            } catch (JSONException e) {
                return 0;
            }
            // Defaulting to 1 treats a missing or non-numeric LockerState as normal; only a parsed
            // value other than 1 blocks login. For example, "3" returns 103 and leaves
            // FileManager, the service and the broadcast untouched.
            int key = 1;
            try {
                key = Integer.valueOf(urlDecode(jsonO.getString("LockerState")));

            } catch (Exception e) {
                Log.i("laotianye","getUserInfo: 异常了 = " + e.toString());
            }
            try {
                Log.i("laotianye","getUserInfo: key = " + key);
                if (key != 1) {
                    return 100 + key;
                }
                // Every key read below with getString or getInt is required. A missing one throws,
                // and the method returns 0 before FileManager is written or any broadcast is sent.
                CurrentUser.UserID = urlDecode(jsonO.getString("UserID"));
                CurrentUser.UserName = urlDecode(jsonO.getString("UserName"));
                CurrentUser.Gender = urlDecode(jsonO.getString("Gender"));
                CurrentUser.GradeID = urlDecode(jsonO.getString("GradeID"));
                CurrentUser.GradeName = urlDecode(jsonO.getString("GradeName"));
                CurrentUser.GroupID = urlDecode(jsonO.getString("GroupID"));
                CurrentUser.GroupName = urlDecode(jsonO.getString("GroupName"));
                CurrentUser.SubjectIDs = urlDecode(jsonO.getString("SubjectIDs"));
                CurrentUser.SubjectNames = urlDecode(jsonO.getString("SubjectNames"));
                CurrentUser.UserType = jsonO.getInt("UserType");
                CurrentUser.UserClass = jsonO.getInt("UserClass");
                CurrentUser.PhotoPath = urlDecode(jsonO.getString("PhotoPath"));
                CurrentUser.PreLoginTime = urlDecode(jsonO.getString("PreLoginTime"));
                CurrentUser.PreLoginIP = urlDecode(jsonO.getString("PreLoginIP"));
                CurrentUser.ShortName = urlDecode(jsonO.getString("ShortName"));
                CurrentUser.Sign = urlDecode(jsonO.getString("Sign"));
                CurrentUser.SchoolID = urlDecode(jsonO.getString("SchoolID"));
                CurrentUser.UpdateTime = urlDecode(jsonO.getString("UpdateTime"));
                CurrentUser.LoginInfo = urlDecode(jsonO.getString("LoginInfo"));
                //读取CityID、CityName、CountyID、CountyName、SchoolUrl、SchoolName
                try {
                    CurrentUser.CityID = urlDecode(jsonO.getString("CityID"));
                } catch (JSONException ex) {
                    CurrentUser.CityID = "";
                }
                try {
                    CurrentUser.CityName = urlDecode(jsonO.getString("CityName"));
                } catch (JSONException ex) {
                    CurrentUser.CityName = "";
                }
                try {
                    CurrentUser.CountyID = urlDecode(jsonO.getString("CountyID"));
                } catch (JSONException ex) {
                    CurrentUser.CountyID = "";
                }
                try {
                    CurrentUser.CountyName = urlDecode(jsonO.getString("CountyName"));
                } catch (JSONException ex) {
                    CurrentUser.CountyName = "";
                }
                try {
                    CurrentUser.SchoolUrl = urlDecode(jsonO.getString("SchoolUrl"));
                    // The URL is normalised to end in a slash so paths can be appended to it. For
                    // example, "abc" becomes "abc/", while an empty value stays empty.
                    if (!TextUtils.isEmpty(CurrentUser.SchoolUrl) && !CurrentUser.SchoolUrl.endsWith("/")) {
                        CurrentUser.SchoolUrl += "/";
                    }
                } catch (JSONException ex) {
                    CurrentUser.SchoolUrl = "";
                }
                try {
                    CurrentUser.SchoolName = urlDecode(jsonO.getString("SchoolName"));
                } catch (JSONException ex) {
                    AppLog.error("未获取到ShoolName信息，将其置为空串");
                    CurrentUser.SchoolName = "";
                }
                try {
                    CurrentUser.GlobalGrade = urlDecode(jsonO.getString("GlobalGrade"));
                } catch (JSONException ex) {
                    AppLog.error("未获取到GlobalGrade信息，将其置为空串");
                    CurrentUser.GlobalGrade = "";
                }

                try {
                    CurrentUser.StudyLevel = urlDecode(jsonO.getString("StudyLevel"));
                } catch (JSONException ex) {
                    AppLog.error("StudyLevel，将其置为空串");
                    CurrentUser.StudyLevel = "";
                }
                // The order is: write, start the service, flag the token valid, broadcast. So
                // "loginSuccess" goes out only after the user record has been handed to
                // FileManager.
                FileManager.getInstence().write(); //存取用户信息
                startService();// 启动计时线程
                TokenService.tokenValid = true;
                sendBroadCast("loginSuccess");
                return 1;
            } catch (JSONException e) {

                return 0;
            }
        }
        // Java back end: the user-info call passes the raw sysType, StringCodec.md5Reversed of it,
        // and the token. An IOException maps to -2; an HTTP status other than 200 or a non-zero
        // ErrCode maps to 0.
        if (netUtil == null) netUtil = new HttpJsonClient();
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        String userInfoUrl = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("GetUserInfo", new String[]{sysType.toString()});
        UserInfoBean userInfoBean;
        // This URL is built only for the log lines. The actual request goes through LoginJavaDao.
        Log.i("laotianye","getUserInfo: userInfoUrl = " + userInfoUrl);
        AppLog.log("getUserInfo: userInfoUrl >>>" + userInfoUrl);
        try {
            String sysTypeStr = sysType.toString();
            String sysNewType = StringCodec.md5Reversed(sysTypeStr);
            LoginJavaResult<UserInfoBean> userInfoResult = LoginJavaDao.getOnlineUserInfo(context, sysTypeStr, sysNewType, CurrentUser.Token);
            if (userInfoResult == null || userInfoResult.getStatusCode() != 200) {
                return 0;
            }

            if (userInfoResult.getErrCode() != 0) { //返回错误信息
                return 0;
            } else {
                userInfoBean = userInfoResult.getData();
                AppLog.log("getUserInfo: success >>>" + userInfoBean.toString());

            }
            // key starts at 0, but any parse exception sets it to 1, so an unreadable LockerState
            // counts as normal here too. Unlike the other branch, the locker check runs before the
            // empty-UserID check.
            int key = 0;
            try {
                key = Integer.valueOf(urlDecode(userInfoBean.getLockerState()));

            } catch (Exception e) {
                Log.i("laotianye","getUserInfo: 异常了 = " + e.toString());
                key = 1;
            }
            Log.i("laotianye","getUserInfo: key = " + key);
            if (key != 1) {
                return 100 + key;
            }
            // An empty decoded UserID returns 0 without touching CurrentUser.
            if (TextUtils.isEmpty(urlDecode(userInfoBean.getUserID()))) {
                return 0;
            }
            CurrentUser.UserID = urlDecode(userInfoBean.getUserID());
            CurrentUser.UserName = urlDecode(userInfoBean.getUserName());
            CurrentUser.Gender = urlDecode(userInfoBean.getGender());
            CurrentUser.GradeID = urlDecode(userInfoBean.getGradeID());
            CurrentUser.GradeName = urlDecode(userInfoBean.getGradeName());
            CurrentUser.GroupID = urlDecode(userInfoBean.getGroupID());
            CurrentUser.GroupName = urlDecode(userInfoBean.getGroupName());
            CurrentUser.SubjectIDs = urlDecode(userInfoBean.getSubjectIDs());
            CurrentUser.SubjectNames = urlDecode(userInfoBean.getSubjectNames());
            CurrentUser.UserType = userInfoBean.getUserType();
            CurrentUser.UserClass = userInfoBean.getUserClass();
            CurrentUser.PhotoPath = urlDecode(userInfoBean.getPhotoPath());
            CurrentUser.PreLoginTime = urlDecode(userInfoBean.getPreLoginTime());
            CurrentUser.PreLoginIP = urlDecode(userInfoBean.getPreLoginIP());
            CurrentUser.ShortName = urlDecode(userInfoBean.getShortName());
            CurrentUser.Sign = urlDecode(userInfoBean.getSign());
            CurrentUser.SchoolID = urlDecode(userInfoBean.getSchoolID());
            CurrentUser.UpdateTime = urlDecode(userInfoBean.getUpdateTime());
            CurrentUser.LoginInfo = urlDecode(userInfoBean.getLoginInfo());
            CurrentUser.SchoolName = urlDecode(userInfoBean.getSchoolName());
            CurrentUser.GlobalGrade  = urlDecode(userInfoBean.getGlobalGrade());
            CurrentUser.StudyLevel  = urlDecode(userInfoBean.getStudyLevel());
        } catch (IOException ex) {
            return -2;
        }
        FileManager.getInstence().write();//存取用户信息
        startService();// 启动计时线程
        TokenService.tokenValid = true;
        sendBroadCast("loginSuccess");
        return 1;
    }

    /**
     * 登录后获取用户信息（独立于主线程，用于确保用户信息获取完毕）
     * -1网络异常 0服务异常 1获取成功 100+key锁号状态异常
     */
    public void getUserInfoByOkhttp(String address, final InfoResultListener infoResultListener) {
        // Asynchronous variant: nothing blocks, and the listener is called on an OkHttp background
        // thread rather than the main thread, so listeners that touch the UI must switch threads
        // themselves.
        if (netUtil == null) netUtil = new HttpJsonClient();
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            infoResultListener.result(-1);
            return;
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        String userInfoUrl = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("GetUserInfo", new String[]{sysType.toString()});
        Log.i("laotianye","getUserInfo: userInfoUrl = " + userInfoUrl);
        //token不写入日志，记录后再拼接
        userInfoUrl += "&token=" + CurrentUser.Token;
        // A new client is built for each call, with connect, read and write each limited to
        // TIME_OUT.
        OkHttpClient httpclient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(userInfoUrl).get().build();
        httpclient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure, timeouts included, reports 0, so this method never
                // reports -2.
                infoResultListener.result(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonO;
                JSONObject balanceObj;
                try {
                    // An unreadable body or non-JSON text reports 0.
                    jsonO = new JSONObject(response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                    infoResultListener.result(0);
                    return;
                }

                try {
                    if (jsonO.getInt(RESULT_ERRPR) != 0) { //返回错误信息
                        infoResultListener.result(0);
                        return;
                    } else {
                        balanceObj = jsonO.getJSONObject(RESULT_DATA);
                    }
                } catch (JSONException e) {
                    infoResultListener.result(0);
                    return;
                }
                // Same rule as getUserInfo: a missing or unparsable LockerState counts as 1, and
                // any other value is reported as 100 plus it.
                int key = 1;
                try {
                    key = Integer.valueOf(urlDecode(balanceObj.getString("LockerState")));
                } catch (Exception e) {
                    Log.i("laotianye","getUserInfo: 异常了 = " + e.toString());
                }

                try {
                    Log.i("laotianye","getUserInfo: key = " + key);
                    if (key != 1) { //返回错误信息
                        infoResultListener.result(100 + key);
                        return;
                    }
                    // Unlike getUserInfo, this path does not reject an empty UserID and does not
                    // assign the city, county or school URL fields.
                    CurrentUser.UserID = urlDecode(balanceObj.getString("UserID"));
                    CurrentUser.UserName = urlDecode(balanceObj.getString("UserName"));
                    CurrentUser.Gender = urlDecode(balanceObj.getString("Gender"));
                    CurrentUser.GradeID = urlDecode(balanceObj.getString("GradeID"));
                    CurrentUser.GradeName = urlDecode(balanceObj.getString("GradeName"));
                    CurrentUser.GroupID = urlDecode(balanceObj.getString("GroupID"));
                    CurrentUser.GroupName = urlDecode(balanceObj.getString("GroupName"));
                    CurrentUser.SubjectIDs = urlDecode(balanceObj.getString("SubjectIDs"));
                    CurrentUser.SubjectNames = urlDecode(balanceObj.getString("SubjectNames"));
                    CurrentUser.UserType = balanceObj.getInt("UserType");
                    CurrentUser.UserClass = balanceObj.getInt("UserClass");
                    CurrentUser.PhotoPath = urlDecode(balanceObj.getString("PhotoPath"));
                    CurrentUser.PreLoginTime = urlDecode(balanceObj.getString("PreLoginTime"));
                    CurrentUser.PreLoginIP = urlDecode(balanceObj.getString("PreLoginIP"));
                    CurrentUser.ShortName = urlDecode(balanceObj.getString("ShortName"));
                    CurrentUser.Sign = urlDecode(balanceObj.getString("Sign"));
                    CurrentUser.SchoolID = urlDecode(balanceObj.getString("SchoolID"));
                    CurrentUser.UpdateTime = urlDecode(balanceObj.getString("UpdateTime"));
                    CurrentUser.LoginInfo = urlDecode(balanceObj.getString("LoginInfo"));
                    try {
                        CurrentUser.SchoolName = urlDecode(balanceObj.getString("SchoolName"));
                    } catch (JSONException ex) {
                        AppLog.error("未获取到ShoolName信息，将其置为空串");
                        CurrentUser.SchoolName = "";
                    }
                    try {
                        CurrentUser.GlobalGrade = urlDecode(balanceObj.getString("GlobalGrade"));
                    } catch (JSONException ex) {
                        AppLog.error("未获取到GlobalGrade信息，将其置为空串");
                        CurrentUser.GlobalGrade = "";
                    }

                    try {
                        CurrentUser.StudyLevel = urlDecode(balanceObj.getString("StudyLevel"));
                    } catch (JSONException ex) {
                        AppLog.error("StudyLevel，将其置为空串");
                        CurrentUser.StudyLevel = "";
                    }

                    FileManager.getInstence().write(); //存取用户信息
                    startService();// 启动计时线程
                    TokenService.tokenValid = true;
                    sendBroadCast("loginSuccess");
                    infoResultListener.result(1);
                } catch (JSONException e) {
                    infoResultListener.result(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    infoResultListener.result(0);
                }
            }
        });
    }

    /**
     * Receives the status from checkToken: 1, 0, -1 or -2.
     */
    public interface TokenStatusListener {
        void tokenStatus(int status);
    }

    /**
     * Receives the "code:token" text from noPasswordLogin, for example "6:tok" or "1:null".
     */
    public interface NOPasswordLoginListener {
        void loginResult(String result);
    }

    /**
     * 无密码登录（设备验证），结果格式为 "code:token"
     */
    @SuppressLint("CheckResult")
    public void noPasswordLogin(final String URL_Address, final String validCode, final String imei, NOPasswordLoginListener noPasswordLoginListener) {
        // Results always go through the listener, never a return value. Early failures report
        // "-1:null".
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            noPasswordLoginListener.loginResult("-1:null");
            return;
        }
        // Unlike login, this uses the Wi-Fi-or-local address lookup.
        final String localAddress = netUtil.getWifiOrLocalIpAddress(context);
        if (localAddress == null) { //无ip
            noPasswordLoginListener.loginResult("-1:null");
            return;
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        FileManager fileManager = FileManager.getInstence();
        // An existing token is first tried through the blocking getUserInfo. Only a result of 1
        // ends the method early; any other code falls through to a fresh device login.
        if (!"".equals(CurrentUser.Token)) { //如果当前token存在
            int result = getUserInfo(URL_Address); //检测token是否有效
            if (result == 1) {  //token有效，返回登录状态
                noPasswordLoginListener.loginResult(result + ":" + "null");
                return;
            }
        }
        String attachInfo = InstallationId.getId();
        // Same order as the Login parameter array, with validCode and imei in the first two
        // places, followed by sysType, the fixed "3", local IP, installation ID and OS release.
        String[] stringList = new String[]{validCode, imei, sysType.toString(), "3", localAddress, attachInfo, "Android" + Build.VERSION.RELEASE};
        String params = netUtil.joinParams(stringList) +"&datatype=json";
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(URL_Address);


        AuthLoader request = new AuthLoader(retrofit);
        // No scheduler is set here, so which thread runs these callbacks depends on what
        // AuthLoader.login returns.
        request.login("ValidateByMobileDevice", params).subscribe(new Consumer<LoginResult>() {
            @Override
            public void accept(LoginResult loginResult) throws Exception {
                String error = loginResult.getError();
                if (error.equalsIgnoreCase("0")) {
                    int result = Integer.parseInt(loginResult.getData().getResult());
                    if (result != 1) { //密码等级判断
                        // Results 5 to 8 carry the returned token, for example "6:tok". Any other
                        // result except 1 carries "null".
                        if (result == 5 || result == 6 || result == 7 || result == 8) {
                            String token = loginResult.getData().getToken();
                            noPasswordLoginListener.loginResult(result + ":" + token);
                            return;
                        }
                        noPasswordLoginListener.loginResult(result + ":" + "null");
                    } else {
                        // On success the values saved for reconnection are the valid code as the
                        // account and imei as the device id. Clearing the third-party fields makes
                        // reLoginReWrite choose the device branch next time.
                        CurrentUser.Token = loginResult.getData().getToken();
                        fileManager.setAccount(validCode);
                        fileManager.setLoginThird("");
                        fileManager.setSetInfo("");
                        fileManager.setDeviceId(imei);
                        // The final code comes from the asynchronous user-info fetch. For example,
                        // a locker state of 2 yields "102:null".
                        getUserInfoByOkhttp(URL_Address, new InfoResultListener() {
                            @Override
                            public void result(int result) {
                                noPasswordLoginListener.loginResult(result + ":" + "null");
                            }
                        });

                    }


                } else {
                    noPasswordLoginListener.loginResult(error + ":" + "null");
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error from the stream reports "0:null".
                noPasswordLoginListener.loginResult(0 + ":" + "null");

            }
        });
    }

    /**
     * 登录,含用户相关信息获取
     *
     * @param address
     * @param account
     * @param password
     * @return -1:没有网络或无IP  -2:网络连接超时  3:未获取到盐值
     * 0:登录失败  1:登录成功  100+key:锁号状态异常  其他:服务返回的错误码
     */
    public int login(String address, String account, String password, String orignPassWord) {
        // Returns a plain int, so tokens that come with results 5 to 8 are dropped; loginReWrite
        // keeps them.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return -1;
        }
        // Uses getLocalIpAddress; a null address returns -1.
        final String localAddress = netUtil.getLocalIpAddress();
        if (localAddress == null) { //无ip
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        FileManager fileManager = FileManager.getInstence();
        // A still-valid existing token makes login succeed without sending the new credentials.
        if (!TextUtils.isEmpty(CurrentUser.Token)) { //如果当前token存在
            int result = getUserInfo(address); //检测token是否有效
            if (result == 1) {  //token有效，返回登录状态
                return result;
            }
        }
        // Java branch: fetch a salt for the account, hash orignPassWord with it in transPwd, and
        // log in with that hash. Here password is only stored, not sent.
        if(Constant.IS_JAVA_ENV){
            String deviceId = InstallationId.getId();
            String salt = "";
            try {
                LoginJavaResult<SaltBean> saltBeanLoginJavaResult = LoginJavaDao.getSalt(context, account);
                // A null salt result is reported as a timeout (-2), not as a plain failure.
                if(saltBeanLoginJavaResult==null){
                    return -2;
                }

                // The salt is accepted only with ErrCode 0, message "success" and a non-empty
                // value. Anything else leaves it empty, and the method returns 3.
                if (saltBeanLoginJavaResult.getErrCode() == 0 &&
                        saltBeanLoginJavaResult.getMsg().equals("success")
                        &&saltBeanLoginJavaResult.getData()!=null
                        &&!TextUtils.isEmpty(saltBeanLoginJavaResult.getData().getSalt())) {
                    salt = saltBeanLoginJavaResult.getData().getSalt();
                }
                if(TextUtils.isEmpty(salt)){
                    return 3;
                }



            } catch (IOException e) {
                return -2;
            }
            String saltPwd = transPwd(orignPassWord, salt);
            LoginJavaResult<LoginBean> loginResult ;
            try {
                loginResult= LoginJavaDao.login(context,account,saltPwd,deviceId,3,
                        "Android" + Build.VERSION.RELEASE,sysType.toString(),localAddress);
                if (loginResult == null) {
                    return 0;
                }

            } catch (IOException e) {
                return -2;
            }
            int result;
            try {
                // HTTP 200 with ErrCode 0 stores the token and both password forms, then returns
                // getUserInfo's code. HTTP 200 with any other ErrCode returns that ErrCode. Any
                // other status returns the HTTP status itself, for example 500. Any exception
                // gives 0.
                if(loginResult.getStatusCode()==200){

                    int code =  loginResult.getErrCode();
                    if(code == 0){ //代表请求成功
                        CurrentUser.Token = loginResult.getData().getToken();
                        fileManager.setAccount(account);
                        // Both the given password and the original are saved, because the Java
                        // reLogin reads originPwd back to recompute the salted hash.
                        fileManager.setPassword(password);
                        fileManager.setOriginPwd(orignPassWord);
                        fileManager.setLoginThird("");
                        fileManager.setSetInfo("");
                        fileManager.setDeviceId("");
                        result =  getUserInfo(address);
                    }else {
                        result = code;
                    }

                }else {
                    result = loginResult.getStatusCode();
                }
            } catch (Exception e) {
                result = 0;
            }

            return result;
        }




        String
                attachInfo = InstallationId.getId();
        // Query-string path: account and password are followed by sysType, the fixed "3", local
        // IP, installation ID and OS release, all encoded by buildQuery.
        String[] stringList = new String[]{account, password, sysType.toString(), "3", localAddress, attachInfo, "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("Login", stringList);
        JSONObject json;
        int result;
        try {
            json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        if (json != null) {
            try {
                // error 0 with result 1 is success. Any other result, such as 5, is returned as
                // is. A non-zero error is returned as its own value. A null reply or any parse
                // exception gives 0.
                if (json.getInt(RESULT_ERRPR) == 0) {
                    json = json.getJSONObject(RESULT_DATA);
                    result = json.getInt("result");
                    if (result != 1) { //密码等级判断
                        return result;
                    } else {
                        CurrentUser.Token = json.getString("token");
                        fileManager.setAccount(account);
                        fileManager.setPassword(password);
                        fileManager.setLoginThird("");
                        fileManager.setSetInfo("");
                        fileManager.setDeviceId("");
                        result = getUserInfo(address);
                    }
                } else {
                    result = json.getInt(RESULT_ERRPR);
                }
            } catch (Exception e) {
                result = 0;
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Derives the password sent to the Java back end: 1000 chained MD5 rounds over the
     * default-charset bytes of originPwd plus salt, returned as hex. Returns an empty string if
     * MD5 is unavailable.
     */
    private String transPwd(String originPwd, String salt) {
        byte[] pwdKey = (originPwd + salt).getBytes();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        digest.update(pwdKey);
        // digest() returns the current hash and resets, so each pass feeds the last hash back in.
        // Pass 0 takes h1 = MD5(pwd+salt); pass k takes h(k+1) = MD5(h(k)). After pass 998 the
        // pending input is h999, so the final digest below is h1000.
        for (int i = 0; i < 999; i++) {
            digest.update(digest.digest());
        }
        // The 16-byte digest becomes 32 hex characters.
        return new String(HexUtil.encodeHex(digest.digest()));
    }

    /**
     * 登录（IP获取强制，不会出现空IP，建议使用）
     *
     * @param address
     * @param account
     * @param password
     * @return String返回值，含X:Y两部分，中间以冒号隔开，
     * X部分:-1:没有网络或无IP  -2:网络连接超时  3:未获取到盐值
     * 0:登录失败  1:登录成功  100+key:锁号状态异常  其他:服务返回的错误码
     * Y部分:当X为5~8时，Y部分为当前密码的token，其他情况下均为null;
     */
    public String loginReWrite(String address, String account, String password, String orignPassWord) {
        // Same flow as login, but returns "code:token" and uses the Wi-Fi-or-local address lookup,
        // which login does not.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return "-1:null";
        }
        final String localAddress = netUtil.getWifiOrLocalIpAddress(context);
        if (localAddress == null) { //无ip
            return "-1:null";
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        FileManager fileManager = FileManager.getInstence();
        if (!TextUtils.isEmpty(CurrentUser.Token)) { //如果当前token存在
            int result = getUserInfo(address); //检测token是否有效
            if (result == 1) {  //token有效，返回登录状态
                return result + ":null";
            }
        }
        // The installation ID is the device id for the Java back end and the attach info on the
        // query-string path.
        String attachInfo = InstallationId.getId();
        if(Constant.IS_JAVA_ENV){
            String salt = "";
            try {
                LoginJavaResult<SaltBean> saltBeanLoginJavaResult = LoginJavaDao.getSalt(context, account);
                if(saltBeanLoginJavaResult==null){
                    return "-2"+":null";
                }

                if (saltBeanLoginJavaResult.getErrCode() == 0 &&
                        saltBeanLoginJavaResult.getMsg().equals("success")
                        &&saltBeanLoginJavaResult.getData()!=null
                        &&!TextUtils.isEmpty(saltBeanLoginJavaResult.getData().getSalt())) {
                    salt = saltBeanLoginJavaResult.getData().getSalt();
                }
                if(TextUtils.isEmpty(salt)){
                    return "3:null";
                }

            } catch (IOException e) {
                return "-2"+":null";
            }
            String saltPwd = transPwd(orignPassWord, salt);
            LoginJavaResult<LoginBean> loginResult ;
            try {
                loginResult= LoginJavaDao.login(context,account,saltPwd,attachInfo,3,
                        "Android" + Build.VERSION.RELEASE,sysType.toString(),localAddress);
                if (loginResult == null) {
                    return "0:null";
                }

            } catch (IOException e) {
                return "-2"+":null";
            }
            int result;
            try {
                // Unlike login, a non-200 status returns the ErrCode rather than the HTTP status.
                // Success stores the token and passwords, then returns getUserInfo's code, for
                // example "1:null" or "101:null".
                if(loginResult.getStatusCode()==200){
                    result = loginResult.getErrCode();
                    if(result!=0){
                        return result+":null";
                    }
                    CurrentUser.Token = loginResult.getData().getToken();
                    fileManager.setAccount(account);
                    fileManager.setPassword(password);
                    fileManager.setOriginPwd(orignPassWord);
                    fileManager.setLoginThird("");
                    fileManager.setSetInfo("");
                    fileManager.setDeviceId("");
                    return getUserInfo(address)+":null";
                }else {
                    return loginResult.getErrCode()+":null";
                }
            } catch (Exception e) {
                return "0"+":null";
            }


}
        String[] stringList = new String[]{account, password, sysType.toString(), "3", localAddress, attachInfo, "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("Login", stringList);
        JSONObject json;
        int result;
        try {
            // Only the base address is logged, not the full URL with its credentials.
            Log.i("TAG","loginUrl:"+address);
            json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return "-2" + ":null";
        }
        String token;
        if (json != null) {
            try {
                if (json.getInt(RESULT_ERRPR) == 0) {
                    json = json.getJSONObject(RESULT_DATA);
                    result = json.getInt("result");
                    if (result != 1) { //密码等级判断
                        // Results 5 to 8 return the server token with the code, for example
                        // "5:tok". loginThirdReWrite does this only for 5 to 7.
                        if (result == 5 || result == 6 || result == 7 || result == 8) {
                            token = json.getString("token");
                            return result + ":" + token;
                        }
                        return result + ":null";
                    } else {
                        CurrentUser.Token = json.getString("token");
                        fileManager.setAccount(account);
                        fileManager.setPassword(password);
                        fileManager.setLoginThird("");
                        fileManager.setSetInfo("");
                        fileManager.setDeviceId("");
                        result = getUserInfo(address);
                        return result + ":null";
                    }
                } else {
                    result = json.getInt(RESULT_ERRPR);
                    return result + ":null";
                }
            } catch (Exception e) {
                return "0:null";
            }
        } else {
            return "0:null";
        }
    }

    /**
     * 第三方登录方法
     *
     * @param address
     * @return -1:没有网络或无IP  -2:网络连接超时  0:登录失败
     * 1:登录成功  100+key:锁号状态异常  其他:服务返回的result
     */
    public int loginThird(String address, String openId, String appId, String timeStamp) {
        // Third-party login through the OpenLogin method. On success, appId and timeStamp are
        // stored in FileManager's loginThird and setInfo fields, so a non-empty loginThird later
        // sends reLogin down the third-party path.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return -1;
        }
        // getLocalIpAddress is called again below to fill the IP slot, so the address sent comes
        // from a second lookup.
        if (netUtil.getLocalIpAddress() == null) { //无ip
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        FileManager fileManager = FileManager.getInstence();
        if (!"".equals(CurrentUser.Token)) { //如果当前token存在
            int result = getUserInfo(address); //检测token是否有效
            if (result == 1) {  //token有效，返回登录状态
                return result;
            }
        }
        String[] stringList = new String[]{openId, appId, timeStamp, sysType.toString(), "3", netUtil.getLocalIpAddress(),
                InstallationId.getId(), "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("OpenLogin", stringList);
        JSONObject json;
        int result;
        try {
            // requestJson is called without a timeout argument; a SocketTimeoutException from it
            // still maps to -2.
            json = netUtil.requestJson(url);
            if (json != null) {
                if (json.getInt(RESULT_ERRPR) == 0) {
                    json = json.getJSONObject(RESULT_DATA);
                    result = json.getInt("result");
                    if (result != 1) { //密码等级判断
                        return result;
                    } else {
                        CurrentUser.Token = json.getString("token");
                        // Only appId and timeStamp are stored here. reLoginThird reads openId back
                        // from FileManager.getOpenId.
                        fileManager.setLoginThird(appId);
                        fileManager.setSetInfo(timeStamp);
                        fileManager.setDeviceId("");
                        return getUserInfo(address);
                    }
                } else {
                    // Unlike login, a non-zero error returns 0 rather than the error value.
                    return 0;
                }
            } else {
                return 0;
            }
        } catch (SocketTimeoutException e) {
            return -2;
        } catch (JSONException e) {
            return 0;
        }

    }

    /**
     * 第三方登录方法（IP获取强制，不会出现空IP，建议使用）
     *
     * @param address
     * @param openId
     * @param appId
     * @param timeStamp
     * @return String返回值，含X:Y两部分，中间以冒号隔开，
     * X部分:-1:没有网络或无IP  -2:网络连接超时  0:登录失败
     * 1:登录成功  100+key:锁号状态异常  其他:服务返回的result
     * Y部分:当X为5~7时，Y部分为当前密码的token，其他情况下均为null;
     */
    public String loginThirdReWrite(String address, String openId, String appId, String timeStamp) {
        // String variant of loginThird, with the same checks, the same saved fields and the same
        // "code:token" format as loginReWrite.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return "-1:null";
        }
        if (netUtil.getLocalIpAddress() == null) { //无ip
            return "-1:null";
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        FileManager fileManager = FileManager.getInstence();
        if (!"".equals(CurrentUser.Token)) { //如果当前token存在
            int result = getUserInfo(address); //检测token是否有效
            if (result == 1) {  //token有效，返回登录状态
                return result + ":null";
            }
        }
        String[] stringList = new String[]{openId, appId, timeStamp, sysType.toString(), "3", netUtil.getLocalIpAddress(),
                InstallationId.getId(), "Android" + Build.VERSION.RELEASE};
        String url = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("OpenLogin", stringList);
        JSONObject json;
        int result;
        try {
            json = netUtil.requestJson(url);
            if (json != null) {
                if (json.getInt(RESULT_ERRPR) == 0) {
                    json = json.getJSONObject(RESULT_DATA);
                    result = json.getInt("result");
                    String token;
                    if (result != 1) { //密码等级判断
                        // Only 5 to 7 carry a token, for example "7:tok"; 8 gives "8:null".
                        if (result == 5 || result == 6 || result == 7) {
                            token = json.getString("token");
                            return result + ":" + token;
                        } else {
                            return result + ":null";
                        }
                    } else {
                        CurrentUser.Token = json.getString("token");
                        fileManager.setLoginThird(appId);
                        fileManager.setSetInfo(timeStamp);
                        fileManager.setDeviceId("");
                        result = getUserInfo(address);
                        return result + ":null";
                    }
                } else {
                    return "0:null";
                }
            } else {
                return "0:null";
            }
        } catch (SocketTimeoutException e) {
            return "-2:null";
        } catch (JSONException e) {
            return "0:null";
        }

    }

    /**
     * 判断用户是否在线
     */
    public String isOnLine(String address, String params) {
        // params is inserted into the URL as given. Returns "-2" on a timeout, the data.result
        // string on success, and null for any other reply or parse error.
        String url = address + "UserMgr/Login/API/Login.ashx?method=IsOnline&params=" + params + "&datatype=json&token=" + CurrentUser.Token;
        JSONObject json;
        try {
            json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return "-2";
        }
        try {
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                json = json.getJSONObject(RESULT_DATA);
                return json.getString("result");
            }
        } catch (JSONException e) {
            return null;
        }
        return null;

    }

    /**
     * 获取用户是否在线
     *
     * @param ids
     * @return -1:没有网络  -2:超时或异常  -3:地址文件不存在，其他为服务返回的结果
     */
    public String getUserState(final String ids) {
        // Runs isOnLine on a worker thread and waits up to TIME_OUT. Returns "-1" with no network,
        // "-3" with no stored address, "-2" if the wait fails or times out, and otherwise
        // isOnLine's value, which can be null.
        String resultCode ;
        try {
            AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
                public String doInBackground(Void... params) {
                    String resultCode = null;
                    if (netUtil.getNetworkType(context) == 0) { //没有网络
                        resultCode = "-1";
                    } else {
                        FileManager fileManager = FileManager.getInstence();
                        String address = fileManager.getAddress();
                        if (TextUtils.isEmpty(address)) {
                            resultCode = "-3";
                        } else {
                            resultCode = isOnLine(address, ids);
                        }

                    }
                    return resultCode;
                }
            };

            resultCode = asyncTask.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            resultCode = "-2";
        }
        return resultCode;
    }

    /**
     * 退出登录
     *
     * @return -3:地址文件不存在  1:注销成功  0:注销失败
     */
    public int logOut() {
        int result = 0;
        FileManager fileManager = FileManager.getInstence();
        final String URL_ADDRESS = fileManager.getAddress();
        if (TextUtils.isEmpty(URL_ADDRESS)) {
            return -3;
        }
        // The three TokenManager callbacks are cleared before anything else.
        TokenManager.getInstance().setExitBack(null);
        TokenManager.getInstance().setLoginBack(null);
        TokenManager.getInstance().setInfoListener(null);
        // Copying the token into a final local fixes its value now, so the logout thread sends
        // this token even if CurrentUser.Token changes before the thread runs.
        final String token = CurrentUser.Token;
        // The server logout runs on a separate thread and its result is ignored; the return value
        // depends only on writeExit.
        new Thread() {
            public void run() {
                exit(URL_ADDRESS, token);
            }
        }.start();
        // Only a successful local writeExit broadcasts "loginOut", clears tokenValid and stops the
        // service. Otherwise the method returns 0 and leaves all three untouched.
        if (fileManager.writeExit()) {
            sendBroadCast("loginOut");
            TokenService.tokenValid = false;
            result = 1;
            stopService();// 停止后台服务
        }

        return result;
    }

    /**
     * 停止Token检测服务
     */
    public void stopService() {
        // Stops the service with an explicit component intent naming TokenService.
        Intent intent = new Intent(context, TokenService.class);
        context.stopService(intent);
    }

    /**
     * 启动Token检测服务，此处一般放在登录接口初次登录后
     */
    public void startService() {
        Intent intent = new Intent();
        // Starting is delegated to TokenService.startTokenWork with an empty intent. tokenCheck
        // and checkToken also call this when TokenService.serviceStarted is false.
        TokenService.startTokenWork(context, intent);
    }

    /**
     * 发送广播（登入及登出后触发）
     */
    @SuppressLint("WrongConstant")
    public void sendBroadCast(String broadCastType) {
        Intent intent = new Intent();

        // Receivers tell login from logout by the "flagAction" extra ("loginSuccess" or
        // "loginOut") and identify the sender by "flagPackage".
        intent.setAction(BROAD_CAST_ACTION);
        intent.putExtra("flagAction", broadCastType);
        intent.putExtra("flagPackage", context.getPackageName());

        // Applied on API 26 and above.
        if (android.os.Build.VERSION.SDK_INT > 25) {
            intent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);

            Log.d("flag", "android-sendBroad");
        }

        context.sendBroadcast(intent);
    }

    /**
     * Returns the full action, flag name included, which receivers must register for.
     */
    public String getAction() {
        return BROAD_CAST_ACTION;
    }

    /**
     * Token检测操作
     *
     * @param address
     * @return -2:超时或数据异常  -1:没有网络
     * 0:token无效    1:Token验证成功
     */
    public synchronized int tokenCheck(String address) {
        // synchronized on this instance, so concurrent checks through one LoginOperate run one at
        // a time. Results: -1 no network, 1 valid, 0 rejected, -2 timeout or JSON error.
        if (netUtil.getNetworkType(context) == 0) { //没有网络
            return -1;
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        if(Constant.IS_JAVA_ENV){
            // The Java endpoint uses the fixed appid "D05" and reads the capitalised keys ErrCode,
            // Data and Result.
            String tokenUrl = address + "BaseApi/Login/TokenCheck?appid=D05&token=" + CurrentUser.Token;
            JSONObject json;
            try {
                json = netUtil.requestJsonWithTimeout(tokenUrl, TIME_OUT);
            } catch (SocketTimeoutException e) {
                return -2;
            }
            if (json != null) {
                AppLog.e("tokenJson "+json);
                try {
                    // A non-zero ErrCode or a null reply falls through to 0, while a JSON error
                    // gives -2.
                    if (json.getInt("ErrCode") == 0) {
                        json = json.getJSONObject("Data");
                        String result = json.getString("Result");
                        TokenService.lastCheckTime = new Date().getTime();
                        if ("true".equalsIgnoreCase(result)) {
                            if (!TokenService.serviceStarted) {
                                AppLog.errorTag(TAG,"令牌检测有效但检测服务未启动，启动服务 ");
                                startService();
                            }
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                } catch (JSONException e) {
                    return -2;
                }

            }
            return 0;


        }
        String tokenUrl = address + "UserMgr/Login/API/Login.ashx" + netUtil.buildQuery("TokenCheck",
                new String[]{sysType.toString()}) + "&token=" + CurrentUser.Token;
        JSONObject json;
        try {
            json = netUtil.requestJsonWithTimeout(tokenUrl, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        try {
            // On this path a null reply or a non-zero error also returns 0, the same as a rejected
            // token.
            if (json != null && json.getInt(RESULT_ERRPR) == 0) {
                json = json.getJSONObject(RESULT_DATA);
                String result = json.getString("result");
                TokenService.lastCheckTime = new Date().getTime();
                if ("true".equalsIgnoreCase(result)) {
                    if (!TokenService.serviceStarted) {
                        AppLog.errorTag(TAG,"令牌检测有效但检测服务未启动，启动服务 ");
                        startService();
                    }
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } catch (JSONException e) {
            return -2;
        }

    }

    /**
     * 从数据文件中提取sysType信息到sysType里
     */
    private void getSysType() {
        // Reads the "sysType" meta-data. Throws when it is missing or shorter than seven
        // characters.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            String flag = appInfo.metaData.getString("sysType");
            if (TextUtils.isEmpty(flag)) {
                throw new NullPointerException("Not configuration the meta tag which name is sysType in AndroidManifest.xml");
            }
            if (!TextUtils.isEmpty(flag)) {
                try {
                    // Clearing first stops repeated calls from appending the value twice.
                    if (sysType.length() != 0) {
                        sysType.delete(0, sysType.length());
                    }
                    // Keeps everything after the first seven characters; for example, "abcdefgXY"
                    // gives "XY". A flag exactly seven characters long leaves sysType empty, so
                    // the next request calls getSysType again.
                    sysType.append(flag.substring(7, flag.length()));
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("LoginOperate", ex.getMessage() + ex.getCause());
                    throw new IndexOutOfBoundsException("Not configuration the meta tag which name is sysType"
                            + " in AndroidManifest.xml corrent,check you config!!!");
                } //去掉flag的前7个字符
                AppLog.error("flag=" + flag + "sysType=" + sysType);
            }
        }

    }

    /**
     * Replays a third-party login from the saved openId, appId and timeStamp, after first trying
     * the existing token through getUserInfo.
     */
    private String reLoginThirdReWrite(String URL_ADDRESS) {
        FileManager fileManager = FileManager.getInstence();
        String timeStamp = fileManager.getSetInfo();
        String appId = fileManager.getLoginThird();
        String openId = fileManager.getOpenId();
        if (!TextUtils.isEmpty(CurrentUser.Token)) { //如果token存在
            int result = getUserInfo(URL_ADDRESS); //检测token是否有效
            if (result == 1) {  //token有效，重新初始化用户信息，返回登录状态
                return result + ":null";
            }
        }
        return loginThirdReWrite(URL_ADDRESS, openId, appId, timeStamp);
    }

    /**
     * int form of reLoginThirdReWrite, delegating to loginThird.
     */
    private int reLoginThird(String URL_ADDRESS) {
        FileManager fileManager = FileManager.getInstence();
        String timeStamp = fileManager.getSetInfo();
        String appId = fileManager.getLoginThird();
        String openId = fileManager.getOpenId();
        if (!TextUtils.isEmpty(CurrentUser.Token)) { //如果token存在
            int result = getUserInfo(URL_ADDRESS); //检测token是否有效
            if (result == 1) {  //token有效，重新初始化用户信息，返回登录状态
                return result;
            }
        }
        return loginThird(URL_ADDRESS, openId, appId, timeStamp);
    }

    /**
     * 重新登录
     *
     * @return -3:地址文件不存在    1:登录成功   0:未登录，请重新登录   100+key:锁号状态异常
     * -4:用户信息不完整  -1:网络连接异常，-2:网络连接超时
     */
    public int reLogin() {
        int result = 0;
        // The token is marked invalid before anything else, and stays invalid unless a login below
        // reaches getUserInfo's success steps.
        TokenService.tokenValid = false;

        if(!Constant.IS_JAVA_ENV){
            try {
                // The file read and the login both run on a worker thread, and the caller waits up
                // to TIME_OUT. A timeout or any other exception returns 0 while the worker may
                // still finish the login.
                AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>() {
                    public Integer doInBackground(String... params) {
                        final FileManager fileManager = FileManager.getInstence();
                        int readState = fileManager.read();
                        String URL_ADDRESS;
                        int result;
                        // A read() result of 1 continues, -1 gives -3, and any other value gives
                        // 0.
                        if (readState == 1) {
                            URL_ADDRESS = fileManager.getAddress();
                            if (TextUtils.isEmpty(URL_ADDRESS)) {
                                result = -3;
                            } else {
                                if (!TextUtils.isEmpty(fileManager.getLoginThird())) {
                                    result = reLoginThird(URL_ADDRESS);
                                    if (result == -3) {
                                        // -3 from the third-party path is returned as 5.
                                        result = 5; //-3时按5返回
                                    }
                                } else {
                                    String account = fileManager.getAccount();
                                    String password = fileManager.getPassword();
                                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                                        result = -4;
                                    } else {
                                        // This branch passes an empty original password, because
                                        // only the Java path of login uses it.
                                        result = login(URL_ADDRESS, account, password, "");
                                    }
                                }
                            }
                        } else if (readState == -1) {
                            result = -3;
                        } else {
                            result = 0;
                        }
                        return result;
                    }
                };
                result = asyncTask.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                result = 0;
            }
            return result;

        }
        try {
            AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>() {
                public Integer doInBackground(String... params) {
                    final FileManager fileManager = FileManager.getInstence();
                    int readState = fileManager.read();
                    String URL_ADDRESS;
                    int result;
                    if (readState == 1) {
                        URL_ADDRESS = fileManager.getAddress();
                        if (TextUtils.isEmpty(URL_ADDRESS)) {
                            result = -3;
                        } else {
                            if (!TextUtils.isEmpty(fileManager.getLoginThird())) {
                                result = reLoginThird(URL_ADDRESS);
                                if (result == -3) {
                                    result = 5; //-3时按5返回
                                }
                            } else {
                                String account = fileManager.getAccount();
                                String password = fileManager.getPassword();
                                String originPwd = fileManager.getOriginPwd();
                                // The Java branch requires the original password instead, because
                                // login hashes it with a freshly fetched salt.
                                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(originPwd)) {
                                    result = -4;
                                } else {
                                    result = login(URL_ADDRESS, account, password, originPwd);
                                }
                            }
                        }
                    } else if (readState == -1) {
                        result = -3;
                    } else {
                        result = 0;
                    }
                    return result;
                }
            };
            result = asyncTask.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            result = 0;
        }
        return result;

    }

    /**
     * 重新登录,且可以获得登录失败（密码相关错误）的真正错误
     *
     * @return String返回值，含X:Y两部分，中间以冒号隔开，
     * X部分:-3:地址文件不存在    1:登录成功
     * 0:未登录，请重新登录     100+key:锁号状态异常
     * -4:用户信息不完整  -1:网络连接异常，-2:网络连接超时
     * Y部分:当X为密码等级相关错误时，Y部分为当前密码的token，其他情况下均为null;
     */
    public String reLoginReWrite() {
        // Like reLogin, but returns "code:token" and can also replay a device login saved by
        // noPasswordLogin.
        TokenService.tokenValid = false;
        try {
            AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
                public String doInBackground(String... params) {
                    final FileManager fileManager = FileManager.getInstence();
                    int readState = fileManager.read();
                    String URL_ADDRESS;
                    String result;
                    if (readState == 1) {
                        URL_ADDRESS = fileManager.getAddress();
                        if (TextUtils.isEmpty(URL_ADDRESS)) {
                            result = -3 + ":null";
                        } else {
                            if (!TextUtils.isEmpty(fileManager.getLoginThird())) { //第三方登录断线重连
                                result = reLoginThirdReWrite(URL_ADDRESS);
                                // For example, "6:tok" becomes "6:null". Only a leading -3 is
                                // changed, to 5, and it keeps its second part.
                                int code = Integer.valueOf(result.split(":")[0]);
                                if (code == -3) {
                                    result = 5 + ":" + result.split(":")[1]; //-3时按5返回
                                } else {
                                    result = code + ":null";
                                }
                            } else {
                                // An empty deviceId means a password login was saved; otherwise
                                // the device login is replayed, with the account as valid code and
                                // the device id as imei.
                                String deviceId = fileManager.getDeviceId();
                                if (TextUtils.isEmpty(deviceId)) {
                                    String account = fileManager.getAccount();
                                    String password = fileManager.getPassword();
                                    String originPwd = fileManager.getOriginPwd();
                                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                                        result = -4 + ":null";
                                    } else {
                                        result = loginReWrite(URL_ADDRESS, account, password, originPwd);
                                    }
                                } else { //本地登录断线重连
                                    if (!TextUtils.isEmpty(fileManager.getAccount())) {
                                        // This default "0:null" is what gets returned if the wait
                                        // is interrupted before the callback fires.
                                        final String[] noPwdResult = new String[]{0 + ":null"};
                                        final CountDownLatch latch = new CountDownLatch(1);
                                        noPasswordLogin(URL_ADDRESS, fileManager.getAccount(), fileManager.getDeviceId(), new NOPasswordLoginListener() {
                                            @Override
                                            public void loginResult(String loginResult) {
                                                noPwdResult[0] = loginResult;
                                                latch.countDown();
                                            }
                                        });
                                        try {
                                            // Blocks this worker until the listener of
                                            // noPasswordLogin fires. If that takes longer than
                                            // TIME_OUT, the outer get returns "0:null" while this
                                            // thread keeps waiting.
                                            latch.await();
                                        } catch (InterruptedException e) {
                                        }
                                        result = noPwdResult[0];
                                    } else {
                                        result = -4 + ":null";
                                    }
                                }
                            }
                        }
                    } else if (readState == -1) {
                        result = -3 + ":null";
                    } else {
                        result = 0 + ":null";
                    }
                    return result;
                }

            };
            return asyncTask.execute().get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return 0 + ":null";
        }
    }

    /**
     * 无阻塞重新登录
     *
     * @return -3:地址文件不存在    1:登录成功   0:未登录，请重新登录   100+key:锁号状态异常
     * -4:用户信息不完整  -1:网络连接异常，-2:网络连接超时
     */
    public int reLoginNoBlock() {
        // Same decision as the reLogin worker, but run on the caller's thread with no time limit,
        // so the caller blocks for the whole file read and network exchange.
        TokenService.tokenValid = false;
        final FileManager fileManager = FileManager.getInstence();
        int readState = fileManager.read();
        String URL_ADDRESS;
        int result;
        if (readState == 1) {
            URL_ADDRESS = fileManager.getAddress();
            if (TextUtils.isEmpty(URL_ADDRESS)) {
                result = -3;
            } else {
                if (!TextUtils.isEmpty(fileManager.getLoginThird())) {
                    result = reLoginThird(URL_ADDRESS);
                    if (result == -3) {
                        result = 5; //-3时按5返回
                    }
                } else {
                    String account = fileManager.getAccount();
                    String password = fileManager.getPassword();
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                        result = -4;
                    } else {
                        // Passes the saved original password in either environment; login's
                        // query-string path does not use it.
                        result = login(URL_ADDRESS, account, password, fileManager.getOriginPwd());
                    }
                }
            }
        } else if (readState == -1) {
            result = -3;
        } else {
            result = 0;
        }
        return result;

    }

    /**
     * 刷新锁号
     *
     * @param lockerSign 锁号类型：0用户锁号，1设备锁号
     * @return -2超时 -100数据异常，其他为服务返回的error
     */
    public int refreshLockPoint(int lockerSign) {
        // Same request as freeLockPoint but using the RefreshLockPoint method. It returns the
        // envelope's error value: -100 for a missing user ID, a null reply or an unreadable error;
        // -2 on a timeout.
        int result;
        String id = null;
        if (lockerSign == 0) {
            if (TextUtils.isEmpty(CurrentUser.UserID)) {
                return -100;
            } else {
                id = CurrentUser.UserID;
            }
        } else {
            id = InstallationId.getId();
        }
        if (TextUtils.isEmpty(sysType)) {// 获取sysType
            getSysType();
        }
        String address = FileManager.getInstence().getAddress();
        String params = sysType + "|" + id;
        String url = address + "LockerMgr/API/Service_LockerMgr.ashx?method=RefreshLockPoint&params=" + params + "&SecCode=" + StringCodec.md5Reversed(sysType + id);
        JSONObject json;
        try {
            json = netUtil.requestJsonWithTimeout(url, TIME_OUT);
        } catch (SocketTimeoutException e) {
            return -2;
        }
        if (json != null) {
            try {
                result = json.getInt(RESULT_ERRPR);
            } catch (Exception e) {
                result = -100;
            }
        } else {
            result = -100;
        }
        return result;
    }

    public void goToLoginActivity(Context context, LoginBack loginBack, ExitBack exitBack, boolean isShowExit) {
        // The callbacks are registered in TokenManager before the activity starts, and "flagBack"
        // carries isShowExit.
        Intent intent = new Intent(context, LoginActivityV4.class);
        TokenManager.getInstance().setLoginBack(loginBack);
        TokenManager.getInstance().setExitBack(exitBack);
        intent.putExtra("flagBack", isShowExit);
        context.startActivity(intent);

    }

    public void goToLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivityV4.class);
        // This overload leaves the TokenManager callbacks as they are.
        context.startActivity(intent);
    }

    public void goToLoginActivity(Context context, LoginBack loginBack, ExitBack exitBack) {
        // Defaults isShowExit to false.
        goToLoginActivity(context, loginBack, exitBack, false);
    }

    //打开登录Dialog窗口
    public void openLoginDialog(final LoginBack loginBack, boolean isShowExit) {
        // Delegates with needRefresh false and no exit callback.
        openLoginDialog(loginBack, isShowExit, false, null);
    }

    /**
     * @param loginBack  登录参数回调
     * @param isShowExit 未使用
     * @param needRefresh 作为isShowExit传给登录窗口
     * @param exitBack 退出回调
     */
    public void openLoginDialog(final LoginBack loginBack, boolean isShowExit, boolean needRefresh, final ExitBack exitBack) {
        // State 1 returns at once without storing the callbacks. State 2 tries a blocking reLogin.
        // Any other state opens the dialog.
        int userState = getCurrentUserState();
        // -5 never equals 1, so every state other than 1 or 2 reaches the dialog.
        int result = -5;
        Log.e("alexalex", "当前用户状态值为:" + userState + "注0—用户信息不存在，1—用户信息存在且与网络联通，2—用户信息存在但网络错误");
        //在用户状态正常时就不打开登录页面了
        if (userState == 1) {
            return;
        }
        if (userState == 2) {
            //同步获取reLogin结果
            result = reLogin();
        }
        TokenManager.getInstance().setLoginBack(loginBack);
        TokenManager.getInstance().setExitBack(exitBack);
        // The callbacks above are stored even when reLogin succeeded and no dialog opens.
        if (result != 1) {
            // The dialog is started from the context field, not from a parameter, so that field
            // must be an Activity or the cast throws ClassCastException.
            Intent intent = new Intent();
            intent.putExtra("isShowExit", needRefresh);
            intent.setClass(context, LoginDialogActivity.class);
            ((Activity) context).startActivity(intent);
        }
    }
}
