// Stand-in for the IM SDK's system message service (friend requests and their unread count).
package com.netease.nimlib.sdk.systemmsg;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.systemmsg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.systemmsg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageService {
    public InvocationFuture<List<SystemMessage>> querySystemMessages(int offset, int limit) {
        if (ImStore.account == null) {
            return new MemoryFuture<>(408, null);
        }
        List<SystemMessage> all = ImStore.box().sys;
        int from = Math.min(offset, all.size());
        return new MemoryFuture<List<SystemMessage>>(200, new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
    }

    public int querySystemMessageUnreadCountBlock() {
        return ImStore.sysUnread();
    }

    public void resetSystemMessageUnreadCount() {
        if (ImStore.account != null) {
            for (SystemMessage m : ImStore.box().sys) {
                m.setUnread(false);
            }
            ImStore.fire(ImStore.EV_SYS_UNREAD, 0);
        }
    }

    public void setSystemMessageStatus(long messageId, SystemMessageStatus status) {
        if (ImStore.account != null) {
            for (SystemMessage m : ImStore.box().sys) {
                if (m.getMessageId() == messageId) {
                    m.setStatus(status);
                }
            }
        }
    }
}
