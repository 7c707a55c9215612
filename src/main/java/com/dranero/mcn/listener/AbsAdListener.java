/*
 * No-op AdListener: every callback is empty, so a subclass overrides only the load, click, show or
 * close events it needs.
 */
package com.dranero.mcn.listener;

import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.util.List;

public class AbsAdListener implements AdListener {

    @Override
    public void onDataLoadSuccess(List<AdNativeInfoBean> adNativeInfoBeanList) {

    }

    @Override
    public void onDataLoadAdFailed(int code, String msg) {

    }

    @Override
    public void onAdViewClick() {

    }

    @Override
    public void onAdViewShow() {

    }

    @Override
    public void onAdClose() {

    }
}
