package com.dranero.mcn.Vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 激励视频预加载记录，由 FileObjectUtils 以 Java 序列化存取
 */
@Data
public class RewardVideoPreloadRecordVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
