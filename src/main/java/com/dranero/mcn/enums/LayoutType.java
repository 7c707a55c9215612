/*
 * Maps integer layout codes 0 to 4 onto layout constants, each keeping its code in a public value
 * field.
 */
package com.dranero.mcn.enums;

public enum LayoutType {
    //无图
    NO_IMAGE(0),
    //大图
    BIG_IMAGE(1),
    //三张小图一小行
    THREE_IMAGE(2),
    //右侧一张小图
    RIGHT_ONE_IMAGE(3),
    //视频
    VIDEO(4);

    public int value;

    LayoutType(int value) {
        this.value = value;
    }

    public static LayoutType getValue(int type) {
        if (type == NO_IMAGE.value) {
            return NO_IMAGE;
        } else if (type == BIG_IMAGE.value) {
            return BIG_IMAGE;
        } else if (type == THREE_IMAGE.value) {
            return THREE_IMAGE;
        } else if (type == RIGHT_ONE_IMAGE.value) {
            return RIGHT_ONE_IMAGE;
        } else if (type == VIDEO.value) {
            return VIDEO;
        } else {
            // An unknown code, such as 7 or -1, gives RIGHT_ONE_IMAGE rather than null.
            return RIGHT_ONE_IMAGE;
        }
    }
}
