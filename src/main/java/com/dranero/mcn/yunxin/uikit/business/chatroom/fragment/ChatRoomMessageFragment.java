/*
 * Chat-room conversation screen: a bottom-stacked message list plus a text box whose button sends
 * text messages. Nothing loads until the host calls init(roomId) after onViewCreated. init builds
 * the adapter over items, subscribes to incoming chat-room messages and pulls recent history.
 * History, live messages and own sends all land in items, de-duplicated by uuid, and each change
 * ends with notifyDataSetChanged. onDestroyView unsubscribes.
 */
package com.dranero.mcn.yunxin.uikit.business.chatroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.uikit.business.chatroom.adapter.ChatRoomMsgAdapter;
import com.dranero.mcn.yunxin.uikit.business.chatroom.helper.ChatRoomHelper;
import com.dranero.mcn.yunxin.uikit.business.session.module.Container;
import com.dranero.mcn.yunxin.uikit.business.session.module.ModuleProxy;
import com.dranero.mcn.yunxin.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室的消息列表 + 输入框 + 发送按钮. 进入聊天室成功后由宿主调 init(roomId).
 */
public class ChatRoomMessageFragment extends Fragment implements ModuleProxy {

    /** 进入时拉取的历史消息条数 */
    private static final int LOAD_MESSAGE_COUNT = 50;

    protected String roomId;
    protected RecyclerView messageListView;
    protected EditText messageEditText;
    protected ChatRoomMsgAdapter adapter;
    /**
     * This one list backs the adapter; entries are matched by uuid, so a message arriving by
     * several paths shows once.
     */
    protected final List<IMMessage> items = new ArrayList<>();
    /**
     * Tracks whether incomingMessageObserver is registered with the SDK, so subscribing or
     * unsubscribing twice in a row has no effect.
     */
    private boolean observing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageListView = view.findViewById(R.id.messageListView);
        messageEditText = view.findViewById(R.id.editTextMessage);
        view.findViewById(R.id.actionsLayout).setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short list pinned to the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
    }

    /**
     * 绑定聊天室: 建列表、拉历史、开始接收消息. 同一个聊天室重复调用只刷新列表.
     */
    public void init(String roomId) {
        // A call made before onViewCreated finds no list, is ignored and must be repeated.
        if (roomId == null || messageListView == null) {
            return;
        }
        // Same room with the adapter still attached: the data and the subscription are kept and
        // the list is only redrawn.
        if (roomId.equals(this.roomId) && adapter != null && messageListView.getAdapter() == adapter) {
            refreshMessageList();
            return;
        }
        this.roomId = roomId;
        // Switching rooms drops the old messages. The subscription stays, because the single
        // observer filters on whatever roomId currently holds.
        items.clear();
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);
        adapter = new ChatRoomMsgAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);
        // Subscribing before the history pull catches messages that arrive during it; the uuid
        // checks stop the overlap from duplicating.
        registerObservers(true);
        loadHistory();
    }

    private void loadHistory() {
        // The room is captured so that a late reply for a room that was left in the meantime is
        // discarded.
        final String room = roomId;
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(room, 0, LOAD_MESSAGE_COUNT)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> messages) {
                        // isAdded stops a reply that arrives after detachment from touching the
                        // views.
                        if (!isAdded() || messages == null || !room.equals(roomId)) {
                            return;
                        }
                        for (ChatRoomMessage message : messages) {
                            if (indexOf(message.getUuid()) < 0) {
                                items.add(message);
                            }
                        }
                        // Live messages may already be listed, so the whole list is re-sorted by
                        // ascending time; for example, a live message at time 1000 placed ahead of
                        // history at 900 and 950 ends up last.
                        Collections.sort(items, new Comparator<IMMessage>() {
                            @Override
                            public int compare(IMMessage a, IMMessage b) {
                                return Long.compare(a.getTime(), b.getTime());
                            }
                        });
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

    private void registerObservers(boolean register) {
        // Two init calls for different rooms both call this with true, but the second returns
        // here, so the SDK keeps one registration.
        if (observing == register) {
            return;
        }
        observing = register;
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // adapter is assigned only after roomId, so once past this check roomId.equals cannot
            // hit a null.
            if (messages == null || adapter == null) {
                return;
            }
            boolean added = false;
            for (ChatRoomMessage message : messages) {
                // The SDK delivers messages for every room; only unlisted ones for the bound room
                // are appended, without re-sorting.
                if (roomId.equals(message.getSessionId()) && indexOf(message.getUuid()) < 0) {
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
     * Linear scan, so checking a batch of k messages against n items costs k·n comparisons.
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
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    private void onTextMessageSendButtonPressed() {
        if (roomId == null) {
            return;
        }
        // Trimmed text is what gets sent, so whitespace-only input sends nothing.
        String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared only when sendMessage accepts the message.
        if (sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text))) {
            messageEditText.setText("");
        }
    }

    /**
     * 发聊天室消息, 远程扩展里带上自己在聊天室的身份 (ChatRoomHelper.KEY_MEMBER_TYPE)
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        // Non-chat-room messages, or any call before init, return false and nothing is sent.
        if (!(msg instanceof ChatRoomMessage) || adapter == null) {
            return false;
        }
        ChatRoomMessage message = (ChatRoomMessage) msg;
        // Own identity comes from the cache filled on entering the room. Without it, the message
        // goes out with no identity tag.
        ChatRoomMember member = NimUIKitImpl.getChatRoomProvider().getChatRoomMember(roomId, YunXinLoginHelper.getNimAccid());
        if (member != null && member.getMemberType() != null) {
            // Reuses any existing remote extension so its other keys survive. The enum name stored
            // here is what ChatRoomHelper parses back with valueOf.
            Map<String, Object> ext = message.getRemoteExtension() != null ? message.getRemoteExtension() : new HashMap<String, Object>();
            ext.put(ChatRoomHelper.KEY_MEMBER_TYPE, member.getMemberType().name());
            message.setRemoteExtension(ext);
        }
        // Every outcome only redraws the list; no row is removed on failure.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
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
        // The message is listed at once instead of after the SDK replies; the uuid check avoids a
        // second copy.
        if (indexOf(message.getUuid()) < 0) {
            items.add(message);
        }
        adapter.notifyDataSetChanged();
        scrollToBottom();
        return true;
    }

    public void refreshMessageList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回键: 本界面没有要先收起的面板
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the views go, because the observer updates the adapter and scrolls
        // the list. A later init on a new view finds the old adapter detached, so it rebuilds and
        // re-subscribes.
        registerObservers(false);
        super.onDestroyView();
    }
}
