/*
 * Takes one game API result, serialized as a JSON string.
 */
package com.vallavan.lib.leto.interfaces;

/**
 * 游戏 API 的回调，result 为 JSON 字符串：成功为 {"errMsg":"<api>:ok"}，
 * 失败为 {"errMsg":"<api>:fail" 或具体原因, "errCode":...}
 */
public interface IApiCallback {
    void onResult(String result);
}
