// Stand-in for the MQTT broker that the platform hands the app (the server of the classroom's
// "ZmqSend" entry), a host that can't be had here: the served Moquette broker on a free port of
// 127.0.0.1, in memory, for any user (the app signs in as admin/password), sending nothing
// elsewhere. The classroom-PC stand-in and the app meet on its topics; what the live-course service
// sends there (a live class's picture closed or opened) is published on it by publish.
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
    private final java.util.Set<String> subscriptions = java.util.concurrent.ConcurrentHashMap.newKeySet(); // "client|topic"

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
        // which clients subscribed to which topics, so the live-course service publishes to a listener
        server.startServer(new MemoryConfig(properties), java.util.Collections.singletonList(new io.moquette.interception.AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(io.moquette.interception.messages.InterceptSubscribeMessage m) {
                subscriptions.add(m.getClientID() + "|" + m.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(io.moquette.interception.messages.InterceptUnsubscribeMessage m) {
                subscriptions.remove(m.getClientID() + "|" + m.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }));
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

    /** Whether a client is subscribed to the topic. */
    public boolean subscribed(String topic) {
        return subscriptions.stream().anyMatch(s -> s.endsWith("|" + topic));
    }

    /** Publishes the text on the topic (QoS 1), as a client of the broker would (the live-course service). */
    public void publish(String topic, String text) {
        server.internalPublish(io.netty.handler.codec.mqtt.MqttMessageBuilders.publish().topicName(topic)
                .qos(io.netty.handler.codec.mqtt.MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(io.netty.buffer.Unpooled.copiedBuffer(text, java.nio.charset.StandardCharsets.UTF_8)).build(), "live-course-service");
    }

    public void stop() {
        server.stopServer();
    }
}
