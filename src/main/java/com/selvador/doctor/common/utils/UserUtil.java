/*
 * Helpers for a separate "userinfo" SharedPreferences file. They save and read back a raw JSON
 * user record and a share token, and getSex turns a sex code into a display label.
 */
package com.selvador.doctor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.selvador.doctor.my.bean.UserInfo;

public class UserUtil {


    public static boolean isformreg = false;

    public static String getSex(String sex) {
        // "未知" is returned for null and for any code other than "F" or "M". The comparisons call
        // equals on the literals, so a null code is safe to pass.
        String message="未知";
        if ("F".equals(sex)) {
            message = "女";
        } else if ("M".equals(sex)) {
            message = "男";
        }
        return message;

    }

    /**
     * 保存用户信息 用json来存
     *
     * @param context
     * @param data
     */
    public static void saveInfo(Activity context, String data) {
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The string is stored as given. getUserInfo later parses it with fastjson, so it must be
        // JSON that matches UserInfo.
        editor.putString("user", data);
        editor.commit();
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return 未保存时返回null
     */
    public static UserInfo getUserInfo(Activity context) {
        UserInfo info = null;
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String userJson = sp.getString("user", "");
        // With the "" default, both a missing key and an empty stored string return null.
        if (userJson.length() > 0)
            info = JSONObject.parseObject(userJson, UserInfo.class);
        return info;
    }

    /**
     * 保存 token
     * @param context
     * @param sharetoken
     */
    public static void saveshareToken(Activity context, String sharetoken) {
        SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Passing a null token removes the key, and getShareToken then reports null.
        editor.putString("token", sharetoken);
        editor.commit();
    }

    /**
     * 获取token
     * @param context
     * @return 未保存时返回null
     */
    public static String getShareToken(Activity context) {
        String token = "";
        SharedPreferences sp = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        // An empty stored token is turned into null, so callers get a single value meaning "not
        // saved".
        if (token.length() <= 0) {
            token = null;
        }
        return token;
    }



}
