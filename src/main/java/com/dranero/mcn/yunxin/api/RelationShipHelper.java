/*
 * Adds a friend through the NIM FriendService and reports the outcome by toast. addFriend ignores
 * a null context or an empty account, defaults a null verify type to direct add, and refuses
 * accounts that are already friends before sending anything. The asynchronous callback shows a
 * network message for code 408, the raw code for other failures, and a success text. That text
 * depends on whether the add was direct or a verification request.
 */
package com.dranero.mcn.yunxin.api;

import android.content.Context;
import android.text.TextUtils;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

/**
 * 关系链相关操作的 Helper 类
 */

public class RelationShipHelper {

    public static void addFriend(final Context context, final String account, final VerifyType addWay, final String msg) {
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }

        // how to add friend
        VerifyType way = addWay == null ? VerifyType.DIRECT_ADD : addWay;
        // Repeat requests for an existing friend stop here with a toast and never reach addFriend.
        if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            ToastHelper.showToast(context, "不可重复添加为好友");

            return;
        }
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, way, msg))
                .setCallback(new RequestCallback<Void>() { // 请求添加好友

                    @Override
                    public void onException(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(int code) {
                        // For example, code 408 shows the network-unavailable string, while code
                        // 403 shows "on failed:403".
                        if (code == 408) {
                            ToastHelper.showToast(context, R.string.network_is_not_available);
                        } else {
                            ToastHelper.showToast(context, "on failed:" + code);
                        }
                    }

                    @Override
                    public void onSuccess(Void param) {
                        // This compares the resolved way, so a null addWay counts as a direct add
                        // and shows the direct-success text.
                        if (VerifyType.DIRECT_ADD == way) {
                            ToastHelper.showToast(context, "添加好友成功");
                        } else {
                            ToastHelper.showToast(context, "添加好友请求发送成功");
                        }
                    }
                }); // 添加好友
    }

}
