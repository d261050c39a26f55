// Stand-in for OkSocket's ConnectionInfo (com.xuhao.didi.socket.client.sdk.client), not served:
// the connection a socket callback is about, as net/valroza/listener's callbacks name it;
// nothing reads a member of it.
package com.xuhao.didi.socket.client.sdk.client;

public class ConnectionInfo {
}
