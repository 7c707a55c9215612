/*
 * Displays a video message as a thumbnail item, and opens WatchVideoActivity for that message when
 * it is clicked. Thumbnails are built from the source video file.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.session.activity.WatchVideoActivity;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dranero.mcn.yunxin.uikit.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_video;
    }

    @Override
    public void onItemClick() {
        WatchVideoActivity.start(context, message);
    }

    @Override
    public String thumbFromSourceFile(String path) {
        // The attachment is cast to VideoAttachment, because this holder is used for video
        // messages.
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPathForSave();
        // The thumbnail path is returned only when extraction succeeds; otherwise the result is
        // null.
        return BitmapDecoder.extractThumbnail(path, thumbPath) ? thumbPath : null;
    }
}
