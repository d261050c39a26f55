/*
 * Serializable fields for a mobile MAC, PC IP and port, and program type and version, with no
 * accessors.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class MqttConnectBean implements Serializable {

    private String MobileMac;
    private String pcIp;
    private int pcPort;
    private int ProgramType;
    private String ProgramVersion;


}
