package com.dranero.mcn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调页
 */

public class WXEntryActivity extends WXCallbackActivity {
}
