/*
 * Makes Gson use each field's name in lower case as its JSON key, so field userName maps to key
 * username.
 */
package com.zenreren.cloudclassassitant.common;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public class CustomFieldNamingStrategy implements FieldNamingStrategy {
    @Override
    public String translateName(Field f) {
        return f.getName().toLowerCase();
    }
}
