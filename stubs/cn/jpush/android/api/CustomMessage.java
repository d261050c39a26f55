// Stand-in for JPush (cn.jpush.android.api.CustomMessage), not served here: a custom message
// handed to JPushMessageReceiver.onMessage.
package cn.jpush.android.api;

/**
 * A custom (in-app) message.
 */
public class CustomMessage {

    /** The message's extra data (JSON text), or null. */
    public String extra;
}
