/* Stand-in for the Umeng social share SDK (not available here): keeps share content and platforms in memory and reports shares to the listener. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, RENREN, DOUBAN, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS
}
