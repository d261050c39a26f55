/*
 * Outgoing message for the ISendable interface: parse turns the content string into a framed byte
 * packet. The text is encoded as GBK and placed after a 28-byte header holding a leading marker
 * byte, the ASCII letters HEAD and a big-endian length, and a trailing zero byte closes the
 * packet. The two-argument constructor prefixes the content with the local IP and S|, the same
 * form PulseData uses for its heartbeat.
 */
package com.zenreren.cloudclassassitant.model;

import logging.AppLog;

import com.zenreren.cloudclassassitant.common.ConstDefine;

import java.io.UnsupportedEncodingException;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class MsgDataBean implements ISendable {
    private static final String TAG = "MsgDataBean";

    private String content;
    private byte[] byteData;

    public MsgDataBean(String content) {
        this.content = content;
    }

    @Override
    public byte[] parse() {
        AppLog.debug(TAG, "parse: content " + content);
        byte[] data = null;
        try {
            data = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The length field counts the payload plus the closing zero: 5 GBK bytes give 6, written
        // as 00 00 00 06.
        byte[] lendata = intToBytes2(data.length + 1);
        // 28 header bytes, the payload and one terminator, so 5 payload bytes give a 34-byte
        // array; bytes not set below stay zero.
        byte[] result = new byte[data.length + 29];
        //下面是填包头 长度[数据长度] 中间的0和结束的0 是标志位
        result[0] = 4;
        result[1] = (byte) "HEAD".toCharArray()[0];
        result[2] = (byte) "HEAD".toCharArray()[1];
        result[3] = (byte) "HEAD".toCharArray()[2];
        result[4] = (byte) "HEAD".toCharArray()[3];
        result[12] = lendata[0];
        result[13] = lendata[1];
        result[14] = lendata[2];
        result[15] = lendata[3];
        result[24] = (byte) 0;//预留字节 0
        result[result.length - 1] = (byte) 0;//结束符号
        // The payload begins at offset 28, right after the header, and ends just before the final
        // zero byte.
        System.arraycopy(data, 0, result, 28, data.length);

        return result;
    }

    /**
     * org is not used; the local IP is read from ConstDefine.localIp when the object is built.
     */
    public MsgDataBean(String content, String org) {
        this.content = ConstDefine.localIp + "S|" + content;
    }

    //int转byte[]
    public static byte[] intToBytes2(int n) {
        // Big-endian: i=0 puts the lowest byte in b[3] and i=3 puts the highest in b[0], so 300
        // becomes 00 00 01 2C.
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[3 - i] = (byte) (n >> (24 - i * 8));
        }
        return b;
    }

    public String getContent() {
        return content;
    }

    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }
}
