// Stand-in for OkSocket's OriginalData (com.xuhao.didi.core.pojo), not served: a message read
// from the socket, as net/valroza/listener's callbacks name it; nothing reads a member of it.
package com.xuhao.didi.core.pojo;

public class OriginalData {
}
