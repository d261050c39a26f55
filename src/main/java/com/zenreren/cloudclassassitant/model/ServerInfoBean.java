/*
 * Gives read access to a server's IP and port only; serverId and serverName have no accessors, so
 * only reflective mapping can fill them.
 */
package com.zenreren.cloudclassassitant.model;

import java.io.Serializable;

public class ServerInfoBean implements Serializable {

    private String serverId;
    private String serverIp;
    private String serverName;
    private int serverPort;

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

}
