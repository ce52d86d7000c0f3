/*
 * Static wrapper over the private SharedPreferences file "Demo", opened through DemoCache's
 * context. For that reason every method needs DemoCache.setContext to have run first. Strings
 * return null for a missing key. Serializable objects are Java-serialised, Base64-encoded and
 * stored as strings. Writes use commit, so each save blocks until the value is written.
 */
package com.selvador.doctor.common.config.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selvador.doctor.common.app.DemoCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 登录账号、令牌等本地保存项
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_INPUTNUM = "inputnum";
    private static final String KEY_IS_FIRST = "isfirst4app";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void saveUserInputnum(String num) {
        saveString(KEY_USER_INPUTNUM, num);
    }

    public static String getUserInputnum() {
        return getString(KEY_USER_INPUTNUM);
    }

    public static void saveIsfirst4APP(boolean isFirst) {
        // Stored as a real boolean rather than through saveString, unlike the other entries.
        getSharedPreferences().edit().putBoolean(KEY_IS_FIRST, isFirst).commit();
    }

    public static boolean getIsfirst4APP() {
        // Defaults to true, so a fresh install reads as a first launch until
        // saveIsfirst4APP(false) is called.
        return getSharedPreferences().getBoolean(KEY_IS_FIRST, true);
    }

    public static void saveObject(String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // Base64 turns the serialised bytes into text, because this store keeps strings and
            // not byte arrays.
            saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // If serialisation fails, nothing is written and any earlier value under the key
            // stays.
            e.printStackTrace();
        }
    }

    public static Object getObject(String key) {
        String s = getString(key);
        if (s == null) return null;
        try {
            // Any failure to decode or deserialise returns null, the same as a missing key. This
            // includes a stored class that no longer matches.
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).commit();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
