// Part of the IM SDK stand-in (no SDK counterpart): the in-memory IM cloud. Users (the doctors and
// patients of the backend stand-in's seed, /server/seed.json, plus every account that signs in), and
// per account: friends, aliases, muted friends, messages, recent contacts with unread counts, friend
// requests; teams. The seeded doctor d2001 starts with its patients p1001 and p1002 as friends and in
// one patient group, one unread message from p1001 and a friend request from p1003; other accounts
// start with none.
package com.netease.nimlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.foreground.ForegroundWatcher;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.systemmsg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.systemmsg.constant.SystemMessageType;
import com.netease.nimlib.sdk.systemmsg.model.SystemMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImStore {
    public static final String EV_RECEIVE = "receive", EV_RECENT = "recent", EV_SYS = "sys", EV_SYS_UNREAD = "sysUnread", EV_SYNC = "sync";
    public static final String NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    public static Context context;
    public static String account;
    public static boolean notify;
    public static StatusBarNotificationConfig statusConfig;
    /** Registered for attachments that arrive as JSON; in memory every message keeps its object. */
    public static MsgAttachmentParser parser;
    public static String chatting;
    public static final Map<String, NimUserInfo> users = new LinkedHashMap<>();
    public static final List<Team> teams = new ArrayList<>();
    private static final Map<String, Box> boxes = new HashMap<>();
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    private static long ids;

    public static class Box {
        public final Set<String> friends = new LinkedHashSet<>();
        public final Map<String, String> alias = new HashMap<>();
        public final Set<String> mute = new HashSet<>();
        public final Map<String, List<IMMessage>> messages = new HashMap<>();
        public final Map<String, RecentContact> recents = new HashMap<>();
        public final List<SystemMessage> sys = new ArrayList<>();
    }

    public static synchronized void reset(Context ctx) {
        context = ctx;
        account = null;
        notify = true;
        statusConfig = null;
        parser = null;
        chatting = null;
        users.clear();
        teams.clear();
        boxes.clear();
        observers.clear();
        try (InputStream in = ImStore.class.getResourceAsStream("/server/seed.json")) {
            JSONObject seed = JSON.parseObject(new String(readAll(in), "UTF-8"));
            Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String base = meta != null && meta.getString("BASE_URL") != null ? meta.getString("BASE_URL") : "";
            for (Object o : seed.getJSONArray("doctors")) {
                JSONObject d = (JSONObject) o;
                JSONObject raw = d.containsKey("audit") ? d.getJSONObject("audit").getJSONObject("rawInfo") : null;
                addUser(d.getString("accid"), raw != null ? raw.getString("fullname") : d.getString("accid"), null, d.getString("phone"));
            }
            for (Object o : seed.getJSONArray("patients")) {
                JSONObject p = (JSONObject) o;
                addUser(p.getString("accid"), p.getString("fullname"), p.getString("birthDate"), p.getString("phone"))
                        .setAvatar(p.getString("displayImage") == null ? null : base + p.getString("displayImage"));
            }
        } catch (Exception e) {
            NimLog.error("ImStore", "no seed data", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static NimUserInfo addUser(String acc, String name, String birthday, String mobile) {
        NimUserInfo user = new NimUserInfo(acc, name, birthday, mobile);
        users.put(acc, user);
        return user;
    }

    public static long nextId() {
        return ++ids;
    }

    public static void login(LoginInfo info) {
        account = info.getAccount();
        if (!users.containsKey(account)) {
            addUser(account, account, null, null);
        }
        if (!boxes.containsKey(account)) {
            Box b = new Box();
            boxes.put(account, b);
            if (account.equals("d2001") && users.containsKey("p1003")) {
                b.friends.add("p1001");
                b.friends.add("p1002");
                teams.add(new Team(String.valueOf(nextId()), "白内障随访组", null, TeamTypeEnum.Normal, account, Arrays.asList("p1001", "p1002")));
                b.sys.add(new SystemMessage(nextId(), "p1003", account, SystemMessageType.AddFriend, users.get("p1003").getName() + "申请添加您为好友"));
                add(incoming("p1001", "医生您好，我最近眼睛干涩，看东西有点模糊，需要注意什么？"), true);
            }
        }
        fire(EV_SYNC, LoginSyncStatus.BEGIN_SYNC);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    fire(EV_SYNC, LoginSyncStatus.SYNC_COMPLETED);
                }
            }
        });
    }

    public static void logout() {
        account = null;
        chatting = null;
        fire(EV_SYNC, LoginSyncStatus.NO_BEGIN);
    }

    public static Box box() {
        return boxes.get(account);
    }

    public static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    public static List<IMMessage> messages(String sessionId, SessionTypeEnum type) {
        String k = key(sessionId, type);
        List<IMMessage> list = box().messages.get(k);
        if (list == null) {
            box().messages.put(k, list = new ArrayList<>());
        }
        return list;
    }

    public static List<RecentContact> recents() {
        List<RecentContact> list = new ArrayList<>(box().recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public static int sysUnread() {
        int n = 0;
        if (account != null) {
            for (SystemMessage m : box().sys) {
                n += m.isUnread() ? 1 : 0;
            }
        }
        return n;
    }

    public static InvocationFuture<Void> send(IMMessage msg) {
        if (account == null) {
            return new MemoryFuture<>(408, null);
        }
        add(msg, false);
        return new MemoryFuture<>(200, null);
    }

    private static IMMessage incoming(String from, String text) {
        return new IMMessage(from, SessionTypeEnum.P2P, from, MsgDirectionEnum.In, MsgTypeEnum.text, text, null);
    }

    /** A patient writes to the signed-in account (what the patient app would do). */
    public static IMMessage receive(String from, String text) {
        IMMessage msg = incoming(from, text);
        add(msg, true);
        fire(EV_RECEIVE, Collections.singletonList(msg));
        showNotification(msg);
        return msg;
    }

    /** A patient asks the signed-in account to become friends. */
    public static SystemMessage requestFriend(String from, String content) {
        SystemMessage m = new SystemMessage(nextId(), from, account, SystemMessageType.AddFriend, content);
        box().sys.add(0, m);
        fire(EV_SYS, m);
        fire(EV_SYS_UNREAD, sysUnread());
        return m;
    }

    private static void add(IMMessage msg, boolean incoming) {
        String k = key(msg.getSessionId(), msg.getSessionType());
        messages(msg.getSessionId(), msg.getSessionType()).add(msg);
        RecentContact r = box().recents.get(k);
        if (r == null) {
            box().recents.put(k, r = new RecentContact(msg.getSessionId(), msg.getSessionType()));
        }
        boolean counts = incoming && !k.equals(chatting) && (msg.getConfig() == null || msg.getConfig().enableUnreadCount);
        r.update(msg, r.getUnreadCount() + (counts ? 1 : 0));
        fire(EV_RECENT, Collections.singletonList(r));
    }

    public static void clearUnread(String sessionId, SessionTypeEnum type) {
        RecentContact r = account == null ? null : box().recents.get(key(sessionId, type));
        if (r != null && r.getUnreadCount() > 0) {
            r.update(messages(sessionId, type).get(messages(sessionId, type).size() - 1), 0);
            fire(EV_RECENT, Collections.singletonList(r));
        }
    }

    public static void ackFriendRequest(String from, boolean agree) {
        for (SystemMessage m : box().sys) {
            if (m.getType() == SystemMessageType.AddFriend && from.equals(m.getFromAccount()) && m.getStatus() == SystemMessageStatus.init) {
                m.setStatus(agree ? SystemMessageStatus.passed : SystemMessageStatus.declined);
                m.setUnread(false);
            }
        }
        if (agree) {
            box().friends.add(from);
        }
        fire(EV_SYS_UNREAD, sysUnread());
    }

    public static void observe(String event, Observer observer, boolean register) {
        List<Observer> list = observers.get(event);
        if (list == null) {
            observers.put(event, list = new ArrayList<>());
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public static void fire(String event, Object value) {
        List<Observer> list = observers.get(event);
        if (list != null) {
            for (Observer o : new ArrayList<>(list)) {
                o.onEvent(value);
            }
        }
    }

    private static void showNotification(IMMessage msg) {
        if (!notify || context == null || !ForegroundWatcher.isBackground() || box().mute.contains(msg.getSessionId())) {
            return;
        }
        StatusBarNotificationConfig c = statusConfig != null ? statusConfig : new StatusBarNotificationConfig();
        Intent intent = c.notificationEntrance != null ? new Intent(context, c.notificationEntrance)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        ArrayList<IMMessage> list = new ArrayList<>();
        list.add(msg);
        intent.putExtra(NOTIFY_CONTENT, list).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("nim", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "nim");
        } else {
            b = new Notification.Builder(context);
        }
        NimUserInfo from = users.get(msg.getFromAccount());
        b.setSmallIcon(c.notificationSmallIconId != 0 ? c.notificationSmallIconId : context.getApplicationInfo().icon)
                .setContentTitle(from != null ? from.getName() : msg.getFromAccount())
                .setContentText(msg.getContent()).setAutoCancel(true)
                .setDefaults((c.ring ? Notification.DEFAULT_SOUND : 0) | (c.vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
        nm.notify(msg.getSessionId().hashCode(), b.build());
    }
}
