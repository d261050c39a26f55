// Stand-in for the MQTT broker that the platform hands the app (the server of the classroom's
// "ZmqSend" entry), a host that can't be had here: the served Moquette broker on a free port of
// 127.0.0.1, in memory, for any user (the app signs in as admin/password), sending nothing
// elsewhere. The classroom-PC stand-in and the app meet on its topics.
package com.zenreren.stub.mqtt;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

public class MqttBroker {
    private final Server server = new Server();
    private final int port;

    /** Starts on a free port of 127.0.0.1. */
    public static MqttBroker start() throws IOException {
        return new MqttBroker();
    }

    private MqttBroker() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(properties));
    }

    public String ip() {
        return "127.0.0.1";
    }

    public int port() {
        return port;
    }

    /** The address a client connects to: tcp://127.0.0.1:PORT. */
    public String uri() {
        return "tcp://" + ip() + ":" + port;
    }

    public void stop() {
        server.stopServer();
    }
}
