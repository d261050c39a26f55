/*
 * Heartbeat packet for the IPulseSendable interface. parse frames the heartBeat text the same way
 * MsgDataBean frames its content: GBK bytes after a 28-byte header holding a marker byte, the
 * letters HEAD and a big-endian length, then a closing zero byte.
 */
package com.zenreren.cloudclassassitant.model;

import logging.AppLog;

import com.zenreren.cloudclassassitant.common.ConstDefine;

import java.io.UnsupportedEncodingException;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

public class PulseData implements IPulseSendable {

    /**
     * Default text is the local IP followed by S|HeartBeat, read from ConstDefine.localIp when the
     * object is built; a later IP change takes effect only through setHeartBeat.
     */
    private String heartBeat =  ConstDefine.localIp+"S|HeartBeat";

    @Override
    public byte[] parse() {
        byte[] data = null;
        try {
            data = heartBeat.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Counts payload plus terminator: a 20-byte heartbeat gives 21 and a 49-byte packet.
        byte[] lendata= intToBytes2(data.length+1);
        byte[] result = new byte[data.length + 29];
        result[0]=4;
        result[1] = (byte)"HEAD".toCharArray()[0];
        result[2] = (byte)"HEAD".toCharArray()[1];
        result[3] = (byte)"HEAD".toCharArray()[2];
        result[4] = (byte)"HEAD".toCharArray()[3];
        result[12] = lendata[0];
        result[13] = lendata[1];
        result[14] = lendata[2];
        result[15] = lendata[3];
        result[24]= (byte)0;//预留字节 0
        result[result.length-1] = (byte)0;//结束符号
        System.arraycopy(data,0,result,28,data.length);
        return result;
    }

    public void setHeartBeat(String heartBeat) {
        // Logs each new heartbeat text before storing it.
        AppLog.e(heartBeat);
        this.heartBeat = heartBeat;
    }

    //int转byte[]
    public static byte[] intToBytes2(int n) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[3 - i] = (byte) (n >> (24 - i * 8));
        }
        return b;
    }
}
