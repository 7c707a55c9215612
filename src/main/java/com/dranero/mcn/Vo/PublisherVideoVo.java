/*
 * Wraps a publisher's videos as a list of VideoChildNewsVo.
 */
package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 发布者视频列表
 */
@Data
public class PublisherVideoVo {
    public List<VideoChildNewsVo> videoList;
}
