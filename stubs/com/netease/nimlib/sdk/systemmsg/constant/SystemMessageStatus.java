// Stand-in for the IM SDK's system message states.
package com.netease.nimlib.sdk.systemmsg.constant;

public enum SystemMessageStatus {
    init, passed, declined, ignored
}
