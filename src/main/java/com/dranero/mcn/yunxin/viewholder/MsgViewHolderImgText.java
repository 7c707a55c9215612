/*
 * Shows a shared news article as a card with the sharer's nickname and the article title. Both
 * tapping the ll_to_chat area and tapping the whole item open NewsDetailActivity. Both paths pass
 * the same attachment fields, and they differ only in the second-to-last argument: ll_to_chat
 * passes 1 and the item click passes 0.
 */
package com.dranero.mcn.yunxin.viewholder;

import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.yunxin.extension.ImgTextArticleAttachment;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderImgText extends MsgViewHolderBase{

    public TextView tv_user_nick;
    public TextView tv_article_title;
    public View ll_to_chat;

    public MsgViewHolderImgText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // Declared final so the click listener below can capture it. The listener is reassigned on
        // every bind, so a recycled holder always opens the article it currently shows.
        final ImgTextArticleAttachment attachment = (ImgTextArticleAttachment) message.getAttachment();
        tv_user_nick.setText(attachment.getShareUserNick());
        tv_article_title.setText(attachment.getTitle());
        ll_to_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument after getRoomId is 1 here, while onItemClick passes 0 in the same
                // position; the final argument is 0 in both.
                context.startActivity(NewsDetailActivity.createIntent(context, attachment.getNewsId(),attachment.getTitle(),attachment.getDesc(),attachment.getColumnId(),attachment.getColumnName(),attachment.getClickUrl(),attachment.getShareImage(),attachment.getDataSource(),attachment.getIsExpand(),
                        attachment.getNewsUrl(),attachment.getShareUrl(),attachment.getDataSourceId(),attachment.getRoomId(),1,0));
            }
        });

    }

    @Override
    public int getContentResId() {
        return R.layout.item_img_text_attachment;
    }

    @Override
    public void inflateContentView() {

        // These ids must exist in item_img_text_attachment; findViewById is called once per
        // holder, and bindContentView relies on all three being found.
        tv_user_nick = findViewById(R.id.tv_user_nick);
        tv_article_title = findViewById(R.id.tv_article_title);
        ll_to_chat = findViewById(R.id.ll_to_chat);
    }

    @Override
    public void onItemClick() {
        // The attachment is read again from the bound message at click time, so the intent uses
        // that message's current data.
        ImgTextArticleAttachment attachment = (ImgTextArticleAttachment) message.getAttachment();
        context.startActivity(NewsDetailActivity.createIntent(context, attachment.getNewsId(),attachment.getTitle(),attachment.getDesc(),attachment.getColumnId(),attachment.getColumnName(),attachment.getClickUrl(),attachment.getShareImage(),attachment.getDataSource(),attachment.getIsExpand(),
                attachment.getNewsUrl(),attachment.getShareUrl(),attachment.getDataSourceId(),attachment.getRoomId(),0,0));
    }

    @Override
    public int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return R.color.transparent;
    }
}
