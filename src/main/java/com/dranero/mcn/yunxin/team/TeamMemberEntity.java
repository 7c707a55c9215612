/*
 * Serializable holder for a team member's membership fields and profile fields, with no behaviour
 * of its own.
 */
package com.dranero.mcn.yunxin.team;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;
import java.util.Map;

public class TeamMemberEntity implements Serializable {

    public String tId;
    public boolean isInTeam;
    public String account;
    public TeamMemberType type;
    public String teamNick;
    public String invitorAccid;
    public boolean isMute;
    public long joinTime;
    public String name;
    public String avatar;
    public String signature;
    public GenderEnum genderEnum;
    public String email;
    public String birthday;
    public String mobile;
    /**
     * Serialization succeeds only if the map and all of its values are themselves serializable at
     * runtime.
     */
    public Map<String, Object> extension;

}
