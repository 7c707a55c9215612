/*
 * An image-captcha popup that inflates a Captcha view, hands it the caller's listener together
 * with the type code given to the constructor, and sizes the window to the screen width less a
 * side margin. All setup runs in onCreate, so setCatListener must be called before the dialog is
 * first shown; a listener set later never reaches the Captcha view. AbsCaptchaListener is a no-op
 * base whose callbacks all return null, so callers can override only the events they need.
 */
package com.dranero.mcn.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.view.verify.image.Captcha;

/**
 * 图片验证码弹出框
 */
public class ImageVerifyDialog extends AlertDialog {

    public int type;

    public Captcha.CaptchaListener captchaListener;

    public Context context;

    public ImageVerifyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ImageVerifyDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    private void init() {
        View verifyView = LayoutInflater.from(context).inflate(R.layout.dialog_img_verify, null);
        Captcha imageVerify = (Captcha) verifyView.findViewById(R.id.cat_dialog_imgVerify);
        setContentView(verifyView);
        // Without a listener, the Captcha view gets no callbacks, and the type value is not passed
        // on either.
        if (captchaListener != null) {
            imageVerify.setCaptchaListener(captchaListener, type);
        }

        //设置window宽度
        int width = ScreenUtils.getScreenWidth(context);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 60 dp narrower than the screen, leaving that much total margin around the
        // captcha.
        params.width = width - ScreenUtils.dip2px(context, 60.0F);
        getWindow().setAttributes(params);

        // An empty BitmapDrawable replaces the default dialog background, so only the inflated
        // layout's own background is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        getWindow().setWindowAnimations(R.style.bottom_anim_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setCatListener(Captcha.CaptchaListener listener) {
        this.captchaListener = listener;
    }

    public static class AbsCaptchaListener implements Captcha.CaptchaListener {

        @Override
        public String onAccess(long time,int type) {
            return null;
        }

        @Override
        public String onFailed(int failCount, int type) {
            return null;
        }

        @Override
        public String onMaxFailed(int maxFailedCount) {
            return null;
        }
    }
}
