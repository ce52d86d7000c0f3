/*
 * Eagerly created single instance holding one unread count. The count starts at 0, and callers set
 * and read it through getInstance.
 */
package com.selvador.doctor.common.helper;

/**
 * 系统消息(好友申请)未读数
 */
public class SystemMessageUnreadManager {
    private static final SystemMessageUnreadManager instance = new SystemMessageUnreadManager();

    private int sysMsgUnreadCount = 0;

    public static SystemMessageUnreadManager getInstance() {
        return instance;
    }

    public int getSysMsgUnreadCount() {
        return sysMsgUnreadCount;
    }

    public synchronized void setSysMsgUnreadCount(int unreadCount) {
        this.sysMsgUnreadCount = unreadCount;
    }
}
