// Stand-in for the IM SDK's sign-in events: the data sync that follows a sign-in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthServiceObserver {
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        ImStore.observe(ImStore.EV_SYNC, observer, register);
    }
}
