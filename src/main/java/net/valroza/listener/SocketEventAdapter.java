package net.valroza.listener;

import packet.SocketWriteResult;
import packet.SocketPulse;
import response.SocketReadResponse;
import connection.SocketConnection;

/**
 * <b>功能描述</b> SocketEvent适配器<br>
 */
public abstract class SocketEventAdapter implements SocketEventListener {
    /**
     * Every callback here is an empty no-op, so a subclass overrides only the events it needs;
     * being abstract, the adapter cannot be instantiated itself.
     */
    @Override
    public void onSocketConnectionSuccess(SocketConnection connect, String socketAddress) {

    }

    @Override
    public void onSocketConnectionFailed(SocketConnection connect, String socketAddress, Exception e) {

    }

    @Override
    public void onSocketDisconnection(SocketConnection connect, String socketAddress, Exception e) {

    }

    @Override
    public void onSocketWriteResponse(SocketConnection connect, String socketAddress, SocketWriteResult response) {

    }

    @Override
    public void onSocketReadResponse(SocketConnection connect, String socketAddress,
                                     SocketReadResponse response) {

    }

    @Override
    public void onPulseSend(SocketConnection connect, SocketPulse pulse) {

    }

    @Override
    public void onSocketIOThreadStart(String socketAddress) {

    }

    /**
     * Exceptions passed here are dropped unless overridden.
     */
    @Override
    public void onSocketIOThreadShutdown(String socketAddress, Exception e) {

    }

}
