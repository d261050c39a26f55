/*
 * Builds Retrofit service instances through RxHttpUtils.createApi, pairing a name with a base URL
 * so that the same ApiServiceV4 paths resolve against different servers. The constructor is
 * private, so the class is used only through its static factories.
 */
package com.zenreren.cloudclassassitant.v4.common;

import com.allen.library.RxHttpUtils;
import com.zenreren.cloudclassassitant.common.ConstDefine;

public class ApiUtilV4 {
    public static ApiServiceV4 getDevelopInstance() {
        return RxHttpUtils.createApi("v3", "http://172.16.52.86:3000/",
                ApiServiceV4.class);
    }

    /**
     * Lets a caller bind ApiServiceV4 to any name and base URL instead of one of the fixed ones
     * below.
     */
    public static ApiServiceV4 getDevelopInstance(String baseUrlName, String baseUrlValue) {
        return RxHttpUtils.createApi(baseUrlName, baseUrlValue,
                ApiServiceV4.class);
    }

    private ApiUtilV4() {
    }

    public static ApiServiceV4 getBasicPlatformInstance() {
        return RxHttpUtils.createApi("BasicPlatform", ConstDefine.BasicPlatformWebUrl,
                ApiServiceV4.class);
    }


    public static ApiServiceV4 getDefaultInstance() {
        return RxHttpUtils.createApi("WebUrl", ConstDefine.WebUrl,
                ApiServiceV4.class);
    }

    /**
     * Uses the same name and base URL as getDefaultInstance but produces ApiServiceV42, for the
     * v5.2.2 course calls.
     */
    public static ApiServiceV42 getDefaultInstanceV42() {
        return RxHttpUtils.createApi("WebUrl", ConstDefine.WebUrl,
                ApiServiceV42.class);
    }

    //课程表接口
    public static ApiServiceV4 getScheduleInstance() {
        return RxHttpUtils.createApi("ScheduleUrl", ConstDefine.ScheduleUrl,
                ApiServiceV4.class);
    }

    //资源库接口
    public static ApiServiceV4 getYuPingTaiInstance() {
        return RxHttpUtils.createApi("RecourseLibraryUrl", ConstDefine.RecourseLibraryUrl,
                ApiServiceV4.class);
    }
}
