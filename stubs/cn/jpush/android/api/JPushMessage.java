// Stand-in for JPush (cn.jpush.android.api.JPushMessage), not served here: the result of an alias,
// tag or mobile-number operation, handed to JPushMessageReceiver.
package cn.jpush.android.api;

/**
 * No members: the app only passes it on to its log.
 */
public class JPushMessage {
}
