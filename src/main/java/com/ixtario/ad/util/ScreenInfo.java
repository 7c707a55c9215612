package com.ixtario.ad.util;

import com.ixtario.task.util.ScreenSizeProvider;

/**
 * 屏幕宽高，与任务模块的 ScreenSizeProvider 是同一个东西（getScreenWidth / getScreenHeight 继承自它）
 */
public class ScreenInfo extends ScreenSizeProvider {
}
