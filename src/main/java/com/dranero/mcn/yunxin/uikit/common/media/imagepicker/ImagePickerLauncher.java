/*
 * Starts an album image pick for the given activity and request code.
 */
package com.dranero.mcn.yunxin.uikit.common.media.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.ui.ImageTakeActivity;

/**
 * 打开相册选图, 结果在 onActivityResult 的 ImagePicker.EXTRA_RESULT_ITEMS 里
 */
public class ImagePickerLauncher {

    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option) {
        // Must happen before the activity starts, because ImageTakeActivity reads the option from
        // ImagePicker rather than from the Intent. A later selectImage call overwrites it.
        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(activity, ImageTakeActivity.class);
        intent.putExtra(ImageTakeActivity.EXTRA_FROM_ALBUM, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
