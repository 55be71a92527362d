/*
 * Converts between JSON text and objects with one shared Gson instance.
 */
package com.prirevo.commonlibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与实体互转（Gson）
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T json2Entity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * A JSON array to a list of clazz.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // TypeToken builds List<clazz> at run time, so Gson creates clazz items rather than the
        // generic maps it would make for a plain List.class.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String entity2Json(Object entity) {
        return gson.toJson(entity);
    }
}
