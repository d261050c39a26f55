/*
 * Keeps a second process-wide MQTT connection subscribed to two topics at once, and forwards JSON
 * messages of two types as app-local broadcasts. connect creates the Paho Android client once with
 * a callback and starts an asynchronous connect. Its success handler installs an offline buffer
 * and subscribes, and automatic reconnects subscribe again from the callback. disconnect
 * unsubscribes both topics and clears the client and listener. The class has no publish method.
 */
package app.mqtt;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import logging.AppLog;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : Mqtt接收消息回调监听
 */
public class MultiTopicMqttClient {

    /**
     * Null until connect runs and again after disconnect; subscribe uses it without a null check.
     */
    private MqttAndroidClient client;
    private MqttConnectOptions connectOptions;
    /**
     * The callbacks read this field when each event fires, so a later connect swaps the listener
     * used by an existing client.
     */
    private MultiTopicListener listener = null;
    private Application application;
    private static MultiTopicMqttClient instance;
    private String clientId = "LiveCourseCloud";
    private boolean autoSubscribe = true;
    /**
     * topics and qos are parallel arrays: qos[i] is the level for topics[i], so both must keep the
     * same length.
     */
    private String[] topics = new String[]{"LiveCourseCloud", "onlineControlPlatform"};
    private int[] qos = new int[]{1, 1};

    private MultiTopicMqttClient() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MultiTopicMqttClient getInstance() {
        if (instance == null) {
            instance = new MultiTopicMqttClient();
        }
        return instance;
    }

    /**
     * Unsubscribes both topics before closing. On MqttException the trace is printed and client
     * and listener keep their values; application is never cleared here.
     */
    public void disconnect() {
        if (client != null) {
            try {
                AppLog.d();
                client.unsubscribe(this.topics);
                client.close();
                client.disconnect();
                client.unregisterResources();
                client = null;
                listener=null;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Takes the server URI and client id from MqttConfig. When the client is already connected,
     * only a warning is logged. A failed connect only sends a log line to the listener, because
     * this listener type has no failure method.
     */
    public void connect(Application application, MultiTopicListener listener) {
        this.application = application;
        this.listener = listener;
        if (client == null) {
            client = new MqttAndroidClient(application, MqttConfig.serverUri, MqttConfig.clientId);
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (MultiTopicMqttClient.this.listener != null) {
                        if (reconnect) {
                            MultiTopicMqttClient.this.listener.log("Reconnected to : " + serverURI);
                            // Because Clean Session is true, we need to re-subscribe
                            subscribe();
                        } else {
                            MultiTopicMqttClient.this.listener.log("Connected to: " + serverURI);
                            MultiTopicMqttClient.this.listener.onConnected();
                        }
                    }

                }

                @Override
                public void connectionLost(Throwable cause) {
                    if (MultiTopicMqttClient.this.listener != null) {
                        MultiTopicMqttClient.this.listener.log("The Connection was lost.");
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // Logs the payload through the listener only when one is set.
                    if (MultiTopicMqttClient.this.listener != null) {
                        MultiTopicMqttClient.this.listener.log("Incoming message: " + new String(message.getPayload()));
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });
        }

        if (connectOptions == null) {
            connectOptions = new MqttConnectOptions();
        }
        connectOptions.setUserName("admin");
        connectOptions.setPassword("password".toCharArray());
        Log.w("MqttReceive", "ali mqtt-->" + "userName:" + "admin");


        // Automatic reconnect feeds the reconnect branch above. With a clean session the broker
        // forgets subscriptions on each new connection, which is why both connect paths call
        // subscribe.
        connectOptions.setAutomaticReconnect(true);
        connectOptions.setCleanSession(true);
        connectOptions.setServerURIs(new String[]{MqttConfig.serverUri});
        if (client.isConnected()) {
            Log.w("MqttReceive", "请先断开MQTT");
        } else {
            try {
                client.connect(connectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // Up to 100 unsent messages are kept in memory while offline, and a full
                        // buffer refuses new publishes instead of dropping the oldest.
                        DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                        disconnectedBufferOptions.setBufferEnabled(true);
                        disconnectedBufferOptions.setBufferSize(100);
                        disconnectedBufferOptions.setPersistBuffer(false);
                        disconnectedBufferOptions.setDeleteOldestMessages(false);
                        client.setBufferOpts(disconnectedBufferOptions);
                        subscribe();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        if (MultiTopicMqttClient.this.listener != null) {
                            MultiTopicMqttClient.this.listener.log("Failed to connect to: " + MqttConfig.serverUri);
                        }
                    }

                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends two subscribe requests for the whole topic list using the qos array. The first reports
     * the outcome to the listener, and the second attaches one shared message listener per topic.
     * Uses client directly, so it must run after connect.
     */
    public void subscribe() {
        if (!autoSubscribe)
            return;
        try {
            // QoS default 1
            client.subscribe(this.topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (listener != null) {
                        listener.log("Subscribed!");
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (listener != null) {
                        listener.log("Failed to subscribe");
                    }
                }
            });
            IMqttMessageListener iMqttMessageListener = new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // message Arrived!
                    System.out.println("Message: " + topic + " : " + new String(message.getPayload()));
                    if (listener != null) {
                        listener.log("Message: " + topic + " : " + new String(message.getPayload()));

                    }
                    // getString throws when MQTTType is missing, so such messages are dropped with
                    // a printed trace, as are payloads that are not JSON objects. Types DD0000 and
                    // DD0001 produce identical broadcasts carrying the raw payload under
                    // live_info; any other type is ignored.
                    String msg = new String(message.getPayload());
                    String mqttType;
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        mqttType = jsonObject.getString("MQTTType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    if ("DD0000".equals(mqttType)) {
                        Intent intent = new Intent();
                        intent.setAction("AssistantClassNewMsg");
                        // Setting the package limits delivery to receivers inside this app.
                        intent.setPackage(application.getPackageName());
                        intent.putExtra("live_info", msg);
                        application.sendBroadcast(intent);
                    } else if ("DD0001".equals(mqttType)) {
                        Intent intent = new Intent();
                        intent.setAction("AssistantClassNewMsg");
                        intent.setPackage(application.getPackageName());
                        intent.putExtra("live_info", msg);
                        application.sendBroadcast(intent);
                    }
                }
            };
            // The listener array is matched to topics by position, so it needs one entry per
            // topic; the same instance handles both.
            client.subscribe(this.topics, this.qos, new IMqttMessageListener[]{iMqttMessageListener, iMqttMessageListener});

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    /**
     * There is no failure callback, so connect failures reach the listener only through log.
     */
    public interface MultiTopicListener {
        public void onConnected();

        public void log(String message);

    }


}
