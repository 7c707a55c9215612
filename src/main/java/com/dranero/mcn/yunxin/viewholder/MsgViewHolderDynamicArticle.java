/*
 * Binds a dynamic-article message to the item_red_flag_notify_attachment layout with transparent
 * backgrounds on both sides. inflateContentView looks up tv_content, and a click reads the
 * message's DynamicArticleAttachment.
 */
package com.dranero.mcn.yunxin.viewholder;

import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.extension.DynamicArticleAttachment;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderDynamicArticle extends MsgViewHolderBase{

    public TextView tv_content;

    public MsgViewHolderDynamicArticle(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void bindContentView() {
    }

    @Override
    public void onItemClick() {
        // The cast requires the attachment to be a DynamicArticleAttachment; any other type throws
        // ClassCastException when the row is tapped.
        DynamicArticleAttachment attachment = (DynamicArticleAttachment) message.getAttachment();
    }

    @Override
    public int getContentResId() {
        return R.layout.item_red_flag_notify_attachment;
    }

    @Override
    public int leftBackground() {
        // Transparent left and right backgrounds leave only the layout's own styling visible,
        // whichever side the message appears on.
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return  R.color.transparent;

    }



}
