/*
 * A chat-room message row for unknown message types that, when tapped, checks the server for a
 * newer app version and offers to download it. A click runs getNewVersion, which asks
 * CheckUpdateModel, scoped to the hosting FragmentActivity, for update info. The result is stored
 * on the application and passed to showUpdateTips. showUpdateTips compares version codes and
 * either shows an UpdateConfirmDialog wired to onUpdateClickListener or shows an "already latest"
 * toast. The dialog field is shared between these steps: each check dismisses the previous dialog
 * first, and doUpdate closes the dialog only when forceUpdate is 0.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.viewholder;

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

/**
 * 聊天室未知消息
 */

public class ChatRoomMsgViewHolderUnknown extends ChatRoomMsgViewHolderBase {

    public ChatRoomMsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean isShowHeadImage() {
        // The head image is shown for every message, whatever its session type.
        if (this.message.getSessionType() == SessionTypeEnum.ChatRoom) {
        }

        return true;
    }

    @Override
    public void bindContentView() {
    }

    @Override
    public void onItemClick() {
        // Base click handling runs first, then the update check starts.
        super.onItemClick();
        getNewVersion();
    }

    private void getNewVersion(){
        // ViewModelProviders.of needs a FragmentActivity, so with any other context a click does
        // only the base handling.
        if (context instanceof FragmentActivity) {
            Map<String, Object> evilMap = new HashMap<>();
            // The device IMEI from DeviceUtils, under "deviceId", is the only request parameter.
            evilMap.put("deviceId", DeviceUtils.getDeviceIMEI(this.context));
            ViewModelProviders.of((FragmentActivity) context)
                    .get(CheckUpdateModel.class)
                    .checkUpdate(new ResultObserver<UpdateVo>() {
                        @Override
                        public void onError(Throwable e) {
                            // The error is read as a McnException, and its msg text is shown in a
                            // short toast.
                            McnException exception = (McnException) e;
                            Toast.makeText(context, exception.msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(UpdateVo updateVo) {
                            // The update info is kept on the application object as well as being
                            // handed to the dialog step.
                            McnApplication.getApplication().setUpdateVo(updateVo);
                            showUpdateTips(updateVo);
                        }
                    }, evilMap);
        }
    }

    /**
     * Holds at most one update dialog at a time; it is set to null whenever that dialog is
     * dismissed.
     */
    public UpdateConfirmDialog dialog;
    /**
     * 检查新版本，判断version谁大
     *
     * @param obj 版本信息
     */

    private void showUpdateTips(UpdateVo obj) {
        try {
            // Closing any earlier dialog first keeps repeated taps from stacking dialogs.
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
            // Only a strictly larger server version code opens the dialog. For example, server 12
            // against installed 12 gives the toast, as does a null result.
            if (obj != null && obj.getVersionCode() > DeviceUtils.getCurrentVersionCode(context)) {
                try {
                    dialog = new UpdateConfirmDialog(context, obj);
                    dialog.setOnUpdateClickListener(onUpdateClickListener);
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "已是最新版本！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If anything fails, a partly set-up dialog is dismissed and the field is cleared.
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Shared listener that every dialog uses; it reads the context and the dialog field of this
     * holder.
     */
    public UpdateConfirmDialog.OnUpdateClickListener onUpdateClickListener = new UpdateConfirmDialog.OnUpdateClickListener() {
        @Override
        public void doCancel(int isForceUpdate) {
            // Cancelling shows this toast whatever the isForceUpdate value is.
            ToastUtils.showToast(context, "现有版本已不可用，请更新到最新版！");
        }

        @Override
        public void doUpdate(UpdateVo obj) {
            try {
                // 启动 服务：后台更新
                Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                intent.putExtra("downloadUrl", obj.getDownloadUrl());
                intent.putExtra("forceUpdate", obj.getForceUpdate());
                context.startService(intent);
            } catch (Exception e) {
                // If starting the service throws, the download URL is opened instead with an
                // ACTION_VIEW intent.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(obj.getDownloadUrl()));
                context.startActivity(intent);
            }
            // A forceUpdate of 0 closes the dialog. Any other value leaves it open and shows a
            // long "downloading" toast.
            if (obj.getForceUpdate() == 0) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
            } else {
                Toast.makeText(context, "新版本下载中...", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    public void inflateContentView() {
    }
}
