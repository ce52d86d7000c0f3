package com.netease.nim.uikit.session.viewholder.attach;

/**
 * 自定义消息附件类型
 */
public class CustomAttachmentType {

    /**
     * 模拟猜拳
     */
    public static final int Guess = 1;

    /**
     * 阅后即焚
     */
    public static final int SnapChat = 2;

    /**
     * 贴图表情
     */
    public static final int Sticker = 3;

    /**
     * 实时语音
     */
    public static final int RTS = 4;

    /**
     * 患教资料卡片
     */
    public static final int ConsultData = 5;
}
