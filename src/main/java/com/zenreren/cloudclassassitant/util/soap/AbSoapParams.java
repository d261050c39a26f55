package com.zenreren.cloudclassassitant.util.soap;

import java.util.LinkedHashMap;
import java.util.Map;

/** The named arguments of a SOAP call, in the order they were put. */
public class AbSoapParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String name, String value) {
        params.put(name, value);
    }

    Map<String, String> entries() {
        return params;
    }
}
