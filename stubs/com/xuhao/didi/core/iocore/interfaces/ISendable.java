// Stand-in for OkSocket's ISendable (com.xuhao.didi.core.iocore.interfaces), a TCP socket
// library that is not served: what a message to send is, its bytes as the wire takes them
// (model/MsgDataBean), and what net/valroza/listener's callbacks name.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
