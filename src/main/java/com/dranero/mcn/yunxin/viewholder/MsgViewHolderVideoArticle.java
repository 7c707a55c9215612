/*
 * Shows a chat message that carries a VideoArticleAttachment as a card with a cover image rounded
 * on its top corners and a title. Tapping the card or the list item opens VideoNewsDetailActivity.
 * inflateContentView looks up the card's views and bindContentView fills them, so inflation has to
 * come first.
 */
package com.dranero.mcn.yunxin.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.extension.VideoArticleAttachment;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 视频资讯消息
 */
public class MsgViewHolderVideoArticle extends MsgViewHolderBase {

    public ImageView iv_video_thumbnail;
    public View ll_to_chat, rl_mark;
    public TextView tv_title;
    /**
     * Uses bg_default both while the cover is loading and when the load fails. One instance is
     * kept per holder and passed to GlideLoadUtils on each bind.
     */
    public RequestOptions error = new RequestOptions()
            .placeholder(R.mipmap.bg_default)
            .error(R.mipmap.bg_default);
    public MsgViewHolderVideoArticle(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // The cast throws ClassCastException for any other attachment type, so only video-article
        // messages may be routed to this holder.
        final VideoArticleAttachment attachment = (VideoArticleAttachment) message.getAttachment();
        // A radius of 6 with CornerType.TOP rounds only the top two corners, leaving the bottom
        // edge square where the title sits.
        GlideLoadUtils.getInstance().glideLoadImgCorners2(context, attachment.getCover(), iv_video_thumbnail, error, 6, RoundedCornersTransformation.CornerType.TOP);
        tv_title.setText(attachment.getTitle());
        ll_to_chat.setTag(attachment);
        // The listener is set again on every bind, so a recycled holder always opens the
        // attachment of the message it is bound to now.
        ll_to_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when getIsSelfPlatform returns 0; for any other
                // value the tap does nothing.
                if (attachment.getIsSelfPlatform() == 0) {
                    // Same call as onItemClick except that 1 is passed after the data-source id,
                    // where onItemClick passes 0.
                    context.startActivity(
                            VideoNewsDetailActivity.createIntent(context, attachment.getId(), attachment.getRoomId(), attachment.getPgcId(), attachment.getNewsTypeId(),
                                    attachment.getNewsTypeName(), attachment.getCover(), attachment.getVideo(), attachment.getNickName(), attachment.getSource(), attachment.getTitle(),
                                    attachment.getShareUrl(), attachment.getCrawlerUrl(), attachment.getDateSourceId(), 1, attachment.getmNewsId(), 0)
                    );
                }
            }
        });
    }

    @Override
    public int getContentResId() {
        return R.layout.item_video_article_attachment;
    }

    @Override
    public void inflateContentView() {
        rl_mark = findViewById(R.id.rl_mark);
        iv_video_thumbnail = (ImageView) findViewById(R.id.iv_video_thumbnail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_to_chat = findViewById(R.id.ll_to_chat);
    }

    @Override
    public void onItemClick() {
        final VideoArticleAttachment attachment = (VideoArticleAttachment) message.getAttachment();
        if (attachment.getIsSelfPlatform() == 0) {
            context.startActivity(VideoNewsDetailActivity.createIntent(context, attachment.getId(), attachment.getRoomId(), attachment.getPgcId(), attachment.getNewsTypeId(),
                    attachment.getNewsTypeName(), attachment.getCover(), attachment.getVideo(), attachment.getNickName(), attachment.getSource(), attachment.getTitle(),
                    attachment.getShareUrl(), attachment.getCrawlerUrl(), attachment.getDateSourceId(), 0, attachment.getmNewsId(), 0)
            );
        }
    }

    /**
     * Both sides return transparent, so sent and received cards get no tinted background behind
     * them.
     */
    @Override
    public int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return R.color.transparent;
    }
}
