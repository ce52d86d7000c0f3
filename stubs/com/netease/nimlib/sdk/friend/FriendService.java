// Stand-in for the IM SDK's friend service: friends, aliases, per-friend message notify, adding
// friends and answering friend requests, over the in-memory store.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendService {
    public List<String> getFriendAccounts() {
        return ImStore.account == null ? new ArrayList<String>() : new ArrayList<>(ImStore.box().friends);
    }

    public boolean isMyFriend(String account) {
        return ImStore.account != null && ImStore.box().friends.contains(account);
    }

    public Friend getFriendByAccount(String account) {
        return isMyFriend(account) ? new Friend(account, ImStore.box().alias.get(account)) : null;
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        if (ImStore.account == null) {
            return new MemoryFuture<>(408, null);
        }
        if (!ImStore.users.containsKey(data.getAccount())) {
            return new MemoryFuture<>(404, null);
        }
        // In this stub, VERIFY_REQUEST only answers 200: no request reaches the other account and
        // the request's message text is never read. In the SDK, a VERIFY_REQUEST sends the target
        // user a friend request to accept or decline.
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            ImStore.box().friends.add(data.getAccount());
        }
        return new MemoryFuture<>(200, null);
    }

    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        if (ImStore.account == null) {
            return new MemoryFuture<>(408, null);
        }
        ImStore.ackFriendRequest(account, agree);
        return new MemoryFuture<>(200, null);
    }

    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        if (!isMyFriend(account)) {
            return new MemoryFuture<>(ImStore.account == null ? 408 : 404, null);
        }
        if (fields.containsKey(FriendFieldEnum.ALIAS)) {
            ImStore.box().alias.put(account, String.valueOf(fields.get(FriendFieldEnum.ALIAS)));
        }
        return new MemoryFuture<>(200, null);
    }

    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (ImStore.account == null) {
            return new MemoryFuture<>(408, null);
        }
        if (notify) {
            ImStore.box().mute.remove(account);
        } else {
            ImStore.box().mute.add(account);
        }
        return new MemoryFuture<>(200, null);
    }

    public boolean isNeedMessageNotify(String account) {
        return ImStore.account == null || !ImStore.box().mute.contains(account);
    }
}
