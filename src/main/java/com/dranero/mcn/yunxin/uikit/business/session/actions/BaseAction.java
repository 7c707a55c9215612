/*
 * Describes one function button under the session input box: its icon, its title and its click
 * behaviour. The session screen gives each button its position index and the session Container
 * before it can be clicked. The index is packed into activity request codes, so a result can be
 * routed back to the button that asked for it.
 */
package com.dranero.mcn.yunxin.uikit.business.session.actions;

import android.content.Intent;

import com.dranero.mcn.yunxin.uikit.business.session.module.Container;

import java.io.Serializable;

/**
 * 会话输入框下方的功能按钮. 随 SessionCustomization 序列化, container 不参与序列化.
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;

    /**
     * Transient, so both are lost on deserialization; MessageFragment.initActions sets them again
     * before the button is shown.
     */
    private transient int index;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 把按钮序号编进请求码: 低 8 位是按钮自己的请求码, 其上是序号 + 1,
     * 会话界面在 onActivityResult 里据此把结果交回这个按钮
     */
    protected int makeRequestCode(int requestCode) {
        // Only values 0–255 are accepted; for example 0x100 throws.
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        // Example: index 2 and request code 5 give (3 << 8) + 5 = 773 (0x305); the +1 keeps 0 in
        // the upper byte free to mean "not from a button".
        return ((index + 1) << 8) + (requestCode & 0xff);
    }
}
