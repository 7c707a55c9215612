/*
 * Renders a plain text message. inflateContentView finds the body TextView in the text layout, and
 * bindContentView passes the context, that view and the message content to
 * MoonUtil.identifyFaceExpressionAndATags to fill it.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.session.emoji.MoonUtil;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 文本消息
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    public void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void bindContentView() {
        MoonUtil.identifyFaceExpressionAndATags(context, bodyTextView, message.getContent(), 0);
    }
}
