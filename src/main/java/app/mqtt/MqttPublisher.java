/*
 * Singleton that sends plain-string messages to one topic through the MqttAndroidClient held in
 * its fields, with no subscription side. publish sends only while that client exists and reports
 * connected, and after each send it logs the buffered-message count to a PublishListener.
 */
package app.mqtt;

import logging.AppLog;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT 消息发布器，上行消息
 * 注意：不提供订阅功能
 */
public class MqttPublisher {
    private MqttAndroidClient client;
    private PublishListener listener = null;
    private static MqttPublisher instance;

    private String defaultTopic = "mqTopic";
    private String topic = "mqTopic";
    private boolean enabled = false;

    private MqttPublisher() {

    }

    public static synchronized MqttPublisher getInstance() {
        if (instance == null) {
            instance = new MqttPublisher();
        }
        return instance;
    }


    /**
     *发布信息
     */
    public void publish(String message) {
        try {
            // 检测连接是否已经建立，客户端是否可用
            MqttMessage msg = new MqttMessage();
            msg.setPayload(message.getBytes());
            if (null != client && client.isConnected()) {
                AppLog.i("MqttAliClient","mqtt 发送-->"+message);
                client.publish(topic, msg);
                listener.log(client.getBufferedMessageCount() + " messages in buffer.");
            }
        } catch (MqttException e) {
            System.err.println("Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }

    }


    public interface PublishListener {
        public void log(String message);

    }


}
