/*
 * Receives JPush SDK callbacks. Only custom messages lead to an action: a non-empty extra is
 * passed on to the app as a broadcast. All other callbacks, such as registration, connection, tag,
 * alias and notification events, are only written to the log.
 */
package com.zenreren.cloudclassassitant.v4.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;


public class JpushReceiver extends JPushMessageReceiver {
    /**
     * One tag for every log line in this receiver, all of which are written at error level.
     */
    private static final String TAG = "JpushReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The whole message is logged before the extra check, so messages that are dropped still
        // appear in the log.
        Log.e(TAG, "[onMessage]:" + customMessage);
        // Custom messages with an empty extra are dropped. Otherwise the extra (the comment's
        // CourseID, CommentID, Operation and PageType) is broadcast with action "LiveNewMsg" under
        // the extra "class_comment_info", which the comment tabs read.
        if (!TextUtils.isEmpty(customMessage.extra)) {
            // The intent sets only an action and an extra, with no target package or component, so
            // every receiver registered for "LiveNewMsg" gets it.
            Intent intent = new Intent();
            intent.setAction("LiveNewMsg");
            intent.putExtra("class_comment_info", customMessage.extra);
            context.sendBroadcast(intent);
        }

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult]:" + jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onCheckTagOperatorResult]:" + jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult]:" + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected]:" + isConnected);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onMobileNumberOperatorResult]:" + jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Reads the extra that JPush attaches to the notification button the user tapped; it is
        // only logged.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏上的按钮:" + nActionExtra);

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived]:" + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived]:" + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened]:" + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration ID is only logged here; nothing in this receiver stores it.
        Log.e(TAG, "[onRegister]:" + registrationId);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onTagOperatorResult]:" + jPushMessage);
    }


}
