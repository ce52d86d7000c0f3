/*
 * Shared helpers for chat tests. They sign in, open a one-to-one chat the way the message list
 * does, follow started activities and read screens back as plain text. texts flattens a view tree
 * into one string; rows and action build on it to compare list rows and to find action buttons by
 * their visible label.
 */
package com.selvador.doctor.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.activity.ChatActivity;
import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.message.MessageListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Doctor d2001 signed in (backend and IM), the chat glue set up as at start, chats opened as a user would. */
public final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /**
     * NimUIKit.init clears registered view holders and session customizations, so anything
     * SessionHelper.init sets on the UIKit must come after it.
     */
    public static void signIn() throws Exception {
        ProfileTestSupport.signIn();
        NimUIKit.init(RuntimeEnvironment.getApplication());
        SessionHelper.init();
    }

    /** The activity that {@code from} started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the next one. The same intent, extras included, builds the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static ChatActivity openChat(String account) {
        Activity host = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        SessionHelper.startP2PSession(host, account);
        return next(host, ChatActivity.class);
    }

    /** Texts of the row views a list shows, one string per row. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter gives an empty result. Each row is built fresh, with a null
        // convertView.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    public static String texts(View v) {
        // Hidden or gone views add nothing. A TextView, buttons included, adds its text plus a
        // space, and a group adds its children depth first. A row holding a visible TextView "Ann"
        // and a gone one "3" gives "Ann ".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The chat action labelled {@code label}. */
    public static View action(ChatActivity chat, String label) {
        ViewGroup bar = chat.findViewById(R.id.nim_chat_actions);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).trim().equals(label)) return bar.getChildAt(i);
        }
        throw new AssertionError("no action " + label + " in " + texts(bar));
    }
}
