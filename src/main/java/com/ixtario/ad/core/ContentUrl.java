/*
 * Name/text pair for one text asset, with public fields and no behavior.
 */
package com.ixtario.ad.core;

/**
 * 文字素材：name 为 title / subtitle / description / appname / packagename
 */
public class ContentUrl {
    public String name;
    public String text;
}
