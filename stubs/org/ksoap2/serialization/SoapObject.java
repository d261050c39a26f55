// Stand-in for ksoap2-android's SoapObject (org.ksoap2.serialization), a SOAP client library
// that is not served: an element of a SOAP answer with its named properties in order (a text
// value or another SoapObject), as util.soap.SoapUtil builds it and util.soap.DataFormat reads
// it. The app posts its SOAP envelope itself (util.soap.SoapUtil).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyAsString(int index) {
        return String.valueOf(values.get(index));
    }

    /** As ksoap2 prints it: name{property=value; …}. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            s.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return s.append('}').toString();
    }
}
