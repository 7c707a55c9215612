/*
 * Shows a thumbnail for a chat room message whose attachment is a file. At bind time it uses the
 * attachment's stored thumbnail path if there is one. If not, and the original file exists on
 * disk, it asks the subclass to make a thumbnail from that file. The chosen path is then passed to
 * MsgViewHolderThumbBase.loadThumbnail.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

/**
 * 聊天室里带缩略图的消息: 有缩略图用缩略图, 没有就从原文件生成
 */
public abstract class ChatRoomMsgViewHolderThumbBase extends ChatRoomMsgViewHolderBase {

    protected ImageView thumbnail;

    public ChatRoomMsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Only called with a non-empty path to a file that exists; the returned path is what gets
     * loaded.
     */
    public abstract String thumbFromSourceFile(String path);

    @Override
    public void inflateContentView() {
        // The subclass content layout must contain this id, or thumbnail is null when binding.
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    public void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPath();
        // If there is no thumbnail path and no existing local file, thumbPath stays empty and is
        // passed on unchanged.
        if (TextUtils.isEmpty(thumbPath)) {
            String path = attachment.getPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                thumbPath = thumbFromSourceFile(path);
            }
        }
        MsgViewHolderThumbBase.loadThumbnail(thumbnail, thumbPath);
    }

    /**
     * Both sides return 0 instead of a drawable id, so the thumbnail has no bubble background.
     */
    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }
}
