// Stand-in for the IM SDK's user profile service, over the in-memory store.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return account == null ? null : ImStore.users.get(account);
    }

    /**
     * Only the in-memory user table is read, so unknown accounts drop out of the list, unlike the
     * SDK, which fetches them from its server; signed out, the callback fails with 408.
     */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            if (ImStore.users.containsKey(a)) {
                list.add(ImStore.users.get(a));
            }
        }
        return new MemoryFuture<>(ImStore.account == null ? 408 : 200, list);
    }

    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        NimUserInfo me = getUserInfo(ImStore.account);
        if (me == null) {
            return new MemoryFuture<>(408, null);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            String v = e.getValue() == null ? null : e.getValue().toString();
            switch (e.getKey()) {
                case Name: me.setName(v); break;
                case AVATAR: me.setAvatar(v); break;
                case BIRTHDAY: me.setBirthday(v); break;
                case MOBILE: me.setMobile(v); break;
            }
        }
        return new MemoryFuture<>(200, null);
    }
}
