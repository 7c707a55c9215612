package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 视频播放地址(调用方只转交整个对象)
 */
@Data
public class VideoPlayVo {
}
