/*
 * Custom attachment naming a sticker by catalog and chartlet, written to and read from JSON under
 * the two KEY_ constants.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息: 贴图所在的目录和贴图名
 */
public class StickerAttachment extends CustomAttachment {

    public static final String KEY_CATALOG = "catalog";
    public static final String KEY_CHARTLET = "chartlet";

    public String catalog;
    public String chartlet;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CATALOG, catalog);
        data.put(KEY_CHARTLET, chartlet);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // Missing keys leave the fields null; nothing here checks that the named sticker exists.
        catalog = data.getString(KEY_CATALOG);
        chartlet = data.getString(KEY_CHARTLET);
    }
}
