// Stand-in for JPush (cn.jpush.android.api.NotificationMessage), not served here: a notification,
// handed to JPushMessageReceiver.
package cn.jpush.android.api;

/**
 * No members: the app only passes it on to its log.
 */
public class NotificationMessage {
}
