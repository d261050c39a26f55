// Stand-in for JPush (cn.jpush.android.api.CmdMessage), not served here: a command result, handed
// to JPushMessageReceiver.onCommandResult.
package cn.jpush.android.api;

/**
 * No members: the app only passes it on to its log.
 */
public class CmdMessage {
}
