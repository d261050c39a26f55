package com.zenreren.cloudclassassitant.screenbroadcast;

import com.zenreren.stub.jni.LibJniTest;

/**
 * ScreenService treats a negative inittcp result, or a sendtcp result of -1, as a connection
 * failure. The native library libJNITest behind these calls is a stand-in here (LibJniTest).
 */
public class JniTest {

    /**
     * 开启监听服务
     */
    public static void initUdp(String ip, int mutil) {
        LibJniTest.initUdp(ip, mutil);
    }

    /**
     * 关闭
     */
    public static void close() {
        LibJniTest.close();
    }

    public static String get() {
        return LibJniTest.get();
    }

    /**
     *  tcp 连接服务器
     */
    public static int inittcp(String serverip,int serverport) {
        return LibJniTest.inittcp(serverip, serverport);
    }

    /**
     * 发送数据
     */
    public static int sendtcp(byte[] data,int len) {
        return LibJniTest.sendtcp(data, len);
    }


    public static void send(byte[] data,int len) {
        LibJniTest.send(data, len);
    }

    /**
     * 关闭tcp服务
     */
    public static void closeTcp() {
        LibJniTest.closeTcp();
    }

}
