/*
 * Builds a Gson that reads and writes every field under its lower-cased name and registers the
 * IntegerDefault0, DoubleDefault0 and LongDefault0 adapters for numbers.
 */
package com.zenreren.cloudclassassitant.common;

import com.allen.library.gson.DoubleDefault0Adapter;
import com.allen.library.gson.IntegerDefault0Adapter;
import com.allen.library.gson.LongDefault0Adapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonAdapterV2 {
    public static Gson buildGson() {
        return new GsonBuilder()
                .setFieldNamingStrategy(new CustomFieldNamingStrategy())
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                .registerTypeAdapter(long.class, new LongDefault0Adapter())
                .create();
    }

}
