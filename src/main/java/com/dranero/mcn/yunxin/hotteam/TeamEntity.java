/*
 * Holds one hot group as parsed from JSON by Jackson, with the keys tid, onlineNum, teamHeadUrl
 * and teamName bound to differently named fields; Lombok @Data generates the getters the list
 * adapter reads.
 */
package com.dranero.mcn.yunxin.hotteam;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * @Class Name TeamEntity
 * @Description 热点群群实体
 */

@Data
public class TeamEntity implements Serializable {

    @JsonProperty("tid")
    public String teamId;
    @JsonProperty("onlineNum")
    public int memberCount;
    public int distance;
    public int redbagNum;
    public int type;
    public int isIn;  //是否已在群里 1是 0否

    @JsonProperty("teamHeadUrl")
    public String icon;
    @JsonProperty("teamName")
    public String teamName;
    public String owner;  //领袖id

}
