/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.team.constant;

/** How the logged-in member is told of new team messages (set with TeamService.muteTeam). */
public enum TeamMessageNotifyTypeEnum {
    All, Manager, Mute
}
