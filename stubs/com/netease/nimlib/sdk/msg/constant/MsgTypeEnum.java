// Stand-in for the IM SDK's message types (the app sends text and custom messages).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, custom
}
