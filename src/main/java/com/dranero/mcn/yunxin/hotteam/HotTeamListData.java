package com.dranero.mcn.yunxin.hotteam;

import java.io.Serializable;

/**
 * 热门公会/兴趣群
 */
public class HotTeamListData implements Serializable {

}
