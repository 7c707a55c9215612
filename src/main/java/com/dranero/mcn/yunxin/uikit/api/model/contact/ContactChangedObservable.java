/*
 * Subscribes in its constructor to the NIM friend and blacklist change notifications and fans each
 * event out to the registered ContactChangedObserver list. Friend updates are reduced to account
 * ids before delivery. Each observer gets its callbacks in a fixed order: added or updated, then
 * deleted; blacklisted, then removed from the blacklist. A callback is skipped when its list is
 * null or empty. The SDK subscription is never undone here, so every instance created adds its own
 * permanent subscription.
 */
package com.dranero.mcn.yunxin.uikit.api.model.contact;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听 SDK 的好友和黑名单变化, 分发给界面注册的观察者
 */
public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();

    private final Observer<FriendChangedNotify> friendObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify notify) {
            // Friend objects become account strings, so observers get the same List<String> shape
            // as in the blacklist callbacks.
            List<String> added = new ArrayList<>();
            if (notify.getAddedOrUpdatedFriends() != null) {
                for (Friend friend : notify.getAddedOrUpdatedFriends()) {
                    added.add(friend.getAccount());
                }
            }
            List<String> deleted = notify.getDeletedFriends();
            // Iterates over a copy, so an observer that registers or unregisters inside its
            // callback does not cause a ConcurrentModificationException.
            for (ContactChangedObserver o : new ArrayList<>(observers)) {
                if (!added.isEmpty()) {
                    o.onAddedOrUpdatedFriends(added);
                }
                if (deleted != null && !deleted.isEmpty()) {
                    o.onDeletedFriends(deleted);
                }
            }
        }
    };

    private final Observer<BlackListChangedNotify> blackListObserver = new Observer<BlackListChangedNotify>() {
        @Override
        public void onEvent(BlackListChangedNotify notify) {
            List<String> added = notify.getAddedAccounts();
            List<String> removed = notify.getRemovedAccounts();
            for (ContactChangedObserver o : new ArrayList<>(observers)) {
                if (added != null && !added.isEmpty()) {
                    o.onAddUserToBlackList(added);
                }
                if (removed != null && !removed.isEmpty()) {
                    o.onRemoveUserFromBlackList(removed);
                }
            }
        }
    };

    public ContactChangedObservable() {
        FriendServiceObserve service = NIMClient.getService(FriendServiceObserve.class);
        // Passing true subscribes; the same calls with false would unsubscribe.
        service.observeFriendChangedNotify(friendObserver, true);
        service.observeBlackListChangedNotify(blackListObserver, true);
    }

    public synchronized void registerObserver(ContactChangedObserver o, boolean register) {
        if (o == null) {
            return;
        }
        if (register) {
            // A duplicate registration is ignored, so one observer never receives an event twice.
            // Removing an unregistered observer does nothing.
            if (!observers.contains(o)) {
                observers.add(o);
            }
        } else {
            observers.remove(o);
        }
    }
}
