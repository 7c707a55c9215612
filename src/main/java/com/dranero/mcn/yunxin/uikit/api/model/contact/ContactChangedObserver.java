/*
 * ContactChangedObservable calls each method only with a non-empty list of account ids.
 */
package com.dranero.mcn.yunxin.uikit.api.model.contact;

import java.util.List;

/**
 * 好友/黑名单变化
 */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);
}
