/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.team.constant;

/** Team fields for TeamService.createTeam / updateTeam (values are Strings). */
public enum TeamFieldEnum {
    /**
     * The SDK enum also has non-text settings such as VerifyType, which are absent here.
     */
    Name, ICON, Introduce, Announcement, Extension, Ext_Server_Only
}
