/*
 * An event holding a message type string and an untyped payload that signals a refresh; both
 * fields are public and also reachable through the getters and setters.
 */
package com.zenreren.themetalk.common;

/**
 * @描述: 刷新消息类型
 */
public class MessageEvent {

    public String messageType;
    /**
     * Receivers must cast this payload according to messageType.
     */
    public Object mobject;

    public MessageEvent(String messageType, Object mobject) {
        this.messageType = messageType;
        this.mobject = mobject;

    }

    public String getMessageType() {
        return messageType;
    }

    public Object getMobject() {
        return mobject;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMobject(Object mobject) {
        this.mobject = mobject;
    }
}
