package com.zenreren.useraccount.nopassword.net;

import com.zenreren.useraccount.library.BaseResult;
import com.zenreren.useraccount.library.ObjectLoader;
import com.zenreren.useraccount.nopassword.bean.Device;

import io.reactivex.o_2;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class DeviceLoader extends ObjectLoader {

    private IDeviceServer iDeviceServer;

    /**
     * The service proxy is built once from the given Retrofit, so its base URL and converters
     * apply to every call here.
     */
    public DeviceLoader(Retrofit retrofit) {
        iDeviceServer = retrofit.create(IDeviceServer.class);
    }

    /**
     * Every request goes through observe from ObjectLoader before it reaches the caller.
     */
    public o_2<BaseResult<List<Device>>> getBindDevices(String userId) {
        return observe(iDeviceServer.getUserBindDevice(userId));
    }

    /**
     * Retrofit leaves out a form field whose value is null, so a null argument is not sent at all.
     */
    public o_2<BaseResult<String>> bindCurrentDevice(String userId, String deviceId, String deviceName) {
        return observe(iDeviceServer.bindCurrentDevice(userId, deviceId, deviceName));
    }

    public o_2<BaseResult<String>> unBindDevice(String userId, String deviceId) {
        return observe(iDeviceServer.unBindDevice(userId, deviceId));
    }

    private interface IDeviceServer {
        /**
         * 已使用的设备列表
         */
        @GET("UserMgr/PersonalMgr/GetDevicies")
        o_2<BaseResult<List<Device>>> getUserBindDevice(@Query("UserId") String userId);

        /**
         * 绑定设备
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/BindDevice")
        o_2<BaseResult<String>> bindCurrentDevice(
                @Field("UserId") String userId,
                @Field("DeviceId") String deviceId,
                @Field("DeviceName") String deviceName
        );

        /**
         * 解绑设备
         */
        @FormUrlEncoded
        @POST("UserMgr/PersonalMgr/UnBindDevice")
        o_2<BaseResult<String>> unBindDevice(
                @Field("UserId") String userId,
                @Field("DeviceId") String deviceId
        );

    }

}
