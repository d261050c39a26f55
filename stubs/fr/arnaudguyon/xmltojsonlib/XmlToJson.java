// Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib.XmlToJson), an XML-to-JSON converter that
// is not served. Only the members the app calls: Builder(String xml), build(), toJson() and toString().
// It reads the XML with Android's pull parser: each element becomes an object with its attributes
// and its text under "content"; an element whose name repeats among its siblings becomes an array;
// the root element is the one key of the result.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XmlToJson {
    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    /** The JSON text, "{}" when the XML could not be read. */
    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            JSONObject root = new JSONObject();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(new StringReader(xml));
                while (parser.next() != XmlPullParser.START_TAG) {
                    if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                        return new XmlToJson(root);
                    }
                }
                root.put(parser.getName(), element(parser));
            } catch (Exception e) {
                root = new JSONObject();
            }
            return new XmlToJson(root);
        }

        /** The element the parser stands on, up to its end tag. */
        private static JSONObject element(XmlPullParser parser) throws Exception {
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    add(object, parser.getName(), element(parser));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                }
            }
            String content = text.toString().trim();
            if (!content.isEmpty()) {
                object.put("content", content);
            }
            return object;
        }

        private static void add(JSONObject parent, String name, JSONObject child) throws JSONException {
            Object present = parent.opt(name);
            if (present == null) {
                parent.put(name, child);
            } else if (present instanceof JSONArray) {
                ((JSONArray) present).put(child);
            } else {
                parent.put(name, new JSONArray().put(present).put(child));
            }
        }
    }
}
