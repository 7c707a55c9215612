/*
 * Base for chat-room message rows that replaces the avatar and name handling of MsgViewHolderBase
 * with chat-room data. The avatar comes from the sender's chat-room extension when present, and
 * the name line with its identity icon is drawn by ChatRoomViewHolderHelper.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/**
 * 聊天室消息条目: 昵称和头像取自消息里的聊天室扩展, 昵称旁显示管理员/房主标识
 */
public abstract class ChatRoomMsgViewHolderBase extends MsgViewHolderBase {

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void loadHeadImage(HeadImageView imageView) {
        // The cast requires every bound message to be a ChatRoomMessage, which the chat-room
        // fragment's list always holds.
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        if (chatRoomMessage.getChatRoomMessageExtension() != null) {
            imageView.loadAvatar(chatRoomMessage.getChatRoomMessageExtension().getSenderAvatar());
        } else {
            // Without the chat-room extension, the avatar lookup of the base class is used.
            super.loadHeadImage(imageView);
        }
    }

    @Override
    protected void setNameTextView() {
        ImageView identityIcon = findViewById(R.id.message_item_name_icon);
        // Own messages and middle items show neither name nor icon. Both views are hidden
        // explicitly because a recycled row may still carry visibility from an earlier bind.
        if (isMiddleItem() || !isReceivedMessage()) {
            nameTextView.setVisibility(View.GONE);
            identityIcon.setVisibility(View.GONE);
            return;
        }
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        nameTextView.setVisibility(View.VISIBLE);
        nameTextView.setText(ChatRoomViewHolderHelper.getNameText(chatRoomMessage));
        ChatRoomViewHolderHelper.setStyleOfNameTextView(chatRoomMessage, nameTextView, identityIcon);
    }
}
