/*
 * Carries a message type string plus an untyped payload between components; the public constants
 * are the type names that senders and receivers share. A receiver picks a type by comparing
 * getMsgType() against one of these constants and then casts getObject() to whatever that type
 * carries. Both fields can be changed through setters, so any receiver of a shared instance can
 * alter it.
 */
package com.zenreren.cloudclassassitant.common;

public class MessageEvent {
    /**
     * Each constant's value is exactly its own name, so equals comparisons and logged types read
     * the same as the constant.
     */
    public static final String WIFI_ENABLED = "WIFI_ENABLED";
    public static final String WIFI_DISABLED = "WIFI_DISABLED";
    public static final String WIFI_CONNECTED = "WIFI_CONNECTED";
    public static final String MSG_SWITCH_TO_PICK_PEOPLE = "MSG_SWITCH_TO_PICK_PEOPLE";
    /**
     * Several types come in start and stop pairs, such as recording, projection and screen
     * broadcast.
     */
    public static final String MSG_CLASS_RECORD_START="MSG_CLASS_RECORD_START";
    public static final String MSG_CLASS_RECORD_STOP="MSG_CLASS_RECORD_STOP";
    public static final String MSG_PROJECTION_START="MSG_PROJECTION_START";
    public static final String MSG_PROJECTION_STOP="MSG_PROJECTION_STOP";
    public static final String MSG_UPDATE_MICRO_COURSE_WATCH_PEOPLE="MSG_UPDATE_MICRO_COURSE_WATCH_PEOPLE";
    public static final String MSG_UPDATE_MICRO_COURSE_STUDENT_STATE="MSG_UPDATE_MICRO_COURSE_STUDENT_STATE";
    public static final String REFRESH_MINE_MICRO_COURSE_BY_DELETE="REFRESH_MINE_MICRO_COURSE_BY_DELETE";
    public static final String REFRESH_MINE_MICRO_COURSE_BY_EDIT="REFRESH_MINE_MICRO_COURSE_BY_EDIT";
    public static final String MSG_IMAGE_ONCLICK="MSG_IMAGE_ONCLICK";
    public static final String  MSG_VIEWPAGER_OFFSCREENLIMIT="MSG_VIEWPAGER_OFFSCREENLIMIT";
    public static final String  HIDE_SHOT_ICON="HIDE_SHOT_ICON";
    public static final String  SHOW_SHOT_ICON="SHOW_SHOT_ICON";
    public static final String  MSG_CLEAR_MESSAGE_TIP="MSG_CLEAR_MESSAGE_TIP";
    public static final String  MSG_ADD_LABEL="MSG_ADD_LABEL";
    public static final String  MSG_VIDEO_SEEK_HIDE="MSG_VIDEO_SEEK_HIDE";
    public static final String  MSG_VIDEO_SEEK_VISIBLE="MSG_VIDEO_SEEK_VISIBLE";
    public static final String  MSG_PAD_GROUP_RESULT_OK="MSG_PAD_GROUP_RESULT_OK";
    public static final String  MSG_PAD_GROUP_RESULT_RESTART="MSG_PAD_GROUP_RESULT_RESTART";
    public static final String  MSG_DISCONNECT="MSG_DISCONNECT";
    public static final String  SIGN_IN_OVER="SIGN_IN_OVER";
    public static final String  LATER_START_SIGN="LATER_START_SIGN";
    public static final String  REFESH_BOD_MATERIAL="REFESH_BOD_MATERIAL";
    public static final String  MSG_SWITCH_TO_GROUP="MSG_SWITCH_TO_GROUP";
    public static final String APP_IS_FOREGROUND="APP_IS_FOREGROUND";
    public static final String APP_IS_BACKGROUND="APP_IS_BACKGROUND";
    public static final String  START_FILE_TCP="START_FILE_TCP";
    public static final String  CONNECT_TCP="CONNECT_TCP";
    public static final String  TCP_CONNECT_SUCCESS="TCP_CONNECT_SUCCESS";
    public static final String  TCP_CONNECT_FAILED="TCP_CONNECT_FAILED";
    public static final String  DISCONNECT_TCP_ERROR="DISCONNECT_TCP_ERROR";
    public static final String  DISCONNECT_TCP_COMMON="DISCONNECT_TCP_COMMON";
    public static final String  TCP_MESSAGE="TCP_MESSAGE";
    public static final String  MSG_START_SCREENBROADCAST="MSG_START_SCREENBROADCAST";
    public static final String  MSG_STOP_SCREENBROADCAST="MSG_STOP_SCREENBROADCAST";
    public static final String  FILE_RECEIVE="FILE_RECEIVE";
    public static final String  TCP_GET_BASEINFO="TCP_GET_BASEINFO";
    public static final String  MSG_INIT_ZMQ="MSG_INIT_ZMQ";
    public static final String REFRESH_WORK="REFRESH_WORK";
    public static final String MSG_SCREEN_PROJECTION_SUCESS="MSG_SCREEN_PROJECTION_SUCESS";
    public static final String MSG_SCREEN_PROJECTION_FAIL="MSG_SCREEN_PROJECTION_FAIL";
    /**
     * The type is not checked, so null or a string outside these constants is stored as given and
     * matches none of them.
     */
    private String msgType;
    /**
     * Object payload: the receiver must know which class to cast to for each type, or the cast
     * throws a ClassCastException.
     */
    private Object object;

    /**
     * Both arguments are kept by reference, so later changes to a mutable payload show through
     * getObject().
     */
    public MessageEvent(String msgTpe,Object object){
        this.msgType=msgTpe;
        this.object=object;
    }

    public String getMsgType() {
        return msgType;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Reassigning the type changes what any receiver that reads it afterwards will match.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
