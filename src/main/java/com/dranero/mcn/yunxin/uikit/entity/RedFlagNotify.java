/*
 * Serializable red-flag progress update for the team given by tid, holding current and total
 * progress as ints.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 红旗进度更新
 */
@Data
public class RedFlagNotify implements Serializable {
    public int redFlagAllProgress;
    public int redFlagCurProgress;
    public String tid;
}
