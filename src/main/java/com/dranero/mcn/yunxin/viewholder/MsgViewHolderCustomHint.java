/*
 * Shows a custom hint message as a notification label holding the description from its
 * CustomHintAttachment. The base class inflates the layout named by getContentResId,
 * inflateContentView finds the label, and bindContentView fills it for each bound message.
 */
package com.dranero.mcn.yunxin.viewholder;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.extension.CustomHintAttachment;
import com.dranero.mcn.yunxin.uikit.business.session.emoji.MoonUtil;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderCustomHint extends MsgViewHolderBase{

    public TextView notificationTextView;

    public MsgViewHolderCustomHint(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private void handleTextNotification(String text) {
        MoonUtil.identifyFaceExpressionAndATags(context, notificationTextView, text, 0);
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindContentView() {
        // The cast requires the message's attachment to be a CustomHintAttachment; any other
        // attachment type throws ClassCastException here.
        CustomHintAttachment attachment = (CustomHintAttachment) message.getAttachment();
        // The description is set as plain text, so no emoji or link parsing is applied when
        // binding.
        notificationTextView.setText(attachment.getDesc());
    }

    @Override
    public void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    public boolean isMiddleItem() {
        // Returning true asks the base class to lay this row out as a middle item rather than a
        // sent or received bubble.
        return true;
    }

}
