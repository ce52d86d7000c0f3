// Stand-in for the IM SDK's system message (a friend request from fromAccount).
package com.netease.nimlib.sdk.systemmsg.model;

import com.netease.nimlib.sdk.systemmsg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.systemmsg.constant.SystemMessageType;

import java.io.Serializable;

public class SystemMessage implements Serializable {
    private final long messageId;
    private final String fromAccount;
    private final String targetId;
    private final SystemMessageType type;
    private final String content;
    private final long time = System.currentTimeMillis();
    private SystemMessageStatus status = SystemMessageStatus.init;
    private boolean unread = true;

    public SystemMessage(long messageId, String fromAccount, String targetId, SystemMessageType type, String content) {
        this.messageId = messageId;
        this.fromAccount = fromAccount;
        this.targetId = targetId;
        this.type = type;
        this.content = content;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getTargetId() {
        return targetId;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public SystemMessageStatus getStatus() {
        return status;
    }

    public void setStatus(SystemMessageStatus status) {
        this.status = status;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
