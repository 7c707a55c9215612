/*
 * Process-wide singleton that tells open message lists a session's local messages were cleared.
 * MessageFragment registers in onViewCreated and unregisters in onDestroyView.
 */
package com.dranero.mcn.yunxin.uikit.business.session.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知打开着的消息列表: 某会话的本地消息已清空
 */
public class MessageListPanelHelper {

    public interface LocalMessageObserver {
        void onClearMessages(String account);
    }

    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();

    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // A repeat registration is ignored, so each observer is called once per notification.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(String account) {
        // Iterating over a copy lets an observer unregister inside its callback without a
        // ConcurrentModificationException.
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onClearMessages(account);
        }
    }
}
