/*
 * Same red-packet claim payload as its parent, but tagged with the chat-room attachment type so it
 * can be told apart. obtain mirrors the parent factory and fills every field through the inherited
 * fill.
 */
package com.dranero.mcn.yunxin.extension;

/**
 * 聊天室里的拆红包提示, 内容同 RedPacketOpenedAttachment, 类型为 ChatRoomOpenRedPacket
 */
public class ChatRoomOpenRpAttachment extends RedPacketOpenedAttachment {

    public ChatRoomOpenRpAttachment() {
        super(CustomAttachmentType.ChatRoomOpenRedPacket);
    }

    public static ChatRoomOpenRpAttachment obtain(String sendAccount, String openAccount, String packetId, boolean isGetDone,
                                                  String tId, String teamCreatorId, int redbagType) {
        ChatRoomOpenRpAttachment attachment = new ChatRoomOpenRpAttachment();
        attachment.fill(sendAccount, openAccount, packetId, isGetDone, tId, teamCreatorId, redbagType);
        return attachment;
    }
}
