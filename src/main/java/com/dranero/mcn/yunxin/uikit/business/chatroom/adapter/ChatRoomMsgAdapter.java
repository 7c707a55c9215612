/*
 * RecyclerView adapter for chat-room messages. It picks each row's binder class from
 * ChatRoomMsgViewHolderFactory and exposes the Container it was built with, so rows can reach the
 * room and the fragment that owns them.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.adapter;

import android.support.v7.widget.RecyclerView;

import com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderFactory;
import com.dranero.mcn.yunxin.uikit.business.session.module.Container;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天室消息列表的适配器
 */
public class ChatRoomMsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    private final Container container;

    public ChatRoomMsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    @Override
    protected Class<? extends ItemBinder> getBinderClass(IMMessage item) {
        // The binder depends on message type and attachment class, so one list mixes text, video
        // and fallback rows.
        return ChatRoomMsgViewHolderFactory.getViewHolderByType(item);
    }

    public Container getContainer() {
        return container;
    }
}
