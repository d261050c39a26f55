package com.zenreren.cloudclassassitant.screenbroadcast;

/**
 * ScreenService treats a negative inittcp result, or a sendtcp result of -1, as a connection
 * failure.
 */
public class JniTest {

    static {
        // Runs once when the class is first used. Every native method below needs this library
        // loaded.
        System.loadLibrary("JNITest");
    }

    /**
     * 开启监听服务
     */
    public static native void initUdp(String ip, int mutil);

    /**
     * 关闭
     */
    public static native void close();

    public static native String get();

    /**
     *  tcp 连接服务器
     */
    public static native int inittcp(String serverip,int serverport);

    /**
     * 发送数据
     */
    public static native int sendtcp(byte[] data,int len);


    public static native void send(byte[] data,int len);

    /**
     * 关闭tcp服务
     */
    public static native void closeTcp();

}
