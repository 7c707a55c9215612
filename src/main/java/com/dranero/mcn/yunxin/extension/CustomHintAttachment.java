/*
 * Custom hint message that carries a single text under the "desc" key. Its type code is CustomHint
 * (14), which CustomAttachParser maps back to this class.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomHintAttachment extends CustomAttachment {
    public String desc;

    public CustomHintAttachment() {
        super(CustomAttachmentType.CustomHint);
    }

    public CustomHintAttachment(String content) {
        this();
        desc = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        // The literal key must match the one in parseData, or the text is lost on a round trip.
        data.put("desc", desc);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        if (data != null) {
            desc = data.getString("desc");
        }
    }
}
