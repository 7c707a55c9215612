/*
 * Renders a team notification message as one line of text. bindContentView asks
 * getNotificationText for the string. For member-change attachments, that method turns the
 * operator and target accounts into display names through UserInfoHelper, then picks a sentence by
 * notification type. Messages whose attachment is not a NotificationAttachment, and types without
 * a case, show the message's own content. isMiddleItem always returns true for these rows.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.uinfo.UserInfoHelper;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;

/**
 * 群通知 (邀请、踢人、退群、解散、改资料), 居中一行
 */
public class MsgViewHolderNotification extends MsgViewHolderBase {

    /**
     * Filled by inflateContentView, so bindContentView must run after it.
     */
    protected TextView notificationTextView;

    public MsgViewHolderNotification(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    public void inflateContentView() {
        notificationTextView = findViewById(R.id.message_item_notification_label);
    }

    @Override
    public void bindContentView() {
        notificationTextView.setText(getNotificationText());
    }

    private String getNotificationText() {
        if (!(message.getAttachment() instanceof NotificationAttachment)) {
            return message.getContent();
        }
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        String operator = null;
        // Starts empty, so a KickMember change with null targets reads only "已被移出群聊".
        String targets = "";
        if (attachment instanceof MemberChangeAttachment) {
            MemberChangeAttachment change = (MemberChangeAttachment) attachment;
            operator = UserInfoHelper.getUserName(change.getOperator());
            if (change.getTargets() != null) {
                StringBuilder sb = new StringBuilder();
                // Names are joined with "、" and no separator at the ends. Example: targets A and
                // B, where only A has a nickname N, give "N、B". B's account is used as its name.
                for (String account : change.getTargets()) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(UserInfoHelper.getUserName(account));
                }
                targets = sb.toString();
            }
        }
        // Only InviteMember, KickMember and LeaveTeam use the names built above. DismissTeam and
        // UpdateTeam use fixed text.
        switch (attachment.getType()) {
            case InviteMember:
                return operator + "邀请" + targets + "加入了群聊";
            case KickMember:
                return targets + "已被移出群聊";
            case LeaveTeam:
                return operator + "退出了群聊";
            case DismissTeam:
                return "群聊已解散";
            case UpdateTeam:
                return "群资料已更新";
            default:
                return message.getContent();
        }
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }
}
