package com.selvador.doctor.common.utils;

import com.alibaba.fastjson.JSON;

/**
 * Parses server JSON into response beans. Unknown properties are skipped; malformed text throws,
 * which the caller reports as a parser error.
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
