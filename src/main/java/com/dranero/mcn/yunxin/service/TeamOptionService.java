/*
 * Static entry points for team-related server calls, holding no state. Each method asks
 * ApiParamProvider to build the request, from the given parameter map or with no parameters for
 * getTeamAllow. It then hands that request and the observer to HttpDataLoad.loadApiData, which
 * reports the outcome to that observer. Only getTeamAllow types its observer, as
 * CreateTeamPermissionVo.
 */
package com.dranero.mcn.yunxin.service;

import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.yunxin.uikit.entity.CreateTeamPermissionVo;

import java.util.Map;

import observer.ResultObserver;

public class TeamOptionService {

    public static void createTeam(Map<String, Object> paramsMap, ResultObserver create) {
        HttpDataLoad.loadApiData(create, ApiParamProvider.createTeam(paramsMap));
    }

    public static void initLocation(Map<String, Object> paramsMap, ResultObserver create) {
        HttpDataLoad.loadApiData(create, ApiParamProvider.initLocation(paramsMap));
    }

    public static void getTeamAllow(ResultObserver<CreateTeamPermissionVo> allow) {
        HttpDataLoad.loadApiData(allow, ApiParamProvider.getTeamAllow());
    }

    public static void sendCommunities(Map<String, Object> paramsMap, ResultObserver publish) {
        HttpDataLoad.loadApiData(publish, ApiParamProvider.sendCommunities(paramsMap));
    }

}
