/*
 * Push message where body names the Activity class to open and extra holds string parameters. Both
 * levels ignore unknown JSON keys, so extra fields in the message never make parsing fail.
 */
package com.dranero.mcn.Vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import lombok.Data;

/**
 * 推送消息体(用默认 ObjectMapper 解析，故忽略未知字段)
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushBodyVo {
    public Body body;
    //附带参数
    public Map<String, String> extra;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Body {
        //要打开的Activity类名
        public String activity;
    }
}
