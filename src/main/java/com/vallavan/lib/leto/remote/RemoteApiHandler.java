package com.vallavan.lib.leto.remote;

/**
 * 游戏调用宿主 App 能力(openLink、openPageForResult 等)的入口
 */
public interface RemoteApiHandler {

    /**
     * @param apiName  API 名
     * @param data     JSON 格式的参数
     * @param callback 结果回调
     */
    void handle(String apiName, String data, ResultCallback callback);
}
