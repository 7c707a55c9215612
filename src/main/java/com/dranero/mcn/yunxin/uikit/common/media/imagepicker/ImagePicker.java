/*
 * Process-wide holder of the options for the current image pick. ImagePickerLauncher stores the
 * caller's option here and ImageTakeActivity reads it back, because the option is not carried in
 * the Intent.
 */
package com.dranero.mcn.yunxin.uikit.common.media.imagepicker;

import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option.ImagePickerOption;

/**
 * 保存当前一次选图的参数, 选图界面从这里读
 */
public class ImagePicker {

    /**
     * 选图结果放在返回 Intent 的这个 key 下 (ArrayList&lt;GLImage&gt;)
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    /**
     * Starts as a fresh default option. setOption stores whatever it gets, including null, which
     * ImageTakeActivity treats as no cropping.
     */
    private ImagePickerOption option = DefaultImagePickerOption.getInstance();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setOption(ImagePickerOption option) {
        this.option = option;
    }

    public ImagePickerOption getOption() {
        return option;
    }
}
