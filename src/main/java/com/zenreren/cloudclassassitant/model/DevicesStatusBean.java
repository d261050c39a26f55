package com.zenreren.cloudclassassitant.model;

import b7.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a room id and one status entry per device. deviceStatus stays null until set, so code that
 * iterates it needs a null check.
 */
public class DevicesStatusBean implements Serializable {
    @c_2("RoomID")
    private int roomID;
    @c_2("DeviceStatus")
    private List<DeviceStatusBean> deviceStatus;

    public List<DeviceStatusBean> getDeviceStatus() {
        return deviceStatus;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setDeviceStatus(List<DeviceStatusBean> deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    /**
     * Each entry has its own deviceStatus string, separate from the outer list of the same name;
     * deviceNo is 0 when unset.
     */
    public static class DeviceStatusBean {
        @c_2("DeviceNo")
        private int deviceNo;
        @c_2("DeviceStatus")
        private String deviceStatus;
        @c_2("DeviceType")
        private String deviceType;

        public int getDeviceNo() {
            return deviceNo;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceNo(int deviceNo) {
            this.deviceNo = deviceNo;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }
}
