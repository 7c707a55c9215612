/*
 * Fallback attachment that CustomAttachParser creates for any type code without its own case. It
 * keeps only the "desc" text from the data object.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

public class CustomUnknownAttachment extends CustomAttachment {
    public String desc;

    public CustomUnknownAttachment() {
        // The type is always CustomUnknown (10000), so re-sending a parsed unknown message packs
        // 10000 instead of the code it arrived with.
        super(CustomAttachmentType.CustomUnknown);
    }

    public CustomUnknownAttachment(String content) {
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
