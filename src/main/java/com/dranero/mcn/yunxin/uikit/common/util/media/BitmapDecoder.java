/*
 * Writes a JPEG thumbnail of a video from one frame read with MediaMetadataRetriever. It returns
 * false on any failure instead of throwing.
 */
package com.dranero.mcn.yunxin.uikit.common.util.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapDecoder {

    /**
     * 取视频第一帧存成 jpg 缩略图, 成功返回 true
     */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        // Null paths or a video file that does not exist fail before any retriever is created.
        if (videoPath == null || thumbPath == null || !new File(videoPath).exists()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released whether or not a frame was read; errors from release itself are
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (bitmap == null) {
            return false;
        }
        File file = new File(thumbPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The frame is recycled after writing, whether compression succeeded or not.
            bitmap.recycle();
        }
    }
}
