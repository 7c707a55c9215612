/*
 * Shows an unrecognised message as an item with no content and transparent bubbles, and turns a
 * click on it into an app update check. getNewVersion asks the CheckUpdateModel owned by the host
 * activity for update info, sending the device IMEI. The result is stored on the application and
 * passed to showUpdateTips. showUpdateTips compares version codes and either opens an
 * UpdateConfirmDialog or shows a toast. The dialog field is shared by showUpdateTips and the click
 * listener, which dismisses it once an optional update has started.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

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
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.tools.update.DownloadService;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

public class MsgViewHolderUnknown extends MsgViewHolderBase {
    public UpdateConfirmDialog dialog;

    public MsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    public void inflateContentView() {}

    @Override
    public void bindContentView() {}

    @Override
    public int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return R.color.transparent;
    }

    @Override
    public boolean isShowHeadImage() {
        // The avatar is shown for every session type except chat rooms.
        return message.getSessionType() != SessionTypeEnum.ChatRoom;
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        getNewVersion();
    }

    /************************** 新版本信息 **********************************/

    /**
     * 检查更新
     */
    private void getNewVersion() {
        // ViewModelProviders.of needs a FragmentActivity, so in any other context a click does
        // nothing beyond the base behaviour.
        if (context instanceof FragmentActivity) {
            Map<String, Object> params = new HashMap<>();
            params.put("deviceId", com.dranero.mcn.util.DeviceUtils.getDeviceIMEI(context));
            ViewModelProviders.of((FragmentActivity) context)
                    .get(CheckUpdateModel.class)
                    .checkUpdate(new ResultObserver<UpdateVo>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            // The error is cast to McnException so that its msg field can be shown
                            // to the user.
                            Toast.makeText(context, ((McnException)e).msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(UpdateVo updateVo) {
                            // The update info is cached on the application before the dialog
                            // decision, so other code can read the latest server response.
                            McnApplication.getApplication().setUpdateVo(updateVo);
                            showUpdateTips(updateVo);
                        }
                    },params);
        }
    }

    /**
     * 是否更新
     */
    private void showUpdateTips(UpdateVo updateVo) {
        try {
            // Any dialog from an earlier click is closed first, so repeated clicks never leave
            // several dialogs stacked.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // For example, a server versionCode of 12 against an installed 11 opens the dialog,
            // while 11 against 11, or a null response, shows the "already latest" toast instead.
            if (updateVo != null && updateVo.getVersionCode() > com.dranero.mcn.util.DeviceUtils.getCurrentVersionCode(context)) {
                try {
                    dialog = new UpdateConfirmDialog(context, updateVo);
                    dialog.setOnUpdateClickListener(onUpdateClickListener);
                    dialog.show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                Toast.makeText(context, "已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If anything above throws, a half-built dialog is closed so the field does not keep a
            // broken reference.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public UpdateConfirmDialog.OnUpdateClickListener onUpdateClickListener = new UpdateConfirmDialog.OnUpdateClickListener() {
        @Override
        public void doUpdate(UpdateVo info) {
            try {
                Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                intent.putExtra("downloadUrl", info.getDownloadUrl());
                intent.putExtra("forceUpdate", info.getForceUpdate());
                // The download runs in DownloadService, which receives the URL and the force flag
                // as extras.
                context.startService(intent);
            } catch (Exception e) {
                // If starting the service throws, the download URL is handed to any app that
                // handles ACTION_VIEW, such as a browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(info.getDownloadUrl()));
                context.startActivity(intent);
            }
            // A forceUpdate of 0 means the update is optional and the dialog closes; any other
            // value keeps the dialog open and shows a "downloading" toast.
            if (info.getForceUpdate() == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } else {
                Toast.makeText(context, "新版本下载中...", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void doCancel(int forceUpdate) {
            // Cancelling shows the "current version unusable" toast whatever forceUpdate value is
            // passed.
            ToastUtils.showToast(context,"现有版本已不可用，请更新到最新版！");
        }
    };
}
