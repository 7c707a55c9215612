/*
 * Returns a new instance with the built-in defaults on every call, so one caller changing its
 * option never affects another.
 */
package com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option;

/**
 * 默认选图参数, 每次取一份新的
 */
public class DefaultImagePickerOption extends ImagePickerOption {

    public static ImagePickerOption getInstance() {
        return new DefaultImagePickerOption();
    }
}
