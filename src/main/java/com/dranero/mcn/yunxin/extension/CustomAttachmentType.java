/*
 * Integer codes written to the "type" key of the custom message envelope. They choose the
 * attachment class on parse and are set by each subclass constructor.
 */
package com.dranero.mcn.yunxin.extension;

/**
 * Only some of these codes have a case in CustomAttachParser. The rest, for example Guess (1) or
 * DynamicArticle (11), are parsed into CustomUnknownAttachment.
 */
public interface CustomAttachmentType {
    /**
     * 猜拳消息
     */
    int Guess = 1;

    /**
     * 阅后即焚
     */
    int SnapChat = 2;

    /**
     * 贴图消息
     */
    int Sticker = 3;

    /**
     * 白板消息
     */
    int RTS = 4;

    /**
     * 红包消息
     */
    int RedPacket = 5;

    /**
     * 打开红包消息
     */
    int OpenedRedPacket = 6;

    /**
     * 红包消息(金币)
     */
    int GoldCoinRedPacket = 7;

    /**
     * 打开红包消息(金币)
     */
    int GoldCoinOpenedRedPacket = 8;


    /**
     * 图文文章
     */
    int ImgTextArticle = 9;

    /**
     * 视频文章
     */
    int VideoArticle = 10;

    /**
     * 动态文章
     */
    int DynamicArticle = 11;

    /**
     * 聊天室红包
     */
    int ChatRoomRedPacket = 12;

    /**
     * 打开聊天室红包
     */
    int ChatRoomOpenRedPacket = 13;

    /**
     * 自定义提示消息
     */
    int CustomHint = 14;
    /**
     * 未知的
     */
    int CustomUnknown = 10000;
}
