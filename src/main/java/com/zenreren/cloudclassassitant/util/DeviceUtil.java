/*
 * Gathers this device's local IP and MAC address. The IP is the first site-local address found on
 * the network interfaces, with the Wi-Fi connection's address as the fallback. The MAC comes from
 * the interface that owns that IP, formatted by byte2hex, or else from the wlan0 sysfs file read
 * through a shell process. getDeviceInfo runs this work on a separate thread and blocks until it
 * ends. The results are also written to the log file through ToolUtils.
 */
package com.zenreren.cloudclassassitant.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenreren.cloudclassassitant.model.DeviceInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取当前设备的标识信息
 *
 */

public class DeviceUtil {
    public static String getMac() {
        String str = "";
        String macSerial = "";
        // Lines read from cat's output are trimmed and joined. On IOException, whatever was read
        // so far, possibly "", is returned, and the process is destroyed in every case.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // str starts as "", so the loop runs at least once; it ends when readLine returns null
            // at the end of the output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    // 去空格
                    macSerial = macSerial + str.trim();
                }
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return macSerial;
    }


    /**
     * 在后台线程中获取本机ip和mac地址，填入返回的DeviceInfo
     */
    public static DeviceInfo getDeviceInfo(final Context mContext) {

        DeviceInfo deviceInfo=new DeviceInfo();

        // The fields are filled on this background thread, which the call waits for, so the
        // DeviceInfo returned below holds them.
        final Thread t = new Thread() {
            @Override
            public void run() {
                //获取ip地址
                String ip = getSpecialIpAddr();
                if (ip == null || "".equalsIgnoreCase(ip)) {
                    ip = getNormalIpAddr(mContext);
                }

                // If the lookup throws, mac stays null while ip is still stored below, because the
                // setters sit outside the try.
                String mac = null;
                try {
                    // The MAC comes from the interface that holds that IP. The sysfs file is read
                    // when no interface matches or it reports no hardware address.
                    NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
                    byte[] hardwareAddress = ne != null ? ne.getHardwareAddress() : null;

                    if (hardwareAddress != null && hardwareAddress.length > 0){
                        mac = byte2hex(hardwareAddress);
                        ToolUtils.writeLogFile("通过网络连接获取到本机MAC地址：" + mac, ToolUtils.UDP_MSG);
                    } else{
                        mac=getMac();
                        ToolUtils.writeLogFile("读取文件方式获取到本机MAC地址：" + mac, ToolUtils.UDP_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                deviceInfo.setClientIP(ip);
                deviceInfo.setMacAddr(mac);
                System.out.println("DeviceUtil.getDeviceMac():local mac===" + mac);
                System.out.println("DeviceUtil.getDeviceIP():local ip==" + ip);

            }
        };

        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the DeviceInfo is returned, possibly before
            // the worker has filled it.
            Thread.currentThread().interrupt();
        }

        return deviceInfo;
    }

    public static String byte2hex(byte[] bytes) {
        StringBuffer hexBuffer = new StringBuffer();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps negative bytes to 0–255, and single digits are zero-padded,
            // so each byte yields exactly two lowercase hex digits.
            String tempStr = Integer.toHexString(aByte & 0xFF);
            if (tempStr.length() == 1) {
                hexBuffer.append("0").append(tempStr);
            } else {
                hexBuffer.append(tempStr);
            }
        }
        String str = String.valueOf(hexBuffer);
        StringBuilder sb = new StringBuilder(str);

        // k counts the colons already inserted, which shifts each later insert point; a colon
        // follows every odd index except the last. Example: bytes 0x0A, 0xB1 give "0ab1"; i=1
        // inserts at 2, giving "0a:b1"; i=3 is the last index, so nothing is added.
        int k = 0;
        for(int i=0;i<str.length();i++){
            if(i%2!=0&&i!=str.length()-1){
                sb.insert(i+1+k,":");
                k++;
            }
        }

        return sb.toString().trim();
    }
    /**
     * * 将得到的int类型的IP转换为String类型
     *
     * @param ip
     * @return
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF)
                + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 获取局域网IP
     *
     * @return
     */
    private static String getSpecialIpAddr() {
        StringBuilder sb = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress() && ip.isSiteLocalAddress()) {
                        // Only the first matching address is kept, and trim removes its trailing
                        // newline. The result is "" when nothing matches or a SocketException
                        // occurs.
                        if ("".equalsIgnoreCase(sb.toString())) {
                            sb.append(ip.getHostAddress().toString() + "\n");
                        }
                    }
                }
            }
        } catch (SocketException e) {
        }
        return sb.toString().trim();
    }

    /**
     * 获取WiFi连接的IP
     *
     * @param mContext
     * @return
     */
    private static String getNormalIpAddr(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the method logs and returns "", which leaves the caller with an empty
        // IP.
        if (!wifiManager.isWifiEnabled()) {
            ToolUtils.writeLogFile("当前wifi不可用，因此无法获取到ip地址", ToolUtils.UDP_MSG);
            return "";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return intToIp(ip);
    }
}
