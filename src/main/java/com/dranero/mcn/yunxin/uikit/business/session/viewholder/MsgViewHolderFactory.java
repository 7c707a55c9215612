/*
 * Picks the view holder class for each chat message. Text and notification messages are matched by
 * message type before any attachment is checked. Every other message goes through
 * findByAttachment, using a static table that the static block seeds and that register (also
 * reached through NimUIKitImpl) extends at run time.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

/**
 * 消息 -> 消息条目. 附件消息按附件类 (含父类) 查注册表, 查不到用 MsgViewHolderUnknown.
 */
public class MsgViewHolderFactory {

    /**
     * Shared static table keyed by exact attachment class; registering the same class again
     * replaces the earlier holder.
     */
    private static final HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    static {
        register(VideoAttachment.class, MsgViewHolderVideo.class);
    }

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.notification) {
            return MsgViewHolderNotification.class;
        }
        return findByAttachment(viewHolders, message.getAttachment(), MsgViewHolderUnknown.class);
    }

    /**
     * 按附件类及其父类在注册表里找, 都没有返回 fallback
     */
    public static Class<? extends MsgViewHolderBase> findByAttachment(HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> table,
                                                                     MsgAttachment attachment, Class<? extends MsgViewHolderBase> fallback) {
        if (attachment != null) {
            Class<?> clazz = attachment.getClass();
            // Only the superclass chain is walked, so a key that is an interface type is never
            // matched. Example: an unregistered subclass of VideoAttachment misses on its own
            // class, then hits VideoAttachment and gets MsgViewHolderVideo. Reaching Object's null
            // superclass ends the walk.
            while (clazz != null) {
                Class<? extends MsgViewHolderBase> holder = table.get(clazz);
                if (holder != null) {
                    return holder;
                }
                clazz = clazz.getSuperclass();
            }
        }
        return fallback;
    }
}
