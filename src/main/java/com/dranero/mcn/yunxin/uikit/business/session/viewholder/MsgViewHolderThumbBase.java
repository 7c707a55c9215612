/*
 * Base for message rows that show a file attachment as a thumbnail. bindContentView prefers the
 * attachment's stored thumbnail path. When that path is empty and the source file exists locally,
 * it asks the subclass's thumbFromSourceFile for one. loadThumbnail then shows the result with
 * Glide, or a placeholder image when there is none.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dranero.mcn.yunxin.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

/**
 * 带缩略图的消息 (图片/视频): 有缩略图用缩略图, 没有就从原文件生成
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * 从原文件生成缩略图, 返回缩略图路径, 失败返回 null
     */
    public abstract String thumbFromSourceFile(String path);

    @Override
    public void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    public void bindContentView() {
        // Requires the attachment to be a FileAttachment; any other attachment makes this cast
        // throw.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPath();
        if (TextUtils.isEmpty(thumbPath)) {
            String path = attachment.getPath();
            // A missing source file, or a null from thumbFromSourceFile, leaves thumbPath empty,
            // and loadThumbnail then shows the placeholder.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                thumbPath = thumbFromSourceFile(path);
            }
        }
        loadThumbnail(thumbnail, thumbPath);
    }

    public static void loadThumbnail(ImageView thumbnail, String thumbPath) {
        // Caps both sides at two fifths of the shorter screen side, since ScreenUtil's width is
        // the smaller dimension. For a width of 1080 that is 2160 / 5 = 432 pixels.
        int max = ScreenUtil.getDisplayWidth() * 2 / 5;
        thumbnail.setMaxWidth(max);
        thumbnail.setMaxHeight(max);
        if (TextUtils.isEmpty(thumbPath)) {
            // Clearing the view's pending Glide request first stops an earlier load on a reused
            // view from overwriting the placeholder.
            Glide.with(thumbnail.getContext().getApplicationContext()).clear(thumbnail);
            thumbnail.setImageResource(R.drawable.image_choose_normal);
        } else {
            Glide.with(thumbnail.getContext().getApplicationContext()).load(new File(thumbPath)).into(thumbnail);
        }
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }
}
