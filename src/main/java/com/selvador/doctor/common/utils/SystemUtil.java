/*
 * Returns the app's display label, as resolved by the package manager.
 */
package com.selvador.doctor.common.utils;

import android.content.Context;

public class SystemUtil {

    /**
     * 应用名称
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
