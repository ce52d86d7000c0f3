/* Stand-in for the Umeng social share SDK (not available here): keeps share content and platforms in memory and reports shares to the listener. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
    final Set<SHARE_MEDIA> removed = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler != null && ssoHandler.requestCode == requestCode ? ssoHandler : null;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
        removed.clear();
        removed.addAll(Arrays.asList(platforms));
    }
}
