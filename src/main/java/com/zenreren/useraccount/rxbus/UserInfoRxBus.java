package com.zenreren.useraccount.rxbus;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 账号设置模块的事件总线：个人信息修改（头像、密码等）时发出通知，订阅者按事件或标记处理
 */
public class UserInfoRxBus {

    private static volatile UserInfoRxBus defaultInstance;

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static UserInfoRxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (UserInfoRxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new UserInfoRxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 带标记的事件，订阅者按tag区分
     */
    public void post(Object event, String tag) {
        bus.onNext(new TagEvent(tag, event));
    }

    public static class TagEvent {
        public final String tag;
        public final Object event;

        TagEvent(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
