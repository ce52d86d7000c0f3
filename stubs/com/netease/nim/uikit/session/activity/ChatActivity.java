// Stand-in for the IM UIKit's chat screen (P2P or team): the session's messages through the registered
// view holders, a text input, the customization's actions and title-bar buttons.
package com.netease.nim.uikit.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.netease.nim.uikit.common.adapter.TViewHolder;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends TActionBarActivity implements TAdapterDelegate {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CUSTOMIZATION = "customization";

    private String account;
    private SessionTypeEnum sessionType;
    private SessionCustomization customization;
    private final List<IMMessage> messages = new ArrayList<>();
    private TAdapter<IMMessage> adapter;
    private ListView listView;
    private EditText editText;

    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> list) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_chat_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        customization = (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        Team team = sessionType == SessionTypeEnum.Team ? NIMClient.getService(TeamService.class).queryTeamBlock(account) : null;
        String title = team != null ? team.getName() : NimUserInfoCache.getInstance().getUserDisplayName(account);
        setTitle(title);
        ((TextView) findView(R.id.nim_chat_title)).setText(title);
        findView(R.id.nim_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (customization != null) {
            addButtons();
            addActions();
        }
        listView = findView(R.id.nim_message_list);
        adapter = new TAdapter<>(this, messages, this);
        listView.setAdapter(adapter);
        editText = findView(R.id.nim_message_edit);
        findView(R.id.nim_message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
    }

    private void addButtons() {
        LinearLayout bar = findView(R.id.nim_chat_options);
        if (customization.buttons == null) {
            return;
        }
        for (final SessionCustomization.OptionsButton button : customization.buttons) {
            ImageView view = new ImageView(this);
            view.setImageResource(button.iconId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button.onClick(ChatActivity.this, v, account);
                }
            });
            bar.addView(view);
        }
    }

    private void addActions() {
        LinearLayout bar = findView(R.id.nim_chat_actions);
        if (customization.actions == null) {
            return;
        }
        for (final BaseAction action : customization.actions) {
            action.setContainer(this, account, sessionType);
            TextView view = new TextView(this);
            view.setText(action.getTitleId());
            view.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            view.setPadding(20, 10, 20, 10);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            bar.addView(view);
        }
    }

    private void sendText() {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(account, sessionType, text), false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code != 200) {
                            Toast.makeText(ChatActivity.this, getString(R.string.nim_send_failed) + code, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        editText.setText("");
        refresh();
    }

    public void refresh() {
        messages.clear();
        messages.addAll(NIMClient.getService(MsgService.class).queryMessageListBlock(account, sessionType));
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.equals(account, intent.getStringExtra(EXTRA_ACCOUNT))) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                action.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        return NimUIKit.getViewHolder(messages.get(position));
    }

    @Override
    public boolean enabled(int position) {
        return false;
    }
}
