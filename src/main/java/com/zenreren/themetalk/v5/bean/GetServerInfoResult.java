/*
 * Data part of the getServerInfo response, handed on by CommentDaoV5.getServerInfo only when the
 * response carries non-null data. It describes a server reachable two ways, a LAN address and port
 * and a WAN address and port, each with a preformatted URL. It also holds a mount id, a disk name,
 * a virtual path and a MAC address. Fields are package-private, with plain getters and setters and
 * no validation.
 */
package com.zenreren.themetalk.v5.bean;

public class GetServerInfoResult {
    String serverIp;
    /**
     * Defaults to 0 when not filled, as serverPortWAN does, so 0 means no port was supplied.
     */
    int serverPort;
    String virtualPath;
    String macAddr;
    String serverIpWAN;
    int serverPortWAN;
    int mountId;
    String diskName;
    /**
     * formatUrl goes with the LAN address and formatWanUrl with the WAN one; both are stored as
     * given, not built from the ip and port fields.
     */
    String formatUrl;
    String formatWanUrl;

    public String getDiskName() {
        return diskName;
    }

    public String getFormatUrl() {
        return formatUrl;
    }

    public String getFormatWanUrl() {
        return formatWanUrl;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getMountId() {
        return mountId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerIpWAN() {
        return serverIpWAN;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getServerPortWAN() {
        return serverPortWAN;
    }

    public String getVirtualPath() {
        return virtualPath;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }

    public void setFormatWanUrl(String formatWanUrl) {
        this.formatWanUrl = formatWanUrl;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerIpWAN(String serverIpWAN) {
        this.serverIpWAN = serverIpWAN;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setServerPortWAN(int serverPortWAN) {
        this.serverPortWAN = serverPortWAN;
    }

    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }
}
