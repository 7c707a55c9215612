/*
 * Holds a custom message's data object as raw JSON text. It parses that text again when the
 * message is packed.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    public String content;

    public DefaultCustomAttachment() {
        // Type 0 has no constant in CustomAttachmentType.
        super(0);
    }

    public String getContent() {
        return content;
    }

    @Override
    public JSONObject packData() {
        // Text that does not parse leaves result null, so CustomAttachParser.packData leaves out
        // the "data" key.
        JSONObject result = null;
        try {
            result = JSON.parseObject(content);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void parseData(JSONObject data) {
        // fromJson only calls this with non-null data.
        this.content = data.toJSONString();
    }
}
