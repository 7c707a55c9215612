/*
 * Builds modal dialogs that pair two action buttons with a native express ad slot that first shows
 * a default image. Each dialog inflates its layout, wires the buttons and starts an SDK ad
 * request, then shows itself only while the host activity reports it is in front. The ad path runs
 * from load to rendering the first returned view to swapping that view in for the default image,
 * but only if the dialog is still on screen at render time. Clicking the ad dismisses the dialog,
 * and the dialog is returned whether or not it was shown.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressListener;
import com.dranero.util.UnitConvertUtils;

import java.util.List;

public class DialogUtils {

    public final static String TAG = "DialogUtils";

    /**
     * Builds the app-exit confirmation dialog. The views are inflated with activity, but the ad is
     * created with the separate adActivity, so the two may differ. The returned dialog may not be
     * showing if activity was not in front; callers can check isShowing().
     */
    public static Dialog MainExitDialog(final BaseActivity activity, String adId, Activity adActivity) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_tip, null);

        LinearLayout ll_dialog_exitTip_adContainer = dialogView.findViewById(R.id.ll_dialog_exitTip_adContainer);
        FrameLayout fl_dialog_exitTip_adContainer = dialogView.findViewById(R.id.fl_dialog_exitTip_adContainer);
        ImageView iv_dialog_exitTip_default = dialogView.findViewById(R.id.iv_dialog_exitTip_default);

        TextView tv_dialog_exitTip_exit = dialogView.findViewById(R.id.tv_dialog_exitTip_exit);
        TextView tv_dialog_exitTip_cancel = dialogView.findViewById(R.id.tv_dialog_exitTip_cancel);

        tv_dialog_exitTip_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order here: record the close event, ask the activity to exit, then record the
                // exit button click through a click event tagged as this dialog's exit button.
                BuryingPointConstantUtils.close_app(activity);
                activity.exitApp();
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("page_dialog_exit_app");
                busyPointForClickVo.setSource("page_dialog_exit_app");
                busyPointForClickVo.setButtonType("button_dialog_exit_app_exit");
                BuryingPointConstantUtils.buttonClick(activity, busyPointForClickVo);
            }
        });

        tv_dialog_exitTip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the dialog; the ad request and its listener are not stopped,
                // so a later render finds isShowing() false and does nothing.
                dialog.dismiss();
            }
        });

        // The ad is requested for ll_dialog_exitTip_adContainer with the one-image-with-top-title
        // layout; that same container is where the rendered view is added below.
        SdkNativeExpressAd mNativeExpressAd = new SdkNativeExpressAd(adActivity, adId,
                ll_dialog_exitTip_adContainer, AdLayoutType.ONE_IMAGE_WITH_TOP_TITLE);
        mNativeExpressAd.setExpressAdListener(new EAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                AbsNimLog.d(TAG, "onADLoaded");
                // Only the first returned view is rendered; extra views are ignored, and a null or
                // empty list leaves the default image in place.
                if (list != null && !list.isEmpty()) {
                    EAdNativeExpressView eAdNativeExpressView = list.get(0);
                    eAdNativeExpressView.render();//注意渲染
                }
            }

            // With no ad, nothing changes, so the default image stays as the dialog's content.
            @Override
            public void onNoAD(EAdError error) {
            }

            // The ad is attached only if the activity is still in front and the dialog is showing,
            // so a render that finishes after dismissal, or before the dialog ever showed, is
            // dropped. On success the frame is revealed and the default image is made INVISIBLE,
            // not GONE, so it keeps its layout space.
            @Override
            public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                //加载成功
                if (activity.isFront() && dialog.isShowing()) {
                    fl_dialog_exitTip_adContainer.setVisibility(View.VISIBLE);
                    ll_dialog_exitTip_adContainer.addView(eAdNativeExpressView);
                    iv_dialog_exitTip_default.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                AbsNimLog.d(TAG, "onRenderFail");
            }

            @Override
            public void onADExposure(EAdNativeExpressView eAdNativeExpressView) {

            }

            // Any click on the ad closes the dialog; the exit tracking above is not sent in this
            // case.
            @Override
            public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                dialog.dismiss();
            }

            @Override
            public void onADLeftApplication(EAdNativeExpressView eAdNativeExpressView) {
            }

            @Override
            public void onADClosed(EAdNativeExpressView eAdNativeExpressView) {

            }

            @Override
            public void onADOpenOverlay(EAdNativeExpressView eAdNativeExpressView) {
            }

            @Override
            public void onADCloseOverlay(EAdNativeExpressView eAdNativeExpressView) {
            }
        });
        // The content spans the full width minus 20dp on each side, converted to pixels for the
        // current density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = UnitConvertUtils.dip2px(activity, 20f);
        params.rightMargin = UnitConvertUtils.dip2px(activity, 20f);
        dialog.setContentView(dialogView, params);
        // Loading starts after the content view is set but before show(), so a render callback
        // arriving before the dialog is visible is dropped by the isShowing() check.
        mNativeExpressAd.loadAd(); //开始加载广告

        // Registered before show() below, so the very first appearance already reports a view-show
        // event naming this dialog and the activity's simple class name.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
                busyPointForViewShow.setViewName("page_dialog_exit_app");
                busyPointForViewShow.setPageName(activity.getClass().getSimpleName());
                BuryingPointConstantUtils.viewShow(activity, busyPointForViewShow);
            }
        });

        //只有前台才弹
        if (activity.isFront() && !dialog.isShowing()) {
            // The !isShowing() check holds for a freshly built dialog; the activity's front state
            // is what actually decides whether it is shown.
            dialog.show();
        }
        // The dialog is returned even when it was not shown, so the caller can show or dismiss it
        // later.
        return dialog;
    }

    /**
     * Generic dialog on the exit-page layout: the caller supplies the ad id, the main button's
     * text and its click action. Unlike MainExitDialog, the ad is created with the same activity
     * that hosts the dialog, and no view-show event is recorded.
     */
    public static Dialog commonDialog(String adId, BaseActivity context, String buttonText, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_exit_page_tip, null);

        LinearLayout ll_dialog_exitTip_adContainer = dialogView.findViewById(R.id.ll_dialog_exitTip_adContainer);
        FrameLayout fl_dialog_exitTip_adContainer = dialogView.findViewById(R.id.fl_dialog_exitTip_adContainer);
        ImageView iv_dialog_exitTip_default = dialogView.findViewById(R.id.iv_dialog_exitTip_default);
        TextView tv_dialog_tipText = dialogView.findViewById(R.id.tv_dialog_tipText);
        // The tip text is hidden and the default image is replaced with the exit-page drawable,
        // which stays visible unless an ad renders.
        tv_dialog_tipText.setVisibility(View.GONE);
        iv_dialog_exitTip_default.setBackgroundResource(R.drawable.ic_exit_page_default);

        TextView tv_dialog_exitTip_exit = dialogView.findViewById(R.id.tv_dialog_exitTip_exit);
        tv_dialog_exitTip_exit.setText(buttonText);
        TextView tv_dialog_exitTip_cancel = dialogView.findViewById(R.id.tv_dialog_exitTip_cancel);
        tv_dialog_exitTip_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The main button runs only the caller's listener; this method does not dismiss the dialog
        // there, so only the cancel button or an ad click closes it.
        tv_dialog_exitTip_exit.setOnClickListener(clickListener);

        SdkNativeExpressAd mNativeExpressAd = new SdkNativeExpressAd(context, adId,
                ll_dialog_exitTip_adContainer, AdLayoutType.ONE_IMAGE_WITH_TOP_TITLE);
        // This listener overrides only load, render success and failure, and click.
        mNativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                AbsNimLog.d(TAG, "onADLoaded");
                // As in MainExitDialog, only the first returned view is rendered.
                if (list != null && !list.isEmpty()) {
                    EAdNativeExpressView eAdNativeExpressView = list.get(0);
                    eAdNativeExpressView.render();//注意渲染
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                //加载成功
                if (context.isFront() && dialog.isShowing()) {
                    // Reached only while the activity is in front and the dialog is showing;
                    // otherwise the rendered view is discarded and the default image stays.
                    fl_dialog_exitTip_adContainer.setVisibility(View.VISIBLE);
                    ll_dialog_exitTip_adContainer.addView(eAdNativeExpressView);
                    iv_dialog_exitTip_default.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                AbsNimLog.d(TAG, "onRenderFail");
            }

            @Override
            public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                dialog.dismiss();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = UnitConvertUtils.dip2px(context, 20f);
        params.rightMargin = UnitConvertUtils.dip2px(context, 20f);
        dialog.setContentView(dialogView, params);
        //开始加载广告
        mNativeExpressAd.loadAd();

        //只有前台才弹
        if (context.isFront() && !dialog.isShowing()) {
            // Shown only if the activity is in front at this moment; otherwise the dialog is
            // returned unshown.
            dialog.show();
        }
        return dialog;
    }
}
