/*
 * Gives every SocketEventListener callback an empty body, so a subclass overrides only the socket
 * events it cares about and inherits no-ops for the rest. The class is abstract, so it is only
 * used through a subclass, and each default returns without touching its arguments.
 */
package net.valroza.listener;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * <b>功能描述</b> SocketEvent适配器<br>
 */
public abstract class SocketEventAdapter implements SocketEventListener {
    @Override
    public void onSocketConnectionSuccess(ConnectionInfo connect, String socketAddress) {

    }

    @Override
    public void onSocketConnectionFailed(ConnectionInfo connect, String socketAddress, Exception e) {

    }

    @Override
    public void onSocketDisconnection(ConnectionInfo connect, String socketAddress, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(ConnectionInfo connect, String socketAddress, ISendable response) {

    }

    /**
     * Incoming server data arrives here as OriginalData; unless a subclass overrides this, the
     * data is dropped.
     */
    @Override
    public void onSocketReadResponse(ConnectionInfo connect, String socketAddress,
                                     OriginalData response) {

    }

    @Override
    public void onPulseSend(ConnectionInfo connect, IPulseSendable pulse) {

    }

    @Override
    public void onSocketIOThreadStart(String socketAddress) {

    }

    /**
     * Receives the exception reported when the IO thread stops; the empty default ignores it.
     */
    @Override
    public void onSocketIOThreadShutdown(String socketAddress, Exception e) {

    }

}
