// Stand-in for OkSocket's IPulseSendable (com.xuhao.didi.core.iocore.interfaces), not served: a
// heartbeat to send (model/PulseData).
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
