package parser;

import android.text.TextUtils;

import com.zenreren.cloudclassassitant.model.ClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the class info the teacher's PC sends, over TCP as "MT|MT_GeneralConnect|{json}" or as the
 * Operation of an MQTT answer, into a ClassInfo. The JSON carries the PC's fields (those of
 * ClassBasicInfoBean: pcIp, pcPort, classRoomName, screenProjectionPort, ftpPort …) or ClassInfo's
 * own names; the FTP host is the PC's address unless one is given. Null when the text holds no
 * JSON object.
 */
public final class ClassInfoParser {

    private ClassInfoParser() {
    }

    public static ClassInfo parse(String text) {
        if (text == null) {
            return null;
        }
        String messageType = null;
        String json = text.trim();
        int start = json.indexOf('{');
        if (start < 0) {
            return null;
        }
        if (start > 0) {
            String[] fields = json.substring(0, start).split("\\|");
            if (fields.length >= 2) {
                messageType = fields[1];
            }
            json = json.substring(start);
        }
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        ClassInfo info = new ClassInfo();
        info.setMessageType(messageType);
        info.setClassIP(string(o, "classIP", "pcIp"));
        info.setClassPort(number(o, 0, "classPort", "pcPort"));
        info.setScreenPort(number(o, info.getScreenPort(), "screenPort", "screenProjectionPort"));
        String room = string(o, "classrommName", "classRoomName");
        if (!TextUtils.isEmpty(room)) {
            info.setClassrommName(room);
        }
        info.setPcMac(string(o, "pcMac"));
        info.setClientMac(string(o, "clientMac", "mobilePadMac"));
        info.setPcheight(number(o, 0, "pcheight", "pcHeight"));
        info.setPcwidth(number(o, 0, "pcwidth", "pcWidth"));
        String ftpIp = string(o, "classFtpIP");
        info.setClassFtpIP(TextUtils.isEmpty(ftpIp) ? info.getClassIP() : ftpIp);
        info.setClassFtpPort(number(o, 0, "classFtpPort", "ftpPort"));
        info.setClassFtpUser(string(o, "classFtpUser", "ftpUserName"));
        info.setClassFtpPwd(string(o, "classFtpPwd", "ftpPassword"));
        info.setClassFtpPath(string(o, "classFtpPath", "ftpPath"));
        info.setProgramType(number(o, 0, "ProgramType"));
        info.setProgramVersion(string(o, "ProgramVersion", "pcVersion"));
        info.setPassword(string(o, "password"));
        info.setConnectType(number(o, 0, "connectType"));
        info.setFileName(string(o, "fileName"));
        return info;
    }

    /** The first of the keys that the object holds, as text; "" when none. */
    private static String string(JSONObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.isNull(key)) {
                return o.optString(key);
            }
        }
        return "";
    }

    /** The first of the keys that the object holds as a number, else the given default. */
    private static int number(JSONObject o, int otherwise, String... keys) {
        for (String key : keys) {
            if (o.has(key) && !o.isNull(key)) {
                return o.optInt(key, otherwise);
            }
        }
        return otherwise;
    }
}
