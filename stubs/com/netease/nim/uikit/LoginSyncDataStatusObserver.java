// Stand-in for the IM UIKit's sign-in sync tracker: true once the data sync after sign-in completed.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();
    private final List<Observer<Void>> observers = new ArrayList<>();
    private LoginSyncStatus status = LoginSyncStatus.NO_BEGIN;

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    void registerLoginSyncDataStatus() {
        reset();
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus s) {
                status = s;
                if (s == LoginSyncStatus.SYNC_COMPLETED) {
                    for (Observer<Void> o : new ArrayList<>(observers)) {
                        o.onEvent(null);
                    }
                    observers.clear();
                }
            }
        }, true);
    }

    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (status == LoginSyncStatus.SYNC_COMPLETED) {
            return true;
        }
        observers.add(observer);
        return false;
    }

    public void reset() {
        status = LoginSyncStatus.NO_BEGIN;
        observers.clear();
    }
}
