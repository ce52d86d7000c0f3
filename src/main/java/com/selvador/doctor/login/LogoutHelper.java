/*
 * Logs the user out of the NIM AuthService, then clears DemoCache, resets the login sync status
 * observer and empties the shared data cache.
 */
package com.selvador.doctor.login;

import com.selvador.doctor.common.app.DemoCache;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class LogoutHelper {
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
        DataCacheManager.clearDataCache();
    }
}
