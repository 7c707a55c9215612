/*
 * Adapter for the message list of one session. The row binder class is chosen per message by
 * MsgViewHolderFactory. The Container is kept so row binders can reach the session context.
 */
package com.dranero.mcn.yunxin.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;

import com.dranero.mcn.yunxin.uikit.business.session.module.Container;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 会话消息列表的适配器, 条目由 MsgViewHolderFactory 按消息类型决定
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    private final Container container;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        // data is the same list MessageFragment changes in place before calling notify.
        super(recyclerView, data);
        this.container = container;
    }

    @Override
    protected Class<? extends ItemBinder> getBinderClass(IMMessage item) {
        // Called per item, so each row's binder follows its own message's type.
        return MsgViewHolderFactory.getViewHolderByType(item);
    }

    public Container getContainer() {
        return container;
    }
}
