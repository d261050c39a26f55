package com.zenreren.cloudclassassitant.v4.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推送类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JPushType {
    //微课制作完成推送
    int PUSH_MICRO = 1;
    //云课堂APP更新推送
    int PUSH_APP_CLOUD_CLASS = 1;
    //云助教APP更新推送
    int PUSH_APP_ASSISTANT = 2;
    //评论推送
    int PUSH_COMMENT = 2;
    //点赞推送
    int PUSH_THUMB = 3;
    //被关注推送
    int PUSH_ATTENTION = 4;
}
