/* Stand-in for the Umeng social share SDK (not available here): keeps share content and platforms in memory and reports shares to the listener. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, UMediaObject> media = new EnumMap<>(SHARE_MEDIA.class);
    /** Shares made so far, for the host to read. */
    public final List<SHARE_MEDIA> shared = new ArrayList<>();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(UMediaObject m) {
        media.put(m.getTargetPlatform(), m);
    }

    public UMediaObject getShareMedia(SHARE_MEDIA platform) {
        return media.get(platform);
    }

    public void directShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
        if (listener != null) listener.onStart();
        shared.add(platform);
        if (listener != null) listener.onComplete(platform, 200, new SocializeEntity(media.get(platform)));
    }

    /** The share panel: the platforms that have content and are not removed. */
    public void openShare(final Activity activity, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = new ArrayList<>();
        for (SHARE_MEDIA p : media.keySet()) {
            if (!config.removed.contains(p)) platforms.add(p);
        }
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) names[i] = platforms.get(i).name();
        UMediaObject first = platforms.isEmpty() ? null : media.get(platforms.get(0));
        String title = first instanceof BaseShareContent ? ((BaseShareContent) first).getTitle() : null;
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(names, (d, which) -> directShare(activity, platforms.get(which), null))
                .show();
    }
}
