/*
 * Keeps one process-wide copy of server connection details in static fields: a LAN address and
 * port, a WAN pair, and the disk, mount and URL-format values. set replaces all ten values in one
 * call and reset returns them to empty strings and zero. The getters only read back whatever the
 * last of those two calls stored. Before either call, the strings read as null and the ints as 0.
 */
package com.zenreren.themetalk.v5;

public class ServerInfoConstant {
    //lan
    private static String mserverIp;
    private static int mserverPort;
    //wan
    private static String mserverIpWAN;
    private static int mserverPortWAN;

    private static String mmacAddr;
    private static String mdiskName;
    private static int mmountId;
    private static String mvirtualPath;
    private static String mformatUrl;
    private static String mformatWanUrl;

    /**
     * Strings go to "" rather than null, so after a reset the string getters return an empty
     * value, not the null they return before any call.
     */
    public static void reset() {
        mserverIp = "";
        mserverPort = 0;
        mserverIpWAN = "";
        mserverPortWAN = 0;
        mmacAddr = "";
        mdiskName = "";
        mmountId = 0;
        mvirtualPath = "";
        mformatUrl = "";
        mformatWanUrl = "";
    }


    /**
     * Overwrites every field, including any the caller passes as null. There is no partial update,
     * so a caller changing one value must pass all the others back in.
     */
    public static void set(String serverIp, int serverPort, String serverIpWAN, int serverPortWAN, String macAddr, String diskName, int mountId, String virtualPath, String formatUrl, String formatWanUrl) {
        mserverIp = serverIp;
        mserverPort = serverPort;
        mserverIpWAN = serverIpWAN;
        mserverPortWAN = serverPortWAN;
        mmacAddr = macAddr;
        mdiskName = diskName;
        mmountId = mountId;
        mvirtualPath = virtualPath;
        mformatUrl = formatUrl;
        mformatWanUrl = formatWanUrl;
    }



    public static String getDiskName() {
        return mdiskName;
    }

    public static String getFormatUrl() {
        return mformatUrl;
    }


    public static String getFormatWanUrl() {
        return mformatWanUrl;
    }

    public static String getMacAddr() {
        return mmacAddr;
    }

    public static int getMountId() {
        return mmountId;
    }


    public static String getServerIp() {
        return mserverIp;
    }

    public static String getServerIpWAN() {
        return mserverIpWAN;
    }

    public static int getServerPort() {
        return mserverPort;
    }


    public static int getServerPortWAN() {
        return mserverPortWAN;
    }

    public static String getVirtualPath() {
        return mvirtualPath;
    }




}
