/*
 * Holds one static Context that UrlAction uses to start the web screen.
 */
package com.selvador.doctor.session.action;

import android.content.Context;

public class UtilsAct {
    public static Context context;
}
