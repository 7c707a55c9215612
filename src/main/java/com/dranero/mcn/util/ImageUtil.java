/*
 * Reads local images at reduced size and writes a Bitmap out as a size-limited JPEG. getBitmap
 * picks a power-of-two sample size from bounds it decodes first. compressAndGenImage lowers the
 * JPEG quality in steps of 10 until the output fits or the quality reaches 10, then writes the
 * file and can recycle the source.
 */
package com.dranero.mcn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取与压缩
 */
public class ImageUtil {

    /**
     * 读本地图片，边长超过 1280 时按2的倍数缩小采样；失败返回 null
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int max = Math.max(options.outWidth, options.outHeight);
        // Example: a longest side of 4000 gives 4000/1 and 4000/2 over 1280, then 4000/4 = 1000,
        // so sampleSize is 4. An unreadable file leaves non-positive bounds, so the loop is
        // skipped and the second decode returns null.
        while (max / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按JPEG质量逐步压缩到不超过 maxSizeKB 后写入 outPath
     *
     * @param deleteSrc 写完后回收原图
     * @return 写好的文件
     */
    public static File compressAndGenImage(Bitmap image, String outPath, int maxSizeKB, boolean deleteSrc) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);
        // Sizes use whole-KB division, so 102,399 bytes counts as 99 KB. Quality stops at 10 even
        // if the output is still too large, so the file can exceed maxSizeKB.
        while (os.toByteArray().length / 1024 > maxSizeKB && options > 10) {
            os.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        File file = new File(outPath);
        // Any existing file at outPath is overwritten; the finally block closes the stream even if
        // the write fails.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        // The source is recycled only after the bytes are written; callers must not draw it after
        // passing deleteSrc true.
        if (deleteSrc && !image.isRecycled()) {
            image.recycle();
        }
        return file;
    }
}
