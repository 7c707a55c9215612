/*
 * Turns a message of unknown custom type into a tappable prompt that checks for an app update. A
 * click calls getNewVersion, which asks CheckUpdateModel for the latest UpdateVo. onNext caches
 * that result on the application and passes it to showUpdateTips. showUpdateTips compares the
 * returned versionCode with the installed one and, when it is newer, shows an UpdateConfirmDialog
 * wired to onUpdateClickListener. The dialog field is shared by these steps: showUpdateTips
 * replaces it, and doUpdate clears it once a download starts for a non-forced update.
 */
package com.dranero.mcn.yunxin.viewholder;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UpdateVo;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.model.CheckUpdateModel;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.UpdateConfirmDialog;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.tools.update.DownloadService;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

public class MsgViewHolderCustomUnknown extends MsgViewHolderBase{

    /**
     * Tracks the single update dialog this holder has open; it is null when none is showing or
     * after it was dismissed.
     */
    public UpdateConfirmDialog dialog;

    public UpdateConfirmDialog.OnUpdateClickListener onUpdateClickListener = new UpdateConfirmDialog.OnUpdateClickListener() {
        @Override
        public void doCancel(int forceUpdateType) {
            // The toast says the current version can no longer be used; it is shown whatever
            // forceUpdateType is passed.
            ToastUtils.showToast(context, "现有版本已不可用，请更新到最新版！");
        }

        @Override
        public void doUpdate(UpdateVo updateVo) {
            //下载
            try {
                // The download is handed to DownloadService with the URL and force flag. If
                // starting the service throws, the catch opens the same URL through an ACTION_VIEW
                // intent instead.
                Intent intent = new Intent(context.getApplicationContext(),DownloadService.class);
                intent.putExtra("downloadUrl",updateVo.getDownloadUrl());
                intent.putExtra("forceUpdate",updateVo.getForceUpdate());
                context.startService(intent);
            }catch (Exception e){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(updateVo.getDownloadUrl());
                intent.setData(content_url);
                context.startActivity(intent);
            }

            // With forceUpdate 0 the dialog is dismissed and the field cleared. Any other value
            // leaves the dialog on screen and shows a long "downloading" toast.
            if(updateVo.getForceUpdate()==0){
                if(dialog!=null){
                    dialog.dismiss();
                    dialog = null;
                }
            }else {
                Toast.makeText(context, "新版本下载中...", Toast.LENGTH_LONG).show();
            }
        }
    };


    public MsgViewHolderCustomUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    public void bindContentView() {

    }

    @Override
    public void inflateContentView() {
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    public void onItemClick() {
        // Each tap runs a fresh version check; no earlier result is reused.
        getNewVersion();
    }

    @Override
    public int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return R.color.transparent;
    }


    private void getNewVersion(){
        // ViewModelProviders needs a FragmentActivity, so with any other context a tap does
        // nothing.
        if(context instanceof FragmentActivity){
            Map<String, Object> params = new HashMap<>();
            // The device IMEI is sent as the deviceId request parameter.
            String imei = DeviceUtils.getDeviceIMEI(context);
            params.put("deviceId",imei);
            //先拉取版本信息
            CheckUpdateModel checkUpdateModel = ViewModelProviders.of(((FragmentActivity)context)).get(CheckUpdateModel.class);
            checkUpdateModel.checkUpdate(new ResultObserver<UpdateVo>() {
                @Override
                public void onError(Throwable e) {
                    // Errors are expected to arrive as McnException, and its msg is shown as a
                    // short toast.
                    Toast.makeText(context, ((McnException)e).msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(UpdateVo updateVo) {
                    // The result is stored on the application object before the prompt is shown.
                    McnApplication.getApplication().setUpdateVo(updateVo);
                    showUpdateTips(updateVo);
                }

                @Override
                public void onCompleted() {

                }
            }, params);
        }
    }

    private void showUpdateTips(UpdateVo updateVo) {
        try{
            // Any previous dialog is closed first, so repeated taps do not stack dialogs.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // For example, a server versionCode of 12 against an installed 11 shows the dialog. A
            // code of 11 or lower, or a null result, shows the "already latest" toast instead.
            if (updateVo != null && updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(context)) {
                try {
                    if(context instanceof Activity){
                        dialog = new UpdateConfirmDialog(context, updateVo);
                        dialog.setOnUpdateClickListener(onUpdateClickListener);
                        // The dialog is built and its listener attached either way, but show is
                        // skipped for a finishing activity so no window is attached to it.
                        if (!((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(context, "已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // If anything in the prompt path throws, any dialog held so far is dismissed and the
            // field cleared, so no half-set-up dialog is kept.
            e.printStackTrace();
            if(dialog!=null){
                dialog.dismiss();
                dialog = null;
            }
        }
    }


}
