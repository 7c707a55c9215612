/*
 * Serializable tip notification pairing content text with a tid.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 提示语通知
 */
@Data
public class TipNotify implements Serializable {
    public String content;
    public String tid;
}
