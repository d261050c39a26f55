/*
 * Builds query strings, issues GET requests that return parsed JSON, and reports the device's
 * network type and IP address. doGet wraps requestJson, which applies the fixed 4000 ms timeout to
 * requestJsonWithTimeout; that method opens the connection, reads the body through readStream and
 * turns it into a JSONObject. getWifiOrLocalIpAddress uses getNetworkType to choose between the
 * Wi-Fi manager's address, formatted by formatIpv4, and a scan of network interfaces in
 * getLocalIpAddress. The only instance field is the final timeout.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** HTTP 请求与网络信息工具. */
public class HttpJsonClient {
  /**
   * InputStream转string.
   * @param inputStream InputStream类型参数
   * @return InputStream转string的结果
   */
   private String readStream(InputStream inputStream) {
    if (inputStream == null) {
      return null;
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] byteArray = new byte[1024];
    int len = 0;
    try {
      // Copies the body in 1024-byte chunks until read returns -1, so the whole body is buffered
      // before it is decoded as UTF-8; any read failure gives null rather than a partial string.
      while ((len = inputStream.read(byteArray)) != -1) {
        byteArrayOutputStream.write(byteArray, 0, len);
      }
      byteArrayOutputStream.flush();
      byteArrayOutputStream.close();
      inputStream.close();
      return new String(byteArrayOutputStream.toByteArray(),"utf-8");
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * 生成请求参数.
   *
   * @param method 请求方法名
   * @param paramsArray 请求参数数组
   * @return 生成的请求参数
   */
  public String buildQuery(String method, String[] paramsArray) {
    StringBuilder sb = new StringBuilder();
    // The method and params keys are always written, so a null or empty array gives
    // "?method=m&params=&datatype=json".
    sb.append("?method=").append(method).append("&params=");
    if (paramsArray != null && paramsArray.length > 0) {
      // 生成竖线分隔的参数串
      for (String param : paramsArray) {
        // Each value is percent-encoded before joining, so a "|" inside a value becomes %7C and
        // does not split it.
        sb.append(encodeParam(param));
        sb.append("|");
      }
      // Drops the trailing "|". For example, method "m" with params ["a","b"] gives
      // "?method=m&params=a|b&datatype=json".
      String paramString = sb.substring(0, sb.length() - 1);
      sb = new StringBuilder(paramString);
    }
    sb.append("&datatype=json");
    return sb.toString();
  }

  /**
   * 生成分隔参数串.
   *
   * @param paramsArray 参数数组
   * @return 生成后的参数串
   */
  public String joinParams(String[] paramsArray) {
    StringBuilder sb = new StringBuilder();
    // Unlike buildQuery, values are joined without encoding; a null array throws
    // NullPointerException, and an empty array gives "" because the length check skips the trim.
    for (String param : paramsArray) {
      sb.append(param);
      sb.append("|");
    }
    if (sb.toString().length() > 0) {
      String paramString = sb.substring(0, sb.length() - 1);
      sb = new StringBuilder(paramString);
    }
    return sb.toString();
  }

  /**
   * 解析接口返回的json字符串.
   *
   * @param json json字符串
   * @return 解析结果
   */
  public static JsonElement getResult(String json) {
    return JsonParser.parseString(json);
  }

  /**
   * GET请求，返回json字符串.
   *
   * @param url Url地址
   * @return 返回的json字符串，失败或超时为null
   */
  public static String doGet(String url) {
    try {
      // A timeout becomes null here, the same result as a non-200 status, an unreadable body or
      // any other failure, so callers cannot tell these cases apart.
      JSONObject json = new HttpJsonClient().requestJson(url);
      return json == null ? null : json.toString();
    } catch (SocketTimeoutException e) {
      return null;
    }
  }

  /**
   * Sended time out.
   */
  private final int timeoutMillis = 4000;

  /**
   * 处理参数编码.
   *
   * @param param 参数
   * @return 处理后的参数
   */
  private String encodeParam(String param) {
    return Uri.encode(param, "utf-8");
  }

  /**
   * 解析结果方法.
   *
   * @param ipAddress ip地址
   * @return 结果
   */
  private String formatIpv4(int ipAddress) {
    return (ipAddress & 0xFF)
        + "."
        + ((ipAddress >> 8) & 0xFF)
        + "."
        + ((ipAddress >> 16) & 0xFF)
        + '.'
        + ((ipAddress >> 24) & 0xFF);
  }
  /***
   * 判断运行设备ip地址
   * */
  public String getLocalIpAddress() {
    String IP = "";
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          // Returns the first address that is site-local (private range) and neither link-local
          // nor loopback; if none is found or enumeration throws, the empty string is returned.
          if (!inetAddress.isLinkLocalAddress() && !inetAddress.isLoopbackAddress()&& inetAddress.isSiteLocalAddress()) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (Exception ex) {
    }
    return IP;
  }
  public String getWifiOrLocalIpAddress(Context ctx) {
    int type = getNetworkType(ctx);
    String serverIp = "";
    // Only Wi-Fi (type 1) reads the Wi-Fi manager; mobile, Ethernet and no network all fall back
    // to scanning the interfaces.
    if( type ==  1 ){
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
      if(!wifiManager.isWifiEnabled()) {
        wifiManager.setWifiEnabled(true);
      }
      //手机连接的wifi信息
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      serverIp = formatIpv4(wifiInfo.getIpAddress());
    }
    else {
      serverIp = getLocalIpAddress();
    }
    return serverIp;
  }
  public int getNetworkType(Context context) {
    // Result codes: 0 for no network or one that is unavailable, 1 Wi-Fi, 2 mobile, 3 Ethernet;
    // any other connected type also stays 0.
    int netType = 0; // no network
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().
            getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isAvailable()) {
      int nType = networkInfo.getType();
      if (nType == ConnectivityManager.TYPE_MOBILE) {
        netType = 2; // mobile network（代表手机移动网络）
      }
      else if (nType == ConnectivityManager.TYPE_WIFI) {
        netType = 1; // wifi network（代表手机WIFI网络）
      }
      // 以太网网络（代表Android设备通过以太网连接网络）9
      else if (nType == ConnectivityManager.TYPE_ETHERNET) {
        netType = 3;
      }
    }
    return netType;
  }
  /**
   * Http request json areas.
   *
   * @param url Url地址
   * @return Result
   * @throws SocketTimeoutException Socket超时异常
   */
  public JSONObject requestJson(String url) throws SocketTimeoutException {
    return requestJsonWithTimeout(url, timeoutMillis);
  }

  /**
   * Http request json areas.
   *
   * @param url Url地址
   * @param timeout 过期时间
   * @return Result
   * @throws SocketTimeoutException Socket超时异常
   */
  public JSONObject requestJsonWithTimeout(String url, int timeout) throws SocketTimeoutException {
    HttpURLConnection conn = null;
    InputStream inputStream = null;
    JSONObject jsonObject;
    long start = System.currentTimeMillis();
    try {
      URL urlCon = new URL(url);
      conn = (HttpURLConnection) urlCon.openConnection();
      conn.setConnectTimeout(timeout);
      conn.setReadTimeout(timeout);
      conn.setDoInput(true);
      conn.setRequestMethod("GET");

      // Only status 200 reads a body; any other code leaves the try block and reaches the final
      // return null.
      if (conn.getResponseCode() == 200) {
        inputStream = conn.getInputStream();

        String body = readStream(inputStream);
        if(body!=null) {
          // An empty 200 body counts as success and becomes {"flag":"true"}, so callers still get
          // a non-null object.
          if(!"".equals(body)){
            jsonObject = new JSONObject(body);
          }else{
            jsonObject = new JSONObject();
            jsonObject.put("flag","true");
          }
          return jsonObject;
        }else{
          return null;
        }
      }
    } catch (Exception e) {
      // Only timeouts escape, rethrown as a new SocketTimeoutException without the original
      // message; malformed URLs, other I/O errors and JSON parse errors are swallowed and lead to
      // null.
      if (e instanceof SocketTimeoutException) {
        throw new SocketTimeoutException();
      }
    } finally {
      long end = System.currentTimeMillis();
      try {
        // Runs on every path, including the early returns; readStream already closes the stream
        // after a full read, so this close matters when reading failed partway.
        if (conn != null) {
          conn.disconnect();
        }

        if (inputStream != null) {
          inputStream.close();
        }
      } catch (Exception e) {
      }
    }
    return null;
  }

}
