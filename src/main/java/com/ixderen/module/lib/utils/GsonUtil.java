package com.ixderen.module.lib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for parsing JSON text.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * Parses json into type (a class or a TypeToken's type); the caller casts the result.
     */
    public static Object getObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
