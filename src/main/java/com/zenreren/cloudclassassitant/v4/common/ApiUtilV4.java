package com.zenreren.cloudclassassitant.v4.common;

import com.allen.library.a_2;
import com.zenreren.cloudclassassitant.common.ConstDefine;

/**
 * Each getter binds an interface to one base URL. ApiServiceV4 paths resolve against whichever
 * base the chosen getter passes.
 */
public class ApiUtilV4 {
    public static ApiServiceV4 getDevelopInstance() {
        return a_2.d("v3", "http://172.16.52.86:3000/",
                ApiServiceV4.class);
    }

    public static ApiServiceV4 getDevelopInstance(String baseUrlName, String baseUrlValue) {
        return a_2.d(baseUrlName, baseUrlValue,
                ApiServiceV4.class);
    }

    /**
     * This class only holds static getters, so it is never instantiated.
     */
    private ApiUtilV4() {
    }

    public static ApiServiceV4 getBasicPlatformInstance() {
        return a_2.d("BasicPlatform", ConstDefine.BasicPlatformWebUrl,
                ApiServiceV4.class);
    }


    public static ApiServiceV4 getDefaultInstance() {
        return a_2.d("WebUrl", ConstDefine.WebUrl,
                ApiServiceV4.class);
    }

    /**
     * This passes the same name and base as getDefaultInstance but binds ApiServiceV42 instead.
     */
    public static ApiServiceV42 getDefaultInstanceV42() {
        return a_2.d("WebUrl", ConstDefine.WebUrl,
                ApiServiceV42.class);
    }

    //课程表接口
    public static ApiServiceV4 getScheduleInstance() {
        return a_2.d("ScheduleUrl", ConstDefine.ScheduleUrl,
                ApiServiceV4.class);
    }

    //资源库接口
    public static ApiServiceV4 getYuPingTaiInstance() {
        return a_2.d("RecourseLibraryUrl", ConstDefine.RecourseLibraryUrl,
                ApiServiceV4.class);
    }
}
