/*
 * Static helpers for chat-room message rows: one works out the sender's display name, the other
 * styles the name label and sets the role icon from the message's remote extension.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.chatroom.helper.ChatRoomHelper;
import com.dranero.mcn.yunxin.uikit.business.uinfo.UserInfoHelper;
import com.dranero.mcn.yunxin.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class ChatRoomViewHolderHelper {
    public static String getNameText(ChatRoomMessage message) {
        // A sender nick carried on the message extension takes precedence over any member lookup.
        if (message.getChatRoomMessageExtension() != null) {
            return message.getChatRoomMessageExtension().getSenderNick();
        }

        // Without an extension, the sender is looked up as a member of this room by session id and
        // account. If there is no member, the general user name for the account is used.
        ChatRoomMember chatRoomMember = NimUIKitImpl.getChatRoomProvider().getChatRoomMember(message.getSessionId(), message.getFromAccount());
        if (chatRoomMember == null) {
            return UserInfoHelper.getUserName(message.getFromAccount());
        } else {
            return chatRoomMember.getNick();
        }
    }

    public static void setStyleOfNameTextView(ChatRoomMessage message, TextView nameText, ImageView identifierIcon) {
        // The name colour is set on every call, before the role is checked.
        nameText.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.color_black_ff999999));

        // The role comes from the message's remote extension, not from a member lookup. ADMIN and
        // CREATOR each get their own icon.
        MemberType type = ChatRoomHelper.getMemberTypeByRemoteExt(message);
        if (type == MemberType.ADMIN) {
            identifierIcon.setImageResource(R.drawable.nim_admin_icon);
            identifierIcon.setVisibility(View.VISIBLE);
        } else if (type == MemberType.CREATOR) {
            identifierIcon.setImageResource(R.drawable.nim_master_icon);
            identifierIcon.setVisibility(View.VISIBLE);
        } else {
            // Every other role hides the icon with GONE, so it takes up no space beside the name.
            identifierIcon.setVisibility(View.GONE);
        }
    }
}
