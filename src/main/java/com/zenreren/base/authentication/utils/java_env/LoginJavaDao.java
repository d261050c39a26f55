/*
 * Static helpers over LoginJavaApiService, each getting its service from LoginJavaApiUtil. The
 * first five build a request, execute it synchronously on the calling thread and return the parsed
 * body on a 2xx response, or null otherwise; network failures propagate as IOException. The last
 * three compose an Observable with RxSchedulers2.ioMain() and report to a LoginDaoCallback.
 * Success requires StatusCode 200 and ErrCode 0; any other envelope goes to onFail with the server
 * message, and transport errors go to onFail with the observer's message.
 */
package com.zenreren.base.authentication.utils.java_env;

import android.content.Context;

import com.allen.library.observer.CommonObserver;
import com.google.gson.JsonObject;
import com.zenreren.base.authentication.utils.java_env.bean.CheckTokenBean;
import com.zenreren.base.authentication.utils.java_env.bean.LoginBean;
import com.zenreren.base.authentication.utils.java_env.bean.SaltBean;
import com.zenreren.base.authentication.utils.java_env.bean.ScheduleBean;
import com.zenreren.base.authentication.utils.java_env.bean.SubServerBean;
import com.zenreren.base.authentication.utils.java_env.bean.TermBean;
import com.zenreren.base.authentication.utils.java_env.bean.UserInfoBean;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.RxSchedulers2;

import retrofit2.Response;

public class LoginJavaDao {

    /**
     * The result can be null for a non-2xx status and also when a 2xx response has no body, so
     * callers must check for null before reading any codes.
     */
    public static LoginJavaResult<SaltBean> getSalt(Context context, String userId) throws IOException {

        Response<LoginJavaResult<SaltBean>> response = LoginJavaApiUtil
                .getDefaultInstance(context)
                .getSalt(userId)
                .execute();

        // isSuccessful covers HTTP codes 200 to 299 only; error bodies are discarded.
        if (response.isSuccessful()) {
            return response.body();
        }

        return null;
    }

    /**
     * The password is sent exactly as passed in; deviceType goes under the key machineType.
     */
    public static LoginJavaResult<LoginBean> login(Context context,
                                              String userId,
                                              String userPass,
                                              String deviceId,
                                              int deviceType,
                                              String browserInfo,
                                              String sysId,
                                              String loginIp) throws IOException {

        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("password", userPass);
        json.addProperty("deviceId", deviceId);
        json.addProperty("machineType", deviceType);
        json.addProperty("browserInfo", browserInfo);
        json.addProperty("sysId", sysId);
        json.addProperty("loginIp", loginIp);

        // The JSON text is encoded as UTF-8 to match the declared charset.
        RequestBody data = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());

        Response<LoginJavaResult<LoginBean>> response = LoginJavaApiUtil
                .getDefaultInstance(context)
                .login(data)
                .execute();

        if (response.isSuccessful()) {
            return response.body();
        }

