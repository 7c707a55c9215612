package com.vallavan.lib.leto.remote;

import org.json.JSONObject;

/**
 * 宿主 API 的处理结果
 */
public interface ResultCallback {

    /**
     * @param code   0 成功，1 参数错误/失败，2 没有对应的 API，3 需要打开页面(result 给出包名、类名与参数)
     * @param result 结果内容，可为 null
     */
    void onResult(int code, JSONObject result);
}
