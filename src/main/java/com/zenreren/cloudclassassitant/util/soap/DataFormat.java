package com.zenreren.cloudclassassitant.util.soap;

import org.ksoap2.serialization.SoapObject;

/** Reads the answers of the base platform's SOAP services. */
public class DataFormat {

    private static final DataFormat INSTANCE = new DataFormat();

    public static DataFormat getInstance() {
        return INSTANCE;
    }

    /**
     * The web address of a sub-system from WS_G_GetSubSystemServerInfo's result, an array of
     * strings: the system id, the subject id, the web address and the web service address. Null
     * when the result has no web address.
     */
    public String getServerInfo(SoapObject result) {
        return result.getPropertyCount() > 2 ? result.getPropertyAsString(2) : null;
    }
}
