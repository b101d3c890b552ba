/*
 * Keeps one shared Gson instance for turning objects into JSON text and JSON text back into an
 * instance of a given class.
 */
package com.teldazo.util;

import com.google.gson.Gson;

/**
 * Gson 序列化工具
 */
public class GsonUtil {
    /**
     * A single instance serves every call, since Gson can be shared across threads.
     */
    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 空串或 null 得 null。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (StringUtil.isEmpty(json)) return null;
        return gson.fromJson(json, clazz);
    }
}
