package com.dranero.mcn.yunxin.uikit.emar;

/**
 * Callbacks for the session list top items; each method handles one kind of tap.
 */
public interface OnSessionListTopItemClickListener {

    /**
     * 创建团队
     * @param totalCount
     * @param text
     */
    void createTeam(int totalCount,String text);

    /**
     * 跳转团队列表
     */
    void jumpTeamList();

    /**
     * 邀请好友
     */
    void invitationFriend();

    /**
     * 前往H5
     * @param type
     * @param url
     */
    void jumpH5(int type, String url);
}
