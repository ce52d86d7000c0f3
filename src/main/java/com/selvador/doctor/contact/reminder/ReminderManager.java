/*
 * Process-wide singleton that passes unread-count changes to registered callbacks. Each update
 * builds a new ReminderItem and hands it to every callback.
 */
package com.selvador.doctor.contact.reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数变化的通知中心（新的患者，id 1）
 */
public class ReminderManager {
    public static final int ID_CONTACT = 1;

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }

    private static final ReminderManager instance = new ReminderManager();
    private final List<UnreadNumChangedCallback> callbacks = new ArrayList<>();

    public static ReminderManager getInstance() {
        return instance;
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        // Registering the same callback again is ignored, so it is never notified twice for one
        // update.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    /** 新的患者（好友申请）未读数变化 */
    public void updateContactUnreadNum(int unread) {
        ReminderItem item = new ReminderItem(ID_CONTACT);
        item.setUnread(unread);
        // Looping over a copy lets a callback register others while it is being notified;
        // callbacks added during the loop are not called this round.
        for (UnreadNumChangedCallback cb : new ArrayList<>(callbacks)) {
            cb.onUnreadNumChanged(item);
        }
    }
}
