/*
 * This object is exposed to page JavaScript through its @JavascriptInterface methods. getUserInfo
 * builds a JSON snapshot of the current user from McnApplication, on the thread that calls it.
 * copyText, share, openPage and closePage pass their work to the Activity's UI thread through
 * runOnUiThread. Each of these reads the activity field into a local first, so once destroy clears
 * the fields, later calls return early. getUserInfo does not read the fields, so it keeps working
 * after destroy.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.jump.FunJumpUtils;
import com.dranero.mcn.view.BottomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注入H5页面的js对象(名字 "android")，持有页面、WebView 与用户数据；页面关闭时调用 destroy 释放。
 * 页面(邀请好友、活动、任务页)调用：
 * getUserInfo() 取当前用户(JSON：userId、nickName、headurl、invitationCode、token、login)，
 * copyText(text) 复制到剪贴板(邀请码)，share(title, desc, url) 打开分享弹框，
 * openPage(url) 打开应用内页面(FunJumpUtils 的跳转地址)，closePage() 关闭当前页。
 * js 在 WebView 的后台线程里调用，界面操作都切回主线程。
 */
public class JsTaskInterface {

    /**
     * Public and set to null by destroy; each JS method checks it for null before use.
     */
    public Activity activity;
    public WebView webView;
    public UserModel userModel;

    public JsTaskInterface(Activity activity, WebView webView, UserModel userModel) {
        this.activity = activity;
        this.webView = webView;
        this.userModel = userModel;
    }

    @JavascriptInterface
    public String getUserInfo() {
        UserVo user = McnApplication.getApplication().getCurrentUser();
        JSONObject json = new JSONObject();
        try {
            // login is always present. User fields are added only when a current user exists, so
            // the page may receive nothing but the login flag.
            json.put("login", McnApplication.getApplication().isLogin());
            if (user != null) {
                json.put("userId", user.userId);
                json.put("nickName", user.nickName);
                json.put("headurl", user.headurl);
                json.put("invitationCode", user.invitationCode);
                json.put("token", user.token);
            }
        } catch (JSONException e) {
            // If a put fails, the fields already added are still returned as JSON.
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public void copyText(final String text) {
        // Copying the field into a local keeps a later destroy from nulling it between this check
        // and the Runnable's use.
        final Activity a = activity;
        if (a == null) {
            return;
        }
        // The clipboard and the toast must run on the main thread, but JavaScript calls arrive on
        // another thread.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clip != null) {
                    clip.setText(text);
                    ToastUtils.show(a, "复制成功");
                }
            }
        });
    }

    @JavascriptInterface
    public void share(final String title, final String desc, final String url) {
        final Activity a = activity;
        if (a == null) {
            return;
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page may have started closing between the JavaScript call and this Runnable;
                // in that case no dialog is shown.
                if (a.isFinishing()) {
                    return;
                }
                ShareContentVo vo = new ShareContentVo();
                vo.setTitle(title);
                vo.setDes(desc);
                vo.setUrl(url);
                // TEXT type, channel "H5" and referer "page_web_view" mark the share as coming
                // from a web page.
                vo.setShareType(ShareContentVo.ShareContentType.TEXT);
                vo.setChannelId("H5");
                BottomDialog dialog = new BottomDialog(a, ShareLayoutType.SHARE_LAYOUT_TOP);
                dialog.setShareContentVo(vo);
                dialog.setReferer("page_web_view");
                dialog.show();
            }
        });
    }

    @JavascriptInterface
    public void openPage(final String url) {
        final Activity a = activity;
        if (a == null) {
            return;
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The url is passed through unchanged; FunJumpUtils decides which screen it opens.
                FunJumpUtils.jumpActivity(a, url);
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        final Activity a = activity;
        if (a == null) {
            return;
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a.finish();
            }
        });
    }

    /**
     * Call this when the page closes; afterwards every JS method except getUserInfo returns early.
     */
    public void destroy() {
        activity = null;
        webView = null;
        userModel = null;
    }
}
