/*
 * Holds process-wide MQTT settings: a server URI read once from SPUtils preferences with a
 * built-in default, and a five-character random alphanumeric client id fixed for the life of the
 * process.
 */
package app.mqtt;

import com.blankj.utilcode.util.SPUtils;

public class MqttConfig {
    public static String serverUri = SPUtils.getInstance().getString("MQTT_SERVER_URI", "tcp://172.16.52.161:61613");
    public static String fallbackUri = SPUtils.getInstance().getString("MQTT_SERVER_URI", "tcp://172.16.52.161:61613");
    public static final String clientId = randomAlphanumeric(5);
    /**
     * generate a random alphanumeric character combination of a fixed length
     */
    public static final String randomAlphanumeric(int length) {
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int loop = 0; loop < length; loop++) {
            // Math.random() times 62, truncated, gives an index from 0 to 61; for example, 0.5
            // gives 31, the letter F.
            builder.append(chars[(int) (Math.random() * chars.length)]);
        }
        return builder.toString();
    }

}
