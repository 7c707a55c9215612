/*
 * Plain mutable holder for one coloured range and its colour string, read field by field by
 * SpanStringUtils.
 */
package com.dranero.util;

/**
 * 一段要着色的文字区间 [start, end) 与颜色("#RRGGBB")
 */
public class SpannableStrVo {
    public int start;
    public int end;
    public String color;

    public SpannableStrVo(int start, int end, String color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }
}
