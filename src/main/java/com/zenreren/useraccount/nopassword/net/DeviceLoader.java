/*
 * Wraps three device endpoints in Retrofit calls: list a user's bound devices, bind a device under
 * a name, and unbind a device by ID. The constructor builds the private service interface, and
 * each public method passes that service's Observable through the inherited observe call.
 */
package com.zenreren.useraccount.nopassword.net;

import com.zenreren.base.authentication.library.ObjectLoader;
import com.zenreren.base.authentication.utils.java_env.LoginJavaResult;
import com.zenreren.useraccount.nopassword.bean.Device;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DeviceLoader extends ObjectLoader {

    private IDeviceServer iDeviceServer;

    public DeviceLoader(Retrofit retrofit) {
        // Retrofit generates the implementation from the annotated interface, and the Retrofit
        // instance's base URL comes before each relative UserMgr path.
        iDeviceServer = retrofit.create(IDeviceServer.class);
    }

    public Observable<LoginJavaResult<List<Device>>> getBindDevices(String userId) {
        // The user ID is sent as the UserId query parameter of a GET request.
        return observe(iDeviceServer.getUserBindDevice(userId));
    }

    public Observable<LoginJavaResult<String>> bindCurrentDevice(String userId, String deviceId, String deviceName) {
        // The user ID, device ID and device name go into a form-encoded POST body as UserId,
        // DeviceId and DeviceName.
        return observe(iDeviceServer.bindCurrentDevice(userId, deviceId, deviceName));
    }

    public Observable<LoginJavaResult<String>> unBindDevice(String userId, String deviceId) {
        return observe(iDeviceServer.unBindDevice(userId, deviceId));
    }

    private interface IDeviceServer {
        /**
         * 已使用的设备列表
         */
        @GET("UserMgr/PersonalMgr/GetDevicies")
        Observable<LoginJavaResult<List<Device>>> getUserBindDevice(@Query("UserId") String userId);

        /**
         * 绑定设备
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/BindDevice")
        Observable<LoginJavaResult<String>> bindCurrentDevice(
                @Field("UserId") String userId,
                @Field("DeviceId") String deviceId,
                @Field("DeviceName") String deviceName
        );

        /**
         * 解绑设备
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/UnBindDevice")
        Observable<LoginJavaResult<String>> unBindDevice(
                @Field("UserId") String userId,
                @Field("DeviceId") String deviceId
        );

    }

}
