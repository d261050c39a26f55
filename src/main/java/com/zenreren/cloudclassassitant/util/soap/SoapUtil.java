package com.zenreren.cloudclassassitant.util.soap;

import android.util.Xml;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/** Calls a SOAP 1.1 web service over HTTP. */
public class SoapUtil {

    private static final int TIMEOUT_MS = 10000;

    private SoapUtil() {
    }

    /**
     * Posts the call of methodName in namespace with params to url and gives back the result
     * element of the answer (methodName + "Result"), its child elements as properties. Throws
     * when the service can't be reached or answers no result.
     */
    public static SoapObject getWebServiceResult(String namespace, String methodName, String url, AbSoapParams params) {
        StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
                .append('<').append(methodName).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (Map.Entry<String, String> e : params.entries().entrySet()) {
            envelope.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        envelope.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + namespace + methodName + "\"");
            try {
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("SOAP " + methodName + ": HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    return result(in, methodName + "Result");
                }
            } finally {
                connection.disconnect();
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("SOAP " + methodName + ": " + e.getMessage(), e);
        }
    }

    private static SoapObject result(InputStream in, String resultName) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "utf-8");
        Deque<SoapObject> open = new ArrayDeque<>();
        SoapObject result = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (result == null && resultName.equals(parser.getName())) {
                    result = new SoapObject(parser.getNamespace(), parser.getName());
                    open.push(result);
                } else if (!open.isEmpty()) {
                    open.push(new SoapObject(parser.getNamespace(), parser.getName()));
                }
                text.setLength(0);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && !open.isEmpty()) {
                SoapObject done = open.pop();
                if (open.isEmpty()) {
                    break;
                }
                // an element with children is an object, one with text only a value
                open.peek().addProperty(done.getName(), done.getPropertyCount() > 0 ? done : text.toString());
                text.setLength(0);
            }
        }
        if (result == null) {
            throw new IllegalStateException("no " + resultName + " in the answer");
        }
        return result;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
