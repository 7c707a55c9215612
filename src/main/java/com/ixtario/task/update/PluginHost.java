package com.ixtario.task.update;

/**
 * 任务页的插件宿主，每个 TaskFragment 持有一个（pluginMidWare）
 */
public class PluginHost {
}
