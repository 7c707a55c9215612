/*
 * Builds one item_click tracking record for a list entry, with every field defaulting to an empty
 * string. The no-argument factories give a blank record or one typed "article". The four book
 * factories each take the id and name from a different book type and all pass through
 * createNovelVo. createNovelVo tags the record "novel" and copies the touch data from the event.
 * The type getters return fixed values.
 */
package com.dranero.mcn.Vo;

import android.view.MotionEvent;

import lombok.Data;

/**
 * 列表条目点击埋点(item_click)。未设置的字段以空字符串上报。
 */
@Data
public class BusyPointForItemVo {
    //来源页面
    public String referer = "";
    //去往页面
    public String source = "";
    //点击坐标、压力、面积
    public String rawX = "";
    public String rawY = "";
    public String pressure = "";
    public String area = "";
    public String itemId = "";
    public String itemName = "";
    //频道
    public String channel = "";
    //展示样式 big/triple/small/left
    public String display = "";
    //条目类型 article/video/novel/active
    public String contentItemTypeName = "";
    //内容来源
    public String from = "";

    public static BusyPointForItemVo createItemClickVo() {
        return new BusyPointForItemVo();
    }

    /**
     * Only the content type is preset here; the id, name and touch fields stay empty until the
     * caller sets them.
     */
    public static BusyPointForItemVo createArticleInstance() {
        BusyPointForItemVo vo = new BusyPointForItemVo();
        vo.contentItemTypeName = "article";
        return vo;
    }

    public static BusyPointForItemVo createBookBeanPointVo(BookBean bookBean, MotionEvent event) {
        // String.valueOf turns the id into text, e.g. 42 becomes "42". A null bookBean throws a
        // NullPointerException here, but a null event is allowed.
        return createNovelVo(String.valueOf(bookBean.getId()), bookBean.getName(), event);
    }

    public static BusyPointForItemVo createBookCategoryVo(BookCategoryDetailVo bookVo, MotionEvent event) {
        return createNovelVo(String.valueOf(bookVo.getId()), bookVo.getName(), event);
    }

    public static BusyPointForItemVo createBookSearchResultVo(BookSearchResultVo bookVo, MotionEvent event) {
        return createNovelVo(String.valueOf(bookVo.getId()), bookVo.getName(), event);
    }

    public static BusyPointForItemVo createBookShelfVo(BookShelfVo bookVo, MotionEvent event) {
        return createNovelVo(String.valueOf(bookVo.getId()), bookVo.getName(), event);
    }

    /**
     * All four book factories share this method. A null event leaves rawX, rawY, pressure and area
     * empty because setClickMotionEvent returns early.
     */
    private static BusyPointForItemVo createNovelVo(String itemId, String itemName, MotionEvent event) {
        BusyPointForItemVo vo = new BusyPointForItemVo();
        vo.contentItemTypeName = "novel";
        vo.itemId = itemId;
        vo.itemName = itemName;
        vo.setClickMotionEvent(event);
        return vo;
    }

    /**
     * 从点击事件取坐标、压力和面积，事件为空时不变
     */
    public void setClickMotionEvent(MotionEvent event) {
        // Returning early lets callers without a touch event still get a complete record whose
        // touch fields stay empty.
        if (event == null) {
            return;
        }
        rawX = String.valueOf(event.getRawX());
        rawY = String.valueOf(event.getRawY());
        pressure = String.valueOf(event.getPressure());
        area = String.valueOf(event.getSize());
    }

    //埋点类型编号
    public String getPointTypeId() {
        // Fixed id for item clicks, unlike "3" for button clicks.
        return "2";
    }

    public String getPointTypeName() {
        return "item_click";
    }
}
