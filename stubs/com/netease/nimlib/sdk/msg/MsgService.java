// Stand-in for the IM SDK's message service, over the in-memory store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    /**
     * resend is ignored in this stub; in the SDK, true marks a retry of a message that failed to
     * send.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return ImStore.send(message);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ImStore.account == null ? new MemoryFuture<List<RecentContact>>(408, null)
                : new MemoryFuture<>(200, queryRecentContactsBlock());
    }

    public List<RecentContact> queryRecentContactsBlock() {
        return ImStore.account == null ? new ArrayList<RecentContact>() : ImStore.recents();
    }

    public List<IMMessage> queryMessageListBlock(String sessionId, SessionTypeEnum sessionType) {
        return ImStore.account == null ? new ArrayList<IMMessage>() : new ArrayList<>(ImStore.messages(sessionId, sessionType));
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (RecentContact r : queryRecentContactsBlock()) {
            n += r.getUnreadCount();
        }
        return n;
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        ImStore.clearUnread(account, sessionType);
    }

    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        ImStore.chatting = account == null ? null : ImStore.key(account, sessionType);
        if (account != null) {
            ImStore.clearUnread(account, sessionType);
        }
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        ImStore.parser = parser;
    }
}
