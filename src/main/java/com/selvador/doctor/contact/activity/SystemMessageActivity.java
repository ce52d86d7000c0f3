/*
 * Lists NIM system messages as patient requests. Each row shows the sender's display name, the
 * message content and the outcome. Only rows still in init status show the agree button. Agreeing
 * accepts the friend request, marks the message as passed, pushes the new unread count to both
 * unread managers and reloads the list. The messages list is shared by the adapter and the load
 * callback, and each load replaces its contents.
 */
package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.systemmsg.SystemMessageService;
import com.netease.nimlib.sdk.systemmsg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.systemmsg.model.SystemMessage;
import com.selvador.doctor.R;
import com.selvador.doctor.common.helper.SystemMessageUnreadManager;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.reminder.ReminderManager;
import com.vallalor.common.bean.resp.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的患者：患者的好友申请，同意后成为我的患者
 */
@ContentView(R.layout.activity_simple_list)
public class SystemMessageActivity extends BaseActivity {
    @ViewInject(R.id.lv_main)
    private ListView lv_main;
    /**
     * Final and changed in place, so the adapter's view of it stays valid across reloads.
     */
    private final List<SystemMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMessageActivity.class));
    }

    @Override
    public void addAction() {
        setTitle("新的患者");
        addBackAction();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.adapter_system_message_item, parent, false);
                }
                final SystemMessage msg = messages.get(position);
                // Init means not yet handled. Any status other than init or passed is labelled as
                // refused.
                boolean pending = msg.getStatus() == SystemMessageStatus.init;
                ((TextView) view.findViewById(R.id.tv_name)).setText(NimUserInfoCache.getInstance().getUserDisplayName(msg.getFromAccount()));
                ((TextView) view.findViewById(R.id.tv_content)).setText(msg.getContent());
                ((TextView) view.findViewById(R.id.tv_status)).setText(pending ? ""
                        : msg.getStatus() == SystemMessageStatus.passed ? "已同意" : "已拒绝");
                View agree = view.findViewById(R.id.btn_agree);
                agree.setVisibility(pending ? View.VISIBLE : View.GONE);
                // Rows are recycled, so the click handler is set again on each bind and takes this
                // row's message.
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        accept(msg);
                    }
                });
                return view;
            }
        };
        lv_main.setAdapter(adapter);
        load();
    }

    private void load() {
        // Asks for the first 100 system messages. A code other than 200, or a null list, shows the
        // network error state.
        NIMClient.getService(SystemMessageService.class).querySystemMessages(0, 100).setCallback(new RequestCallbackWrapper<List<SystemMessage>>() {
            @Override
            public void onResult(int code, List<SystemMessage> result, Throwable exception) {
                if (code != 200 || result == null) {
                    showNetErrorProgressDialog(true, 0, 0);
                    return;
                }
                // Clearing first stops a reload from adding duplicates.
                messages.clear();
                messages.addAll(result);
                adapter.notifyDataSetChanged();
                // The adapter is refreshed even when the list is empty, so old rows go away before
                // the no-data state is shown.
                if (result.isEmpty()) {
                    showNoSysDataProgressDialog(true, 0, 0);
                }
            }
        });
    }

    private void accept(final SystemMessage msg) {
        // Passing true accepts the request. On failure the toast shows the returned code.
        NIMClient.getService(FriendService.class).ackAddFriendRequest(msg.getFromAccount(), true).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code != 200) {
                    showToastText("操作失败：" + code);
                    return;
                }
                // The message is marked passed so its row shows as agreed after the reload below.
                SystemMessageService service = NIMClient.getService(SystemMessageService.class);
                service.setSystemMessageStatus(msg.getMessageId(), SystemMessageStatus.passed);
                // Synchronous count query. The same number goes to the system-message counter and
                // to the contact reminder.
                int unread = service.querySystemMessageUnreadCountBlock();
                SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
                ReminderManager.getInstance().updateContactUnreadNum(unread);
                load();
            }
        });
    }

    @Override
    public void call(int id, Object... args) {
    }

    @Override
    protected boolean callBack(BaseResp resp) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
