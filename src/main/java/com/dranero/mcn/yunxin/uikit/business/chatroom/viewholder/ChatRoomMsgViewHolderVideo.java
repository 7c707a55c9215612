/*
 * A chat-room message row for video messages: tapping it opens WatchVideoActivity for the message,
 * and its thumbnail is extracted from the source video into the attachment's save path.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.session.activity.WatchVideoActivity;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dranero.mcn.yunxin.uikit.common.util.media.BitmapDecoder;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

public class ChatRoomMsgViewHolderVideo extends ChatRoomMsgViewHolderThumbBase {

    public ChatRoomMsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onItemClick() {
        // This opens the player directly, without calling the base click handling.
        WatchVideoActivity.start(context, message);
    }

    @Override
    public String thumbFromSourceFile(String sourcePath) {
        // The attachment is cast to VideoAttachment. The thumbnail is written to its save path,
        // and null is returned if extraction fails.
        VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
        String thumbPath = videoAttachment.getThumbPathForSave();

        return BitmapDecoder.extractThumbnail(sourcePath, thumbPath) ? thumbPath : null;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_video;
    }
}
