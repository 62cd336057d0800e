package com.telrenor.mall.util;

import com.google.gson.Gson;

public class JsonHelper {

    private static final JsonHelper instance = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }
}
