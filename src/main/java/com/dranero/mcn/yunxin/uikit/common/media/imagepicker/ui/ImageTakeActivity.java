/*
 * Asks the system for one image and turns the answer into a JPEG file in the app's cache.
 * EXTRA_FROM_ALBUM chooses between an album pick and a camera shot. onCreate launches the system
 * intent once. onActivityResult has saveResult decode the returned Uri or camera bitmap, crop it
 * if the option held in ImagePicker says so, and write the file. It then finishes with a
 * one-element GLImage list under ImagePicker.EXTRA_RESULT_ITEMS, or with RESULT_CANCELED on
 * cancellation or any failure.
 */
package com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ImagePicker;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.dranero.mcn.yunxin.uikit.common.media.model.GLImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照 (默认) 或从相册选一张图 (EXTRA_FROM_ALBUM), 按 ImagePicker 的参数裁成正方形,
 * 存到缓存目录后以 ImagePicker.EXTRA_RESULT_ITEMS 返回.
 */
public class ImageTakeActivity extends Activity {

    public static final String EXTRA_FROM_ALBUM = "extra_from_album";

    /**
     * Request code for the one system intent this activity starts; results carrying other codes
     * are ignored.
     */
    private static final int REQUEST_SYSTEM = 1;
    /** 裁剪后的边长上限 */
    private static final int CROP_MAX_SIZE = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its system request pending and still receives the
        // result in onActivityResult, so launching again would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_FROM_ALBUM, false)) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // With no app able to handle the intent, startActivityForResult would throw
        // ActivityNotFoundException, so the activity reports cancellation and closes instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_SYSTEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        // A non-OK result, null data, or a null from saveResult all leave path null and lead to
        // RESULT_CANCELED.
        String path = null;
        if (resultCode == RESULT_OK && data != null) {
            path = saveResult(data);
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<GLImage> images = new ArrayList<>();
            images.add(new GLImage(path));
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String saveResult(Intent data) {
        Bitmap bitmap = null;
        try {
            Uri uri = data.getData();
            // An album pick returns a content Uri, which is decoded here in full size.
            if (uri != null) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // 相机没给输出文件时只返回缩略图
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) {
                return null;
            }
            // A null option leaves the image uncropped.
            ImagePickerOption option = ImagePicker.getInstance().getOption();
            if (option != null && option.isCrop()) {
                bitmap = cropSquare(bitmap);
            }
            // Uses the external cache and falls back to internal cache when external storage is
            // unavailable. Files are named by the current time in milliseconds.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File file = new File(new File(dir, "picker"), "img_" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // Always written as JPEG at quality 90, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取中间的正方形, 边长不超过 CROP_MAX_SIZE
     */
    private static Bitmap cropSquare(Bitmap src) {
        // Example: 1200x1600 gives size 1200 and offsets (0, 200), then it is scaled to 800x800
        // because 1200 exceeds 800. A 600x400 image becomes its centre 400x400 at offset (100, 0)
        // with no scaling.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        if (size > CROP_MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_MAX_SIZE, CROP_MAX_SIZE, true);
        }
        return square;
    }
}