        return null;
    }

    /**
     * The key casing differs from login: appid and token are lower case, while UserID and
     * DeviceType are capitalized.
     */
    public static LoginJavaResult<Integer> logout(Context context,
                                                  String appId,
                                                  String token,
                                                  String userId,
                                                  int deviceType) throws IOException {

        JsonObject json = new JsonObject();
        json.addProperty("appid", appId);
        json.addProperty("token", token);
        json.addProperty("UserID", userId);
        json.addProperty("DeviceType", deviceType);

        RequestBody data = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                json.toString());

        Response<LoginJavaResult<Integer>> response = LoginJavaApiUtil
                .getDefaultInstance(context)
                .logout(data)
                .execute();

        if (response.isSuccessful()) {
            return response.body();
        }

        return null;
    }

    /**
     * Returns the raw envelope; callers decide validity from its codes and CheckTokenBean data.
     */
    public static LoginJavaResult<CheckTokenBean> tokenCheck(Context context,
                                              String appId,
                                              String token) throws IOException {

        Response<LoginJavaResult<CheckTokenBean>> response = LoginJavaApiUtil
                .getDefaultInstance(context)
                .tokenCheck(appId, token)
                .execute();

        if (response.isSuccessful()) {
            return response.body();
        }

        return null;
    }

    /**
     * token fills the access_token query parameter and secondToken fills token.
     */
    public static LoginJavaResult<UserInfoBean> getOnlineUserInfo(Context context,
                                                            String appId,
                                                            String token,
                                                            String secondToken) throws IOException {

        Response<LoginJavaResult<UserInfoBean>> response = LoginJavaApiUtil
                .getDefaultInstance(context)
                .getOnlineUserInfo(appId, token, secondToken)
                .execute();

        if (response.isSuccessful()) {
            return response.body();
        }

        return null;
    }

    /**
     * Returns at once; the result arrives later through daoCallback.
     */
    public static void getCurrentTermInfo(Context context,
                                          String appId,
                                          String token,
                                          String schoolId,
                                          final LoginDaoCallback<LoginJavaResult<TermBean>> daoCallback) {

        LoginJavaApiUtil
                .getDefaultInstance(context)
                .getCurrentTermInfo(appId, token, schoolId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<LoginJavaResult<TermBean>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        daoCallback.onComplete();
                    }

                    @Override
                    protected void onSuccess(LoginJavaResult<TermBean> baseData) {
                        // For example, StatusCode 200 with ErrCode 5 calls onFail with the
                        // server's Msg instead of onSuccess.
                        if (baseData.getStatusCode() == 200 && baseData.getErrCode() == 0) {
                            daoCallback.onSuccess(baseData);
                        } else {
                            daoCallback.onFail(baseData.getMsg());
                        }
                    }

                    // Returning true asks CommonObserver not to show its own toast, leaving error
                    // display to the callback.
                    @Override
                    public boolean isHideToast() {
                        return true;
                    }

                    // Under the Rx contract, onComplete does not follow an error, so callers doing
                    // cleanup in onComplete must also do it in onFail.
                    @Override
                    public void onError(String msg) {
                        daoCallback.onFail(msg);
                    }
                });
    }

    /**
     * Same flow as getCurrentTermInfo, but Data is a list of schedule entries.
     */
    public static void getScheduleHours(Context context,
                                        String appId,
                                        String token,
                                        String schoolId,
                                        final LoginDaoCallback<LoginJavaResult<List<ScheduleBean>>> daoCallback) {

        LoginJavaApiUtil
                .getDefaultInstance(context)
                .getScheduleHours(appId, token, schoolId)
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<LoginJavaResult<List<ScheduleBean>>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        daoCallback.onComplete();
                    }

                    @Override
                    protected void onSuccess(LoginJavaResult<List<ScheduleBean>> baseData) {
                        if (baseData.getStatusCode() == 200 && baseData.getErrCode() == 0) {
                            daoCallback.onSuccess(baseData);
                        } else {
                            daoCallback.onFail(baseData.getMsg());
                        }
                    }

                    @Override
                    public boolean isHideToast() {
                        return true;
                    }

                    @Override
                    public void onError(String msg) {
                        daoCallback.onFail(msg);
                    }
                });
    }

    /**
     * sysIDs is passed through unchanged, while subjectID is always sent as an empty string.
     */
    public static void getSubSystemsMainServerBySubjectID(Context context,
                                                          String appId,
                                                          String token,
                                                          String sysIDs,
                                                          final LoginDaoCallback<LoginJavaResult<List<SubServerBean>>> daoCallback) {

        LoginJavaApiUtil
                .getDefaultInstance(context)
                .getSubSystemsMainServerBySubjectID(appId, token, sysIDs, "")
                .compose(RxSchedulers2.ioMain())
                .subscribe(new CommonObserver<LoginJavaResult<List<SubServerBean>>>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        daoCallback.onComplete();
                    }

                    @Override
                    protected void onSuccess(LoginJavaResult<List<SubServerBean>> baseData) {
                        if (baseData.getStatusCode() == 200 && baseData.getErrCode() == 0) {
                            daoCallback.onSuccess(baseData);
                        } else {
                            daoCallback.onFail(baseData.getMsg());
                        }
                    }

                    @Override
                    public boolean isHideToast() {
                        return true;
                    }

                    @Override
                    public void onError(String msg) {
                        daoCallback.onFail(msg);
                    }
                });
    }

    /**
     * onSuccess fires only for StatusCode 200 with ErrCode 0. onFail covers both server rejections
     * and transport errors. onComplete fires after a stream completes normally.
     */
    public interface LoginDaoCallback<T> {
        void onSuccess(T response);

        void onFail(String msg);

        void onComplete();
    }
}
