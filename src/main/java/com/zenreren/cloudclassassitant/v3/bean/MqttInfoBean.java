/*
 * Serializable holder for two endpoints, a TCP host and port and a WebSocket host and port. Hosts
 * are null and ports are 0 until set, and the setters accept any int without a range check.
 */
package com.zenreren.cloudclassassitant.v3.bean;

import java.io.Serializable;

public class MqttInfoBean implements Serializable {
    private String mqttTcpIp;
    private int mqttTcpPort;
    private String mqttWsIp;
    private int mqttWsPort;

    public String getMqttTcpIp() {
        return mqttTcpIp;
    }

    public int getMqttTcpPort() {
        return mqttTcpPort;
    }

    public String getMqttWsIp() {
        return mqttWsIp;
    }

    public int getMqttWsPort() {
        return mqttWsPort;
    }

    public void setMqttTcpIp(String mqttTcpIp) {
        this.mqttTcpIp = mqttTcpIp;
    }

    public void setMqttTcpPort(int mqttTcpPort) {
        this.mqttTcpPort = mqttTcpPort;
    }

    public void setMqttWsIp(String mqttWsIp) {
        this.mqttWsIp = mqttWsIp;
    }

    public void setMqttWsPort(int mqttWsPort) {
        this.mqttWsPort = mqttWsPort;
    }
}
