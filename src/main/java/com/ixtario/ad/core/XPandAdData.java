/*
 * Deserialized ad record whose public fields mirror the response, plus a per-instance
 * TrackingReporter that does the reporting. reportExposure and isReportedExposure go straight to
 * the tracker. onAdClick hands the tracker, this record and the slot id to
 * AdActionHelper.handleAdClick. Because each object owns its tracker, once-only reporting is
 * tracked per ad record.
 */
package com.ixtario.ad.core;

import android.content.Context;
import android.view.View;

import com.ixtario.ad.util.AdActionHelper;
import com.ixtario.ad.util.TrackingReporter;

import java.util.List;

/**
 * getad 接口返回的一条广告，字段名与 JSON 键一致；
 * 曝光与点击各只上报一次（由自带的 TrackingReporter 记录）
 */
public class XPandAdData {
    public int c;                       // 结果码，0 成功
    public String d;                    // 错误描述
    public List<ContentUrl> tcs;        // 文字素材
    public List<MaterialUrl> mcs;       // 图片素材
    public String cu;                   // 点击地址
    public int cat;                     // 点击类型：1 网页，2 下载
    public String deeplink;
    public String deeplinkpackage;      // deeplink 对应的应用包名
    public XCInfo xcxinfo;              // 小程序信息
    public List<String> extck;          // 曝光监测地址
    public List<String> ctck;           // 点击监测地址

    /**
     * Marked transient, so Gson neither fills nor writes it; the field initializer still runs
     * under both constructors.
     */
    public transient TrackingReporter tracker = new TrackingReporter();

    /**
     * Gson 解析时使用，保证 tracker 被创建
     */
    public XPandAdData() {
    }

    public XPandAdData(int c, String d) {
        this.c = c;
        this.d = d;
    }

    /**
     * 视图可见时上报曝光
     */
    public void reportExposure(View view) {
        tracker.reportExposure(this, view);
    }

    public boolean isReportedExposure() {
        return tracker.isExposed();
    }

    /**
     * 上报点击并按 小程序 → deeplink → 网页/下载 的顺序处理点击
     */
    public void onAdClick(View view, Context context, String slotId) {
        AdActionHelper.handleAdClick(tracker, view, context, this, slotId);
    }
}
