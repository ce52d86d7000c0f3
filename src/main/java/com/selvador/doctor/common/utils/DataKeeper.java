/*
 * Saves the login session held in Global to a SharedPreferences file and restores it from there.
 * recover copies the token and two user objects from preferences into Global, parsing the objects
 * from fastjson strings. save and the single-object save methods serialize Global's current
 * objects back, and clear wipes the session keys. The same file also holds a separate RYToken
 * string and boolean flags under keys that callers supply. Every write ends with commit(), which
 * writes synchronously on the calling thread.
 */
package com.selvador.doctor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.LogUtils;
import com.selvador.doctor.login.IndexUserInfoResp;
import com.selvador.doctor.login.bean.resp.UserLoginResp;

public class DataKeeper {

    private static final String PREFERENCES_NAME = "__DataKeeper";

    /**
     * Set to true at the end of recover(); nothing in this class sets it back to false.
     */
    public static boolean isRecoverSuccess = false;

    public static void recover(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // A missing key yields null, and Global's token is set to that null.
        Global.setTokenId(pref.getString("TOKEN_ID", null));
        String userinfoJson = pref.getString("userinfoResp", null);
        // Both null and an empty string count as absent. Global's user info is then reset to null,
        // not left as it was.
        if (!TextUtils.isEmpty(userinfoJson)) {
            Global.setUserinfo(JSON.parseObject(userinfoJson, UserLoginResp.class));
        } else {
            Global.setUserinfo(null);
        }
        String indexUserInfoResp = pref.getString("indexUserInfoResp", null);
        if(!TextUtils.isEmpty(indexUserInfoResp)){
            Global.setIndexUserInfo(JSON.parseObject(indexUserInfoResp,IndexUserInfoResp.class));
        }else{
            Global.setIndexUserInfo(null);
        }
        // Reached only if both JSON parses return without throwing, so a parse failure leaves the
        // flag unchanged.
        isRecoverSuccess = true;
        LogUtils.debug(context, "DataKeeper.recover()");
    }

    public static void save(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("TOKEN_ID", Global.getTokenId());

        // When Global holds no user info this key is left untouched. An older saved value
        // therefore survives, and the next recover() restores it.
        if (Global.getUserinfo(UserLoginResp.class) != null)
            editor.putString("userinfoResp", JSON.toJSONString(Global.getUserinfo(UserLoginResp.class)));
        if (Global.getIndexUserInfo(IndexUserInfoResp.class) != null)
            editor.putString("indexUserInfoResp", JSON.toJSONString(Global.getIndexUserInfo(IndexUserInfoResp.class)));
        editor.commit();
    }

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        // putString with a null value removes the key from SharedPreferences, so these calls
        // delete the entries instead of storing nulls.
        editor.putString("TOKEN_ID", null);
        editor.putString("USER_ID", null);
        editor.putString("USER_NAME", null);
        editor.putString("userinfoResp", null);
        editor.putString("indexUserInfoResp", null);
        editor.putString("RYToken", null);

        editor.commit();
    }

    public static IndexUserInfoResp getIndexUserInfoResp(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);

        // The parsed object goes to Global.setIndexUserInfo, and the method returns null on every
        // path. An absent or empty value leaves Global unchanged.
        String indexUserInfoResp = pref.getString("indexUserInfoResp", null);
        if(!TextUtils.isEmpty(indexUserInfoResp)){
            Global.setIndexUserInfo(JSON.parseObject(indexUserInfoResp,IndexUserInfoResp.class));
        }
        return  null;
    }

    public static void saveIndexUserInfoResp(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Unlike save(), a null object here removes the stored key.
        if (Global.getIndexUserInfo(IndexUserInfoResp.class)!= null){
            editor.putString("indexUserInfoResp", JSON.toJSONString(Global.getIndexUserInfo(IndexUserInfoResp.class)));
        }else{
            editor.putString("indexUserInfoResp", null);
        }
        editor.commit();

    }

    public static UserLoginResp getUserinfoResp(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Same pattern as getIndexUserInfoResp: the parsed object goes to Global.setUserinfo, the
        // method returns null, and missing data leaves Global as it was.
        String userinfoJson = pref.getString("userinfoResp", null);
        if (!TextUtils.isEmpty(userinfoJson)) {
            Global.setUserinfo(JSON.parseObject(userinfoJson, UserLoginResp.class));
        }
        return null;
    }

    public static void saveUserInfoResp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        // A null user info deletes the key, so a later recover() sets Global's user info to null.
        if (Global.getUserinfo(UserLoginResp.class)== null){
            editor.putString("userinfoResp", null);
        }else {
            editor.putString("userinfoResp", JSON.toJSONString(Global.getUserinfo(UserLoginResp.class)));
        }
        editor.commit();

    }

    // 读取保存的RYToken
    public static String getRYToken(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Returns null until setRYToken has stored a value, and again after clear() has removed
        // it.
        return pref.getString("RYToken", null);

    }

    public static void setRYToken(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("RYToken", token);

        editor.commit();

    }


    // 读取键对应的布尔值，默认false
    public static boolean getKeyBoolean(Context context,String key) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Flag keys share this file with the session entries, so a flag must not reuse one of
        // their key names.
        return pref.getBoolean(key, false);

    }

    // 保存键对应的布尔值
    public static void setKeyBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }
}
