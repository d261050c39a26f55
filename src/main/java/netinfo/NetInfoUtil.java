package netinfo;

import android.net.Uri;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the home screen needs to tell whether the phone is on the school's intranet: its Wi-Fi MAC
 * address (the pairing key's message names the pad by it) and the base addresses at which it asks
 * the school's intranet server for its local address.
 */
public final class NetInfoUtil {

    private NetInfoUtil() {
    }

    /** The MAC address of wlan0 as aa:bb:cc:dd:ee:ff; 02:00:00:00:00:00 when the system hides it. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = network.getName().equalsIgnoreCase("wlan0") ? network.getHardwareAddress() : null;
                if (mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception ignored) {
            // no interfaces to read
        }
        return "02:00:00:00:00:00";
    }

    /**
     * The base address of the intranet server at address (host[:port], or a whole URL), in the
     * scheme of the platform's webUrl; the platform's own address when the intranet has none.
     */
    public static String buildCheckUrl(String webUrl, String address) {
        if (TextUtils.isEmpty(address)) {
            return webUrl;
        }
        String scheme = webUrl == null ? null : Uri.parse(webUrl).getScheme();
        String url = address.contains("://") ? address : (scheme == null ? "http" : scheme) + "://" + address;
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * As buildCheckUrl; a message other than "success" names the folder of the intranet server
     * under which its API lies.
     */
    public static String buildCheckUrlWithMessage(String webUrl, String address, String message) {
        String url = buildCheckUrl(webUrl, address);
        if (TextUtils.isEmpty(message) || message.equalsIgnoreCase("success")) {
            return url;
        }
        String folder = message.replaceAll("^/+|/+$", "");
        return folder.isEmpty() ? url : url + folder + "/";
    }
}
