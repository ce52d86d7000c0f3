/* Stand-in for the Umeng social share SDK (not available here): keeps share content and platforms in memory and reports shares to the listener. */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    public final UMediaObject media;

    public SocializeEntity(UMediaObject media) {
        this.media = media;
    }
}
