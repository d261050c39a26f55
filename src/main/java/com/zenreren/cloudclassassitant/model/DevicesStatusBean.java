/*
 * Gson-mapped snapshot of a room's devices: a room id plus a list of nested entries, each with a
 * device number, a status and a type. The SerializedName annotations bind the capitalised JSON
 * keys to camel-case fields, so renaming a Java field does not change the wire format.
 */
package com.zenreren.cloudclassassitant.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DevicesStatusBean implements Serializable {
    @SerializedName("RoomID")
    private int roomID;
    @SerializedName("DeviceStatus")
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

    public static class DeviceStatusBean implements Serializable {
        @SerializedName("DeviceNo")
        private int deviceNo;
        /**
         * The outer list uses the same key, but here it maps to a string, because each nested
         * object is parsed on its own.
         */
        @SerializedName("DeviceStatus")
        private String deviceStatus;
        @SerializedName("DeviceType")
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
