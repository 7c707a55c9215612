/*
 * Renders a gold-coin red packet message, using either the sent or the received half of
 * red_packet_item depending on isReceivedMessage. Binding fills in the description, the packet
 * type text and a rounded background image loaded through Glide. It also marks the packet as
 * claimed when a per-account flag in the message's local extension is nonzero. A tap opens the red
 * packet dialog through RedPacketHelper, with an NIMOpenRpCallback that carries the module proxy
 * of whichever adapter hosts this holder. It then reports a button-click tracking event.
 */
package com.dranero.mcn.yunxin.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.api.RedPacketHelper;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.extension.GoldCoinRedPacketAttachment;
import com.dranero.mcn.yunxin.redpacket.NIMOpenRpCallback;
import com.dranero.mcn.yunxin.uikit.business.chatroom.adapter.ChatRoomMsgAdapter;
import com.dranero.mcn.yunxin.uikit.business.session.module.ModuleProxy;
import com.dranero.mcn.yunxin.uikit.business.session.module.list.MsgAdapter;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 附件是金币的红包viewholder
 */

public class MsgViewHolderRedPacket extends MsgViewHolderBase {

    // 背景
    public RelativeLayout sendView;
    /**
     * Container for the received variant; each bind makes exactly one of sendView and revView
     * visible.
     */
    public RelativeLayout revView;

    public TextView revContentText;
    public TextView revTitleText;

    public TextView sendContentText;
    public TextView sendTitleText;

    /**
     * Background images for the received and sent variants, loaded from the attachment's rpBgUrl.
     */
    public ImageView iv_rev_bg, iv_send_bg;

    public TextView tv_bri_target_rev;
    public TextView tv_bri_target_send;
    // mask
    public View v_mask_rev;
    /**
     * Overlay that is shown only when the packet has been claimed.
     */
    public View v_mask_send;
    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        GoldCoinRedPacketAttachment redPacketAttachment = (GoldCoinRedPacketAttachment) message.getAttachment();
        Object object;

        // Stays 0 (unclaimed) when there is no local extension or the key holds anything other
        // than an Integer.
        int isFitToMe = 0;
        // The key is "isFitToMe" followed by the logged-in NIM account id, so the claimed state is
        // kept per account. For account abc the key is "isFitToMeabc".
        if(message.getLocalExtension()!=null&&(object = message.getLocalExtension().get("isFitToMe"+ YunXinLoginHelper.getNimAccid())) instanceof Integer){
            isFitToMe = (int) object;
        }

        // Both containers are set on every bind, because a recycled holder may have last shown the
        // other direction.
        if (!isReceivedMessage()) {
            sendView.setVisibility(View.VISIBLE);
            revView.setVisibility(View.GONE);
            sendContentText.setText(redPacketAttachment.getDesc());
            tv_bri_target_send.setText(redPacketAttachment.getRpTypeTxt());
            // Corner radius 4 is passed to the loader, and the same drawable serves as placeholder
            // and error image. The received branch below uses the same fallback drawable.
            GlideLoadUtils.getInstance().glideLoadImgCorners(context,
                    redPacketAttachment.getRpBgUrl(), iv_send_bg,
                    new RequestOptions().error(R.drawable.red_packet_send_normal).placeholder(R.drawable.red_packet_send_normal), 4);

            // 0 hides the mask and shows "tap to claim". Any nonzero value shows the mask and
            // "claimed".
            if(isFitToMe==0){
                v_mask_send.setVisibility(View.GONE);
                sendTitleText.setText("点击领取");
            }else {
                v_mask_send.setVisibility(View.VISIBLE);
                sendTitleText.setText("已领取");
            }

        } else {
            sendView.setVisibility(View.GONE);
            revView.setVisibility(View.VISIBLE);
            revContentText.setText(redPacketAttachment.getDesc());
            tv_bri_target_rev.setText(redPacketAttachment.getRpTypeTxt());
            GlideLoadUtils.getInstance().glideLoadImgCorners(context, redPacketAttachment.getRpBgUrl(), iv_rev_bg, new RequestOptions()
                    .error(R.drawable.red_packet_send_normal)
                    .placeholder(R.drawable.red_packet_send_normal), 4);

            // Same claimed-state rule as the sent branch, applied to the received-side views.
            if(isFitToMe==0){
                v_mask_rev.setVisibility(View.GONE);
                revTitleText.setText("点击领取");
            }else {
                v_mask_rev.setVisibility(View.VISIBLE);
                revTitleText.setText("已领取");
            }
        }
    }

    @Override
    public void inflateContentView() {
        //初始化控件
        sendContentText = findViewById(R.id.tv_bri_mess_send);
        sendTitleText = findViewById(R.id.tv_bri_name_send);
        sendView = findViewById(R.id.bri_send);
        revContentText = findViewById(R.id.tv_bri_mess_rev);
        revTitleText = findViewById(R.id.tv_bri_name_rev);
        revView = findViewById(R.id.bri_rev);
        tv_bri_target_rev = findViewById(R.id.tv_bri_target_rev);
        tv_bri_target_send = findViewById(R.id.tv_bri_target_send);
        iv_rev_bg = findViewById(R.id.iv_rev_bg);
        iv_send_bg = findViewById(R.id.iv_send_bg);
        v_mask_rev = findViewById(R.id.v_mask_rev);
        v_mask_send = findViewById(R.id.v_mask_send);
    }

    @Override
    public void onItemClick() {
        GoldCoinRedPacketAttachment attachment = (GoldCoinRedPacketAttachment) message.getAttachment();
        BaseMultiItemFetchLoadAdapter adapter = (BaseMultiItemFetchLoadAdapter)
                getAdapter();

        // moduleProxy stays null when the adapter is neither MsgAdapter nor ChatRoomMsgAdapter,
        // and the callback is then built with null.
        ModuleProxy moduleProxy = null;
        if (adapter instanceof MsgAdapter) {
            moduleProxy = ((MsgAdapter) adapter).getContainer().proxy;
        } else if (adapter instanceof ChatRoomMsgAdapter) {
            moduleProxy = ((ChatRoomMsgAdapter) adapter).getContainer().proxy;
        }
        // The callback gets the sender's uid from the attachment, plus the session id and type of
        // this message.
        NIMOpenRpCallback callback = new NIMOpenRpCallback(attachment.getFromUId(), message.getSessionId(), message.getSessionType(), moduleProxy);
        // The context is cast to Activity, so this holder must be hosted in an Activity for a tap
        // to work.
        RedPacketHelper.startOpenRpDialog((Activity) context,

                message,
                message.getSessionType(), attachment, callback);

        // The tracking event is sent after the dialog is requested. It uses fixed page and button
        // identifiers together with this packet's id and type text.
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setReferer("page_chat_main");
        busyPointForClickVo.setSource("page_chat_red_bag_number");
        busyPointForClickVo.setItemId(attachment.getRpId());
        busyPointForClickVo.setItemName(attachment.getRpTypeTxt());
        busyPointForClickVo.setButtonType("btn_chat_red_bag");
        BuryingPointConstantUtils.buttonClick(context,busyPointForClickVo);
    }




    @Override
    public int getContentResId() {
        // This layout must contain both the send and receive view groups that inflateContentView
        // looks up.
        return R.layout.red_packet_item;
    }

    @Override
    public int leftBackground() {
        return R.color.transparent;
    }

    @Override
    public int rightBackground() {
        return R.color.transparent;
    }


}
