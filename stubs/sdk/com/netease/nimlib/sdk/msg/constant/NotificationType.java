/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.constant;

/** Kind of a notification message (team member changes, chat room member in/out). */
public enum NotificationType {
    /**
     * The SDK's enum has many more kinds.
     */
    InviteMember, KickMember, LeaveTeam, UpdateTeam, DismissTeam,
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked
}
