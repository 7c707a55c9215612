/*
 * Turns the JSON text of a custom message into a typed attachment and builds that text when a
 * message is sent. The envelope holds an integer "type" and an optional "data" object. parse reads
 * the type, creates the matching CustomAttachment subclass, and hands it "data" through fromJson.
 * packData builds the same envelope and is called from CustomAttachment.toJson, so both directions
 * share one format.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String data) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(data);
            //不同的消息类型解析，不同的消息内容
            int type = object.getInteger(KEY_TYPE);
            JSONObject data1 = object.getJSONObject(KEY_DATA);
            // Codes without a case here fall to default. For example, type 11 (DynamicArticle) or
            // type 5 (RedPacket) becomes a CustomUnknownAttachment whose desc is read from the
            // "desc" key of data.
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.GoldCoinRedPacket:
                    attachment = new GoldCoinRedPacketAttachment();
                    break;
                case CustomAttachmentType.ImgTextArticle:
                    attachment = new ImgTextArticleAttachment();
                    break;
                case CustomAttachmentType.VideoArticle:
                    attachment = new VideoArticleAttachment();
                    break;
                case CustomAttachmentType.ChatRoomOpenRedPacket:
                    attachment = new ChatRoomOpenRpAttachment();
                    break;
                case CustomAttachmentType.ChatRoomRedPacket:
                    attachment = new ChatRoomRedPacketAttachment();
                    break;
                case CustomAttachmentType.CustomHint:
                    attachment = new CustomHintAttachment();
                    break;
                default:
                    attachment = new CustomUnknownAttachment();
                    break;
            }
            // If the envelope had no "data", data1 is null and fromJson leaves the new attachment
            // with its default fields.
            attachment.fromJson(data1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * For example, type 14 with {"desc":"hi"} gives {"type":14,"data":{"desc":"hi"}}. A null data
     * object leaves out the "data" key, which parse then reads as a null data1.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
