/*
 * Article attachment with type code DynamicArticle (11). It packs an empty data object and reads
 * nothing back, so communityMsgVo is never carried in the message JSON.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;
import com.dranero.mcn.Vo.CommunityMsgVo;

public class DynamicArticleAttachment extends CustomAttachment {

    public CommunityMsgVo communityMsgVo;

    public DynamicArticleAttachment() {
        super(CustomAttachmentType.DynamicArticle);
    }

    public DynamicArticleAttachment(String coverUrl, int awardType, int reward) {
        this();
    }

    @Override
    public JSONObject packData() {
        return new JSONObject();
    }

    @Override
    public void parseData(JSONObject data) {

    }
}
