/*
 * Mutable pair of a client IP and a MAC address, each stored and returned as given with no parsing
 * or checks.
 */
package com.zenreren.cloudclassassitant.model;

public class DeviceInfo {
    private String clientIP;
    private String macAddr;

    public String getClientIP() {
        return clientIP;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
