/*
 * Holds one video's playable addresses in an insertion-ordered map from key to address, along with
 * the selected position in that order, a title and a looping flag. Index lookups walk the map's
 * keys in order.
 */
package com.dranero.video;

import java.util.LinkedHashMap;

/**
 * 播放数据源：一组（清晰度名 → 地址），当前选中第 currentUrlIndex 个，以及标题
 */
public class HappyDataSource {
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    /**
     * Position in urlsMap's iteration order, not a key; the constructor sets it to 0, which is the
     * single default entry.
     */
    public int currentUrlIndex;
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    public String title = "";
    public boolean looping = false;

    public HappyDataSource(String url, String title) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        this.title = title;
        currentUrlIndex = 0;
    }

    public Object getCurrentUrl() {
        return getValueFromLinkedMap(currentUrlIndex);
    }

    public Object getCurrentKey() {
        return getKeyFromLinkedMap(currentUrlIndex);
    }

    /**
     * Walks the keys in insertion order and returns the index-th one. A negative or too-large
     * index returns null instead of throwing.
     */
    public Object getKeyFromLinkedMap(int index) {
        int i = 0;
        for (String key : urlsMap.keySet()) {
            if (i == index) {
                return key;
            }
            i++;
        }
        return null;
    }

    public Object getValueFromLinkedMap(int index) {
        int i = 0;
        for (String key : urlsMap.keySet()) {
            if (i == index) {
                return urlsMap.get(key);
            }
            i++;
        }
        return null;
    }

    /**
     * Matches by value, so any key holding an equal address counts; null is never contained.
     */
    public boolean containsTheUrl(Object object) {
        return object != null && urlsMap.containsValue(object);
    }
}
