/*
 * Serializable set of image-pick settings whose setters each return the same instance for
 * chaining. The defaults are the image type, multi-select on, a limit of 9, camera shown, and
 * cropping off.
 */
package com.dranero.mcn.yunxin.uikit.common.media.imagepicker.option;

import java.io.Serializable;

/**
 * 选图参数
 */
public class ImagePickerOption implements Serializable {

    public enum PickType {
        Image
    }

    private PickType pickType = PickType.Image;
    private boolean multiMode = true;
    private int selectMax = 9;
    private boolean showCamera = true;
    /**
     * Crop is the only field here with a getter; ImageTakeActivity reads it to decide whether to
     * cut the image to a square.
     */
    private boolean crop = false;

    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }

    public ImagePickerOption setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }
}
