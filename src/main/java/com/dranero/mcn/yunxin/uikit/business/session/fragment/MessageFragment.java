/*
 * Session screen for one conversation: a message list, an input box, a send button and optional
 * action buttons. onViewCreated reads the arguments and builds the Container that the adapter and
 * actions share. It then wires the RecyclerView to MsgAdapter over the shared items list,
 * registers SDK and local observers and loads recent history. Incoming messages, status changes,
 * local clears and the user's own sends all change items in place and then notify the adapter.
 * Observers are registered in onViewCreated and removed in onDestroyView, and the fragment serves
 * as the ModuleProxy used to send messages.
 */
package com.dranero.mcn.yunxin.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.api.model.session.SessionCustomization;
import com.dranero.mcn.yunxin.uikit.business.session.actions.BaseAction;
import com.dranero.mcn.yunxin.uikit.business.session.helper.MessageListPanelHelper;
import com.dranero.mcn.yunxin.uikit.business.session.module.Container;
import com.dranero.mcn.yunxin.uikit.business.session.module.ModuleProxy;
import com.dranero.mcn.yunxin.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面的消息列表 + 输入框 + 发送按钮 (+ 定制的功能按钮).
 * 参数: "account" 会话对象, "type" SessionTypeEnum, "customization" SessionCustomization.
 */
public class MessageFragment extends Fragment implements ModuleProxy {

    /** 进入时加载的历史消息条数 */
    private static final int LOAD_MESSAGE_COUNT = 50;

    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected Container container;

    protected RecyclerView messageListView;
    protected EditText messageEditText;
    protected View sendButton;
    protected LinearLayout actionsLayout;
    protected MsgAdapter adapter;
    /**
     * The same list object is held by MsgAdapter, so it must only be changed in place, never
     * replaced.
     */
    protected final List<IMMessage> items = new ArrayList<>();
    protected final List<BaseAction> actions = new ArrayList<>();

    /**
     * Must be set by whoever creates the fragment before BaseMessageActivity adds it; it defaults
     * to 0.
     */
    private int containerId;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    protected int getLayoutId() {
        return R.layout.nim_message_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments must be present; "customization" may be absent, in which case no action
        // buttons are shown.
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        customization = (SessionCustomization) arguments.getSerializable("customization");
        container = new Container(getActivity(), sessionId, sessionType, this);

        messageListView = view.findViewById(R.id.messageListView);
        messageEditText = view.findViewById(R.id.editTextMessage);
        sendButton = view.findViewById(R.id.buttonSendMessage);
        actionsLayout = view.findViewById(R.id.actionsLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short list pinned to the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        initActions();

        // Observers are registered before the history query, so messages that arrive while it runs
        // are also delivered.
        registerObservers(true);
        loadMessages();
    }

    private void initActions() {
        // Clearing first means calling this again does not duplicate buttons.
        actions.clear();
        actionsLayout.removeAllViews();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            // The index matches the list position, which onActivityResult uses to route results
            // back.
            action.setIndex(i);
            action.setContainer(container);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            // Zero width with weight 1 gives every button an equal share of the row.
            actionsLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        actionsLayout.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 从 SDK 取这个会话最近的消息
     */
    private void loadMessages() {
        // Empty anchor with time 0 for this session; the query walks toward older messages and
        // returns at most 50.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        // The callback can arrive after the fragment is detached; then nothing is
                        // touched.
                        if (!isAdded() || messages == null) {
                            return;
                        }
                        // History replaces the whole list rather than being merged into it.
                        items.clear();
                        items.addAll(messages);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 正在聊天的会话不弹通知、不计未读
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the chatting account on pause lets notifications and unread counts for this
        // session resume.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops callbacks from touching views that are
        // gone.
        registerObservers(false);
        super.onDestroyView();
    }

    /**
     * One method with a flag keeps registration and removal symmetric across the three sources.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeMsgStatus(messageStatusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localMessageObserver, register);
    }

    /**
     * Keeps only messages for this session and skips any uuid already in the list, then notifies
     * once per batch.
     */
    private final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            boolean added = false;
            for (IMMessage message : messages) {
                if (isMyMessage(message) && indexOf(message.getUuid()) < 0) {
                    items.add(message);
                    added = true;
                }
            }
            if (added) {
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    };

    /**
     * Swaps the stored message at the same position for the updated one and redraws only that row;
     * unknown uuids are ignored.
     */
    private final Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!isMyMessage(message)) {
                return;
            }
            int index = indexOf(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localMessageObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onClearMessages(String account) {
            // Matches on account only; the session type is not compared.
            if (account != null && account.equals(sessionId)) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private boolean isMyMessage(IMMessage message) {
        // Both the session type and the session id must match; a null session id never matches.
        return message.getSessionType() == sessionType && message.getSessionId() != null && message.getSessionId().equals(sessionId);
    }

    /**
     * Linear scan; TextUtils.equals treats two null uuids as equal. Returns -1 when nothing
     * matches.
     */
    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToBottom() {
        // Guards against scrolling to position -1 when the list is empty.
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    private void onTextMessageSendButtonPressed() {
        // Trimmed, so whitespace-only input sends nothing; the box is cleared only if sendMessage
        // accepted the message.
        String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        if (sendMessage(message)) {
            messageEditText.setText("");
        }
    }

    /**
     * 是否允许发送, 子类可限制 (如已不在群里)
     */
    protected boolean isAllowSendMessage(IMMessage message) {
        // Default allows every message; TeamMessageFragment overrides this.
        return true;
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            // A refused message is not added to the list, and its text stays in the box.
            return false;
        }
        // Any outcome triggers a refresh, so the row's sending or failure indicator is redrawn.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                refreshMessageList();
            }

            @Override
            public void onFailed(int code) {
                refreshMessageList();
            }

            @Override
            public void onException(Throwable exception) {
                refreshMessageList();
            }
        });
        // The message is shown at once, before the SDK callback; the uuid check stops the same
        // message being added twice.
        if (indexOf(message.getUuid()) < 0) {
            items.add(message);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
        return true;
    }

    public void refreshMessageList() {
        // The adapter exists only after onViewCreated, and this public method can be called
        // earlier.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 功能按钮发起的请求, 按请求码里编的序号交回对应按钮 (见 BaseAction.makeRequestCode)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes bits 8–15 of the code. Example: 773 (0x305) shifted left 16 is 0x03050000, and
        // shifted right 24 gives 3, so index 2; the button then gets 773 & 0xff = 5. A plain code
        // such as 5 gives 0 and is ignored.
        int index = (requestCode << 16) >> 24;
        if (index != 0) {
            index--;
            // Ignores indices that are past the current list of actions.
            if (index < actions.size()) {
                actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
            }
        }
    }

    /**
     * 返回键: 本界面没有要先收起的面板
     */
    public boolean onBackPressed() {
        // Always false, so the activity falls back to its default back behaviour.
        return false;
    }
}
