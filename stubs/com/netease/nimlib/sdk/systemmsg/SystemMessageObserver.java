// Stand-in for the IM SDK's system message events: new friend requests and unread-count changes.
package com.netease.nimlib.sdk.systemmsg;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.systemmsg.model.SystemMessage;

public class SystemMessageObserver {
    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        ImStore.observe(ImStore.EV_SYS, observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        ImStore.observe(ImStore.EV_SYS_UNREAD, observer, register);
    }
}
