/*
 * Mutable holder for one device's ID and display name, returned in DeviceLoader's bound-device
 * list and read by the device list adapter.
 */
package com.zenreren.useraccount.nopassword.bean;

/**
 *
 * 描述：设备信息
  */
public class Device {

    public String getDeviceID() {
        return DeviceID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    private String DeviceID;
    private String DeviceName;
}
