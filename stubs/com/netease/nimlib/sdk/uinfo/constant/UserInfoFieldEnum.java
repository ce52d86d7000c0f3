// Stand-in for the IM SDK's editable user fields.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR, BIRTHDAY, MOBILE
}
