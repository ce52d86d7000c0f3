// Stand-in for the IM UIKit's entry point: init (screen metrics, sign-in sync tracking), friend
// count, opening a chat, registering message view holders per attachment class.
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static Context context;
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();

    /**
     * A fixed provider that counts FriendService friend accounts, where the UIKit uses the
     * ContactProvider the app supplies.
     */
    public static class ContactProvider {
        public int getMyFriendsCount() {
            return NIMClient.getService(FriendService.class).getFriendAccounts().size();
        }
    }

    private static final ContactProvider contactProvider = new ContactProvider();

    /**
     * Each call here also drops registered view holders and session customizations, which the
     * UIKit's init leaves in place.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ScreenUtil.init(context);
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus();
        holders.clear();
        p2pCustomization = teamCustomization = null;
    }

    public static Context getContext() {
        return context;
    }

    public static ContactProvider getContactProvider() {
        return contactProvider;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        holders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolder(IMMessage message) {
        // Only the exact attachment class is looked up here, and anything unmatched falls back to
        // the text holder. The UIKit also tries superclasses and has an unknown-type holder.
        Class<? extends MsgViewHolderBase> c = message.getAttachment() == null ? null : holders.get(message.getAttachment().getClass());
        return c != null ? c : MsgViewHolderText.class;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    public static void startChatting(Context context, String sessionId, SessionTypeEnum sessionType, SessionCustomization customization) {
        if (customization == null) {
            customization = sessionType == SessionTypeEnum.Team ? teamCustomization : p2pCustomization;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_ACCOUNT, sessionId);
        intent.putExtra(ChatActivity.EXTRA_TYPE, sessionType);
        intent.putExtra(ChatActivity.EXTRA_CUSTOMIZATION, customization);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startP2PSession(Context context, String account) {
        startChatting(context, account, SessionTypeEnum.P2P, null);
    }

    public static void startTeamSession(Context context, String teamId) {
        startChatting(context, teamId, SessionTypeEnum.Team, null);
    }
}
