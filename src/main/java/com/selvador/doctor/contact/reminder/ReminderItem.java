/*
 * Pairs a fixed reminder id with an unread count that can change; the count is 0 until it is set.
 */
package com.selvador.doctor.contact.reminder;

/**
 * 一个提醒位置（id 同 MainTab.reminderId）及其未读数
 */
public class ReminderItem {
    private final int id;
    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
