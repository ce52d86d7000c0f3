/*
 * Wraps NIM UIKit chat launching with two lazily built static SessionCustomization objects, one
 * for one-to-one chats and one for team chats. init registers the custom attachment parser and its
 * view holder and installs both customizations as UIKit defaults. The start methods pass the same
 * cached objects and first store the caller's Context in UtilsAct.context. Both customizations get
 * the same two input actions as separate instances; only the one-to-one customization adds a
 * settings button.
 */
package com.selvador.doctor.session;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.extension.ConsultDataAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.selvador.doctor.R;
import com.selvador.doctor.contact.activity.P2pSettingActivity;
import com.selvador.doctor.session.action.TipAction;
import com.selvador.doctor.session.action.UrlAction;
import com.selvador.doctor.session.action.UtilsAct;
import com.selvador.doctor.session.extension.ConsultAttachParser;

import java.util.ArrayList;

/**
 * 打开单聊/群聊；聊天界面带快捷回复与患教资料，单聊右上角进入聊天设置
 */
public class SessionHelper {
    /**
     * Built on first use and reused for every later chat; nothing here resets it.
     */
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;

    /** 启动时在 IM 初始化之后调用：患教资料卡片的解析与显示，单聊与群聊的定制交给 UIKit */
    public static void init() {
        // Registers the parser with the message service, then maps ConsultDataAttachment messages
        // to MsgViewHolderData for display.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new ConsultAttachParser());
        NimUIKit.registerMsgItemViewHolder(ConsultDataAttachment.class, MsgViewHolderData.class);
        // Installing the defaults here builds both customizations if they do not exist yet.
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization());
    }

    public static void startP2PSession(Context context, String account) {
        // Overwritten on every start, so it holds the Context of the most recent caller.
        UtilsAct.context = context;
        NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, getP2pCustomization());
    }

    public static void startTeamSession(Context context, String tid) {
        UtilsAct.context = context;
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization());
    }

    /**
     * Returns new instances on each call, so the two customizations share no action objects;
     * TipAction comes before UrlAction in the list.
     */
    private static ArrayList<BaseAction> actions() {
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new TipAction());
        actions.add(new UrlAction());
        return actions;
    }

    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
            p2pCustomization.actions = actions();
            // For a one-to-one chat the session id is the other account, which is passed to the
            // settings screen.
            SessionCustomization.OptionsButton setting = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    P2pSettingActivity.start(context, sessionId);
                }
            };
            setting.iconId = R.drawable.chat_icon_setting;
            // Only the one-to-one customization gets a buttons list; team chats leave it unset and
            // show no settings button.
            p2pCustomization.buttons = new ArrayList<>();
            p2pCustomization.buttons.add(setting);
        }
        return p2pCustomization;
    }

    private static SessionCustomization getTeamCustomization() {
        // Built lazily in the same way as the one-to-one customization, but with actions only.
        if (teamCustomization == null) {
            teamCustomization = new SessionCustomization();
            teamCustomization.actions = actions();
        }
        return teamCustomization;
    }
}
