/*
 * Jackson binds the envelope's obj member to chapter; obj is the only member mapped to a field
 * here.
 */
package com.dranero.book.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * /book/bookContent 的回答：HttpResult 信封 {resultCode, msg, obj}，章节内容在 obj 里。
 */
@Data
public class ChapterInfoPackage {

    @JsonProperty("obj")
    public ChapterInfoBean chapter;
}
