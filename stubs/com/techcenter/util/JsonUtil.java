// Stands in for the platform's JsonUtil; hands on to Gson.
package com.techcenter.util;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String convert2Json(Object object) {
        return gson.toJson(object);
    }
}
