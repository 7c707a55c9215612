/*
 * An exit confirmation dialog that also shows a native express ad. The exit button records a close
 * event and exits the whole application, while the cancel button only dismisses the dialog. The
 * constructor sets the window to the display width, sizes an ad frame and a default image to the
 * same 16:9 box, wires the buttons, and then starts an ad load whose listener renders the first ad
 * returned. A rendered ad is added to the ad container and the default image is hidden. If no ad
 * loads or rendering fails, the layout is left unchanged. The class is marked deprecated.
 */
package com.dranero.mcn.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.yunxin.uikit.common.util.sys.ScreenUtil;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;
import com.dranero.util.UnitConvertUtils;

import java.util.List;

/**
 * 主界面退出提示的弹窗
 */
@Deprecated
public class MainExitDialog extends Dialog {

    public Activity mContext;

    public int rewardType;
    public String goldNum;

    public MainExitDialog(final Activity context, String adPosId) {
        super(context, R.style.CustomDialog);
        mContext = context;
        setContentView(R.layout.dialog_main_exit);
        setCanceledOnTouchOutside(true);
        int comingWidth = ScreenUtil.getDisplayWidth();
        if (getWindow() != null) {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = comingWidth;
            getWindow().setAttributes(lp);
        }

        /**
         * 广告逻辑区
         */
        final LinearLayout ll_dialog_exitTip_adContainer = (LinearLayout) findViewById(R.id.ll_dialog_exitTip_adContainer);
        final FrameLayout fl_dialog_exitTip_adContainer = (FrameLayout) findViewById(R.id.fl_dialog_exitTip_adContainer);

        //动态修改容器宽高
        LinearLayout.LayoutParams container = (LinearLayout.LayoutParams) fl_dialog_exitTip_adContainer.getLayoutParams();
        // The ad box is the display width less 26 dp and 40 dp of margins. If those come to 198 px
        // on a 1080 px display, the width is 882 px.
        int containerWidth = comingWidth - UnitConvertUtils.dip2px(context, 26.0F) -
                UnitConvertUtils.dip2px(context, 40.0F);
        container.width = containerWidth;
        // Integer division keeps a 16:9 ratio rounded down: 882 * 9 / 16 = 496.
        int containerHeight = containerWidth * 9 / 16;
        container.height = containerHeight;
        fl_dialog_exitTip_adContainer.setLayoutParams(container);


        // The default image gets the same box, so it fills the space the ad frame reserves.
        final ImageView iv_dialog_exitTip_default = (ImageView) findViewById(R.id.iv_dialog_exitTip_default);
        LinearLayout.LayoutParams defaultImgParam = (LinearLayout.LayoutParams) iv_dialog_exitTip_default.getLayoutParams();
        defaultImgParam.width = containerWidth;
        defaultImgParam.height = containerHeight;
        iv_dialog_exitTip_default.setLayoutParams(defaultImgParam);

        TextView exitView = (TextView) findViewById(R.id.tv_dialog_exitTip_exit);
        TextView cancelView = (TextView) findViewById(R.id.tv_dialog_exitTip_cancel);

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit does not dismiss the dialog first; it records the close event and leaves
                // shutdown to the application.
                BuryingPointConstantUtils.close_app(mContext);
                McnApplication.getApplication().exitApp();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //加载广告
        SdkNativeExpressAd adView = new SdkNativeExpressAd(mContext, adPosId, null, AdLayoutType.ONE_IMAGE);
        adView.setExpressAdListener(new EAdNativeExpressListener() {
            @Override
            public void onNoAD(EAdError eAdError) {

            }

            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first ad is rendered and any others in the list are ignored. A null or
                // empty list changes nothing.
                list.get(0).render();
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                // Render results that arrive after the activity has started finishing, or while
                // the dialog is not showing, are dropped. This includes results that land before
                // show() is called, so no view is ever added to a closed window.
                if (mContext.isFinishing() || !isShowing()) {
                    return;
                }
                fl_dialog_exitTip_adContainer.setVisibility(View.VISIBLE);
                // The ad view goes into the outer LinearLayout container, while the sized
                // FrameLayout is only made visible.
                ll_dialog_exitTip_adContainer.addView(view);
                iv_dialog_exitTip_default.setVisibility(View.GONE);
            }

            @Override
            public void onRenderFail(EAdNativeExpressView view) {

            }

            @Override
            public void onADExposure(EAdNativeExpressView view) {
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
            }

            @Override
            public void onADClosed(EAdNativeExpressView view) {
            }

            @Override
            public void onADLeftApplication(EAdNativeExpressView view) {

            }

            @Override
            public void onADOpenOverlay(EAdNativeExpressView view) {

            }

            @Override
            public void onADCloseOverlay(EAdNativeExpressView view) {

            }
        });
        adView.loadAd();
    }
}
