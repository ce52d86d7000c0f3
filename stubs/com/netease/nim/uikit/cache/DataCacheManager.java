// Stand-in for the IM UIKit's cache builder: the caches read the in-memory SDK directly, so building
// them only fetches the friends' profiles once.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;

public class DataCacheManager {
    public static void buildDataCacheAsync() {
        NIMClient.getService(UserService.class).fetchUserInfo(NIMClient.getService(FriendService.class).getFriendAccounts());
    }

    public static void clearDataCache() {
    }
}
