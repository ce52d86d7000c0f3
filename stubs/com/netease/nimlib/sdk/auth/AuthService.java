// Stand-in for the IM SDK's sign-in service: a non-empty account and token sign in (302 otherwise).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new MemoryFuture<>(302, null);
        }
        ImStore.login(info);
        return new MemoryFuture<>(200, info);
    }

    public void logout() {
        ImStore.logout();
    }
}
