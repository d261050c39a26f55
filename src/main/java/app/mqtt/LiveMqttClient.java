/*
 * Keeps one process-wide MQTT connection that publishes and subscribes on a single topic, and
 * turns certain incoming JSON messages into app-local broadcasts. Callers get the singleton, call
 * connect with an Application and a LiveListener, and later call disconnect. connect builds the
 * Paho Android client once, attaches a callback for connection events, and starts an asynchronous
 * connect. When that connect succeeds, its handler sets an offline buffer and subscribes.
 * Automatic reconnects run subscribe again from the callback. All callbacks share the listener,
 * application and client fields, and disconnect clears all three together.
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

public class LiveMqttClient {

    /**
     * Created lazily by connect and set back to null by disconnect; publishMessage treats null as
     * not connected, while subscribe assumes it is already set.
     */
    private MqttAndroidClient client;
    private MqttConnectOptions connectOptions;
    /**
     * The callbacks read this field when each event fires, so a listener passed to a later connect
     * replaces the earlier one for the existing client.
     */
    private LiveListener listener = null;
    private Application application;
    private static LiveMqttClient instance;
    private String subscribeTopic = "LiveCourseCloud";
    /**
     * This is the same topic as subscribeTopic, so messages this client publishes can come back
     * through its own subscription.
     */
    private String publishTopic = "LiveCourseCloud";
    /**
     * When false, subscribe returns at once and neither the first connect nor a reconnect
     * subscribes.
     */
    private boolean autoSubscribe = true;

    private LiveMqttClient() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LiveMqttClient getInstance() {
        if (instance == null) {
            instance = new LiveMqttClient();
        }
        return instance;
    }

    /**
     * Tears down in a fixed order and only then clears client, application and listener, so the
     * next connect builds a fresh client and callback. If any of these calls throws MqttException,
     * the trace is printed and all three fields keep their values.
     */
    public void disconnect() {
        if (client != null) {
            try {
                AppLog.d();
                client.unsubscribe(subscribeTopic);
                client.close();
                client.disconnect();
                client.unregisterResources();
                client = null;
                application = null;
                listener = null;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Publishes the string's bytes in the platform default charset to publishTopic. With no client
     * it returns silently, and with a connected client it stops after logging. Otherwise the
     * publish went to the offline buffer set up in connect's success handler, and the buffered
     * count is logged, for example "3 messages in buffer.".
     */
    public void publishMessage(String message) {
        try {
            // 检测连接是否已经建立，客户端是否可用
            if(client==null){
                return;
            }
            Log.i("MqttReceive", "publishMessage: "+message);
            MqttMessage msg = new MqttMessage();
            msg.setPayload(message.getBytes());
            client.publish(publishTopic, msg);
            listener.log("Message Published");
            if(client.isConnected()){
                return;
            }
        } catch (MqttException e) {
            System.err.println("Error Publishing: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        try {
            // The count lookup has its own try block, so a failure here is only printed and does
            // not disturb the publish that already happened.
            listener.log(client.getBufferedMessageCount() + " messages in buffer.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Stores the arguments first so that the callbacks and subscribe see them. The Paho client and
     * its callback are built only when client is null, and the connect options are reused across
     * calls. If the client is already connected, only a warning is logged and no new connect
     * starts, so callers must disconnect before connecting again.
     */
    public void connect(Application application, LiveListener listener) {
        this.application = application;
        this.listener = listener;
        if (client == null) {
            client = new MqttAndroidClient(application, MqttConfig.serverUri, MqttConfig.clientId);
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (LiveMqttClient.this.listener != null) {
                        if (reconnect) {
                            LiveMqttClient.this.listener.log("Reconnected to : " + serverURI);
                            // Because Clean Session is true, we need to re-subscribe
                            subscribe();
                        } else {
                            LiveMqttClient.this.listener.log("Connected to: " + serverURI);
                            LiveMqttClient.this.listener.onConnected();
                        }
                    }

                }

                @Override
                public void connectionLost(Throwable cause) {
                    if (LiveMqttClient.this.listener != null) {
                        LiveMqttClient.this.listener.log("The Connection was lost.");
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    LiveMqttClient.this.listener.log("Incoming message: " + new String(message.getPayload()));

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

        // Automatic reconnect drives the reconnect branch of connectComplete. With a clean session
        // the broker drops subscriptions on each new connection, which is why both connect paths
        // call subscribe.
        connectOptions.setAutomaticReconnect(true);
        connectOptions.setCleanSession(true);
        // The list holds just the configured server URI, read once when MqttConfig was loaded.
        connectOptions.setServerURIs(new String[]{MqttConfig.serverUri});


        if (client.isConnected()) {
            Log.w("MqttReceive", "请先断开MQTT");

        } else {
            try {
                client.connect(connectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        // Holds up to 100 unsent messages while offline, in memory only. With
                        // deleteOldestMessages false, a full buffer refuses new publishes instead
                        // of discarding older ones.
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
                        // Reports to the listener; no retry is started from this handler.
                        LiveMqttClient.this.listener.log("Failed to connect to: " + MqttConfig.serverUri);
                        LiveMqttClient.this.listener.onConnectFailed();
                    }

                });
            } catch (MqttException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Sends two subscribe requests for the same topic at QoS 1. The first only reports success or
     * failure to the listener, and the second attaches the message listener that parses payloads.
     * Uses client directly, so it must run after connect has created it.
     */
    public void subscribe() {
        if (!autoSubscribe)
            return;
        try {
            // QoS default 1
            client.subscribe(subscribeTopic, 1, null, new IMqttActionListener() {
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
            client.subscribe(subscribeTopic, 1, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // message Arrived!
                    System.out.println("Message: " + topic + " : " + new String(message.getPayload()));
                    if (listener != null) {
                        listener.log("Message: " + topic + " : " + new String(message.getPayload()));

                    }
                    // A payload that is not a JSON object is dropped after logging. optString
                    // gives an empty string when MQTTType is absent, so such messages match
                    // nothing. A payload like {"MQTTType":"PADS00"} is rebroadcast whole under the
                    // extra class_info_mqtt.
                    String msg = new String(message.getPayload());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(msg);
                    } catch (JSONException e) {
                        return;
                    }
                    String mqttType = jsonObject.optString("MQTTType");
                    if ("PADS00".equals(mqttType)) {
                        Intent intent = new Intent();
                        intent.setAction("AssistantClassNewMsg");
                        // Setting the package limits delivery to receivers inside this app.
                        intent.setPackage(application.getPackageName());
                        intent.putExtra("class_info_mqtt", msg);
                        application.sendBroadcast(intent);
                    }
                }
            });

        } catch (MqttException ex) {
            System.err.println("Exception whilst subscribing");
            ex.printStackTrace();
        }
    }

    /**
     * onConnectFailed is called only from the failure handler of an explicit connect, not after
     * automatic reconnect attempts.
     */
    public interface LiveListener {
        public void onConnected();

        public void onConnectFailed();

        public void log(String message);

    }


}
