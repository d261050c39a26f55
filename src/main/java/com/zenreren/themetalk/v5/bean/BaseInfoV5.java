/*
 * Plain holder for MQTT connection endpoints: one host and port pair for a TCP transport and one
 * for a WebSocket transport, plus a time string. Every value, the ports included, is kept as a
 * String, so callers must parse the ports themselves.
 */
package com.zenreren.themetalk.v5.bean;

public class BaseInfoV5 {
    private String mqttTcpIp;
    private String mqttTcpPort;
    private String mqttWsIp;
    private String mqttWsPort;
    /**
     * Stored as given; nothing here checks its format.
     */
    private String nowTime;

    public String getMqttTcpIp() {
        return mqttTcpIp;
    }

    public String getMqttTcpPort() {
        return mqttTcpPort;
    }

    public String getMqttWsIp() {
        return mqttWsIp;
    }

    public String getMqttWsPort() {
        return mqttWsPort;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setMqttTcpIp(String mqttTcpIp) {
        this.mqttTcpIp = mqttTcpIp;
    }

    public void setMqttTcpPort(String mqttTcpPort) {
        this.mqttTcpPort = mqttTcpPort;
    }

    public void setMqttWsIp(String mqttWsIp) {
        this.mqttWsIp = mqttWsIp;
    }

    public void setMqttWsPort(String mqttWsPort) {
        this.mqttWsPort = mqttWsPort;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
}
