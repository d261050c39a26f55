package net.valroza.listener;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * <b>功能描述</b> SDK事件监听器<br>
 * <li>当socket 连接或断开线程池和其他状态改变时回调此类<br>
 *
 */
public interface SocketEventListener {
    /**
     * Socket建立连接成功时回调.<br>
     * @param connection Socket 连接实现类
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     */
    void onSocketConnectionSuccess(ConnectionInfo connection, String socketAddress);

    /**
     * Socket连接失败时回调
     * @param connection Socket 连接实现类
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     * @param error   失败的错误信息或异常
     */
    void onSocketConnectionFailed(ConnectionInfo connection, String socketAddress, Exception error);

    /**
     * Socket断开连接时回调
     * @param connection Socket 连接实现类
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     * @param error   断开连接的错误信息或异常
     */
    void onSocketDisconnection(ConnectionInfo connection, String socketAddress, Exception error);

    /**
     * Socket向Socket服务器端发送数据成功或失败时回调
     *
     * @param connection    Socket 连接实现类
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     * @param packet        向Socket服务器端发送数据详细信息
     */
    void onSocketWriteResponse(ConnectionInfo connection, String socketAddress, ISendable packet);

    /**
     * 读取到Socket服务器端数据时回调此方法
     *
     * @param connection    Socket 连接实现类
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     * @param accept        供应处理的数据对像
     */
    void onSocketReadResponse(
            ConnectionInfo connection,
            String socketAddress,
            OriginalData accept);

    /**
     * Socket的心跳包数据发送时回调
     *
     * @param connection    Socket 连接实现类
     * @param sendPacket    心跳包数据对像
     */
    void onPulseSend(ConnectionInfo connection, IPulseSendable sendPacket);

    /**
     * Socket IO线程已启动
     *
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     */
    void onSocketIOThreadStart(String socketAddress);

    /**
     * Socket IO线程已关闭
     *
     * @param socketAddress Socket服务器地址：如:192.168.0.1
     * @param exception     线程异常
     */
    void onSocketIOThreadShutdown(String socketAddress, Exception exception);
}
