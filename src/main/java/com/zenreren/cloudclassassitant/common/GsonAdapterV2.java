package com.zenreren.cloudclassassitant.common;

import com.allen.library.gson.DoubleDefault0Adapter;
import com.allen.library.gson.IntegerDefault0Adapter;
import com.allen.library.gson.LongDefault0Adapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonAdapterV2 {
    public static Gson buildGson() {
        // The adapters are registered for both boxed and primitive types, because Gson treats int
        // and Integer as separate types.
        return new GsonBuilder()
                .setFieldNamingStrategy(new CustomFieldNamingStrategy())
                .d(Integer.class, new IntegerDefault0Adapter())
                .d(int.class, new IntegerDefault0Adapter())
                .d(Double.class, new DoubleDefault0Adapter())
                .d(double.class, new DoubleDefault0Adapter())
                .d(Long.class, new LongDefault0Adapter())
                .d(long.class, new LongDefault0Adapter())
                .create();
    }

}
