// Stand-in for the IM SDK's system message types (friend requests).
package com.netease.nimlib.sdk.systemmsg.constant;

public enum SystemMessageType {
    AddFriend
}
