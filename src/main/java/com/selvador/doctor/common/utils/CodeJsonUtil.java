/*
 * Loads assets/codes.json once into a static object and answers lookups against it. A lookup scans
 * the array under a type key (role, title, degree, depart or skill) for the first item whose
 * from-field equals the value, and returns that item's to-field. The public methods fix the type
 * and direction. The two skill methods convert between a list of codes and a comma-joined string
 * of names.
 */
package com.selvador.doctor.common.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * assets/codes.json 中代码与名称的互查
 */
public class CodeJsonUtil {
    private static JSONObject codes;

    /**
     * synchronized so that concurrent first calls parse the asset only once.
     */
    private static synchronized JSONObject getCodes(Context context) {
        if (codes == null) {
            try {
                codes = new JSONObject(FileUtil.getFromAssets(context.getApplicationContext(), "codes.json"));
            } catch (Exception e) {
                e.printStackTrace();
                // If the asset is missing or invalid, an empty object is returned and nothing is
                // cached. Every later call therefore tries to load again.
                return new JSONObject();
            }
        }
        return codes;
    }

    /**
     * 在type数组中按from字段查找value，返回to字段
     */
    private static String find(Context context, String type, String from, String to, String value) {
        if (value == null) {
            return null;
        }
        JSONArray array = getCodes(context).optJSONArray(type);
        // A linear scan where the first match wins. A missing type array, or no match, gives null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (value.equals(item.optString(from))) {
                return item.optString(to);
            }
        }
        return null;
    }

    public static String getRoleName(Context context, String code) {
        return find(context, "role", "code", "name", code);
    }

    public static String getTitleName(Context context, String code) {
        return find(context, "title", "code", "name", code);
    }

    public static String getDegree(Context context, String code) {
        return find(context, "degree", "code", "name", code);
    }

    public static String getDegreeCode(Context context, String name) {
        return find(context, "degree", "name", "code", name);
    }

    public static String getDepart(Context context, String code) {
        return find(context, "depart", "code", "name", code);
    }

    public static String getDepartCode(Context context, String name) {
        return find(context, "depart", "name", "code", name);
    }

    /**
     * 擅长领域代码转名称，以"，"连接
     */
    public static String getSkills(Context context, List<String> codes) {
        if (codes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            String name = find(context, "skill", "code", "name", code);
            if (sb.length() > 0) {
                sb.append("，");
            }
            // Unknown codes are kept as they are. Example: codes A and X, with only A listed, give
            // A's name, then "，", then X.
            sb.append(name == null ? code : name);
        }
        return sb.toString();
    }

    /**
     * 以"，"或","分隔的擅长领域名称转代码
     */
    public static List<String> getSkills(Context context, String names) {
        List<String> list = new ArrayList<>();
        if (names == null) {
            return list;
        }
        // Splits on full-width or ASCII commas and trims each part. Names that are not found are
        // dropped, so "a, b" with only b listed yields just b's code. Null input gives an empty
        // list.
        for (String name : names.split("[，,]")) {
            String code = find(context, "skill", "name", "code", name.trim());
            if (code != null) {
                list.add(code);
            }
        }
        return list;
    }
}
