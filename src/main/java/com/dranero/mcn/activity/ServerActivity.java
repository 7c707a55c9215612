/*
 * Builds a debug screen in code that lists the built-in, test and saved server addresses, and
 * writes the chosen ones to preferences that take effect after a restart. onCreate lays out
 * labels, inputs and buttons with fixed ids and binds them with ButterKnife. initViewState then
 * fills in the fixed addresses, the current user's token and the saved state. changeServer
 * dispatches on the clicked view's id and ends with refreshCurrent, so a completed change shows at
 * once.
 */
package com.dranero.mcn.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.util.ShareUtils;
import com.dranero.util.BaseConstants;

import butterknife.ButterKnife;

/**
 * 调试用的切换服务器页（设置页进入）：接口与 H5 任务页的地址可选 正式 / 测试 / 自定义，
 * 写入设置 "BaseUrlKey" / "tasekUrlBaseKey"（McnApplication.initServer 启动时读取，重启后生效，正式即清除这两个设置）；
 * 广告 SSP 正式 / 测试写 "msspServerSwitch"；可改写或清除当前用户的 token。
 * 页面在代码里搭建，控件 id 与 ServerActivity_ViewBinding 一致。
 */
public class ServerActivity extends BaseBusinessActivity {
    //正式服务器：应用内置的地址
    public static final String API_PRODUCT = "http://127.0.0.1:18080/";
    public static final String TASK_PRODUCT = "http://127.0.0.1:18080/task";
    //测试服务器：模拟器访问开发机
    public static final String API_TEST = "http://10.0.2.2:18080/";
    public static final String TASK_TEST = "http://10.0.2.2:18080/task";

    /**
     * ButterKnife binds these fields in onCreate from the ids passed to the add helpers.
     */
    public TextView tv_act_serverApiProduct;
    public TextView tv_act_serverTaskProduct;
    public TextView tv_act_serverApiTest;
    public TextView tv_act_serverTaskTest;
    public EditText et_act_serverApiCust;
    public EditText et_act_serverTaskCust;
    public TextView tv_act_serverApiCurrent;
    public TextView tv_act_serverTaskCurrent;
    public EditText et_test_token;
    public Button btn_mssp_server;
    public Button btn_mssp_testserver;

    /**
     * Created in initViewState and used for the reads and for the ad-server flag. The address pair
     * is written straight to the preferences file in saveServer.
     */
    public ShareUtils shareUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);

        // Id 0 marks a plain label that no field binds to.
        addText(content, 0, "当前接口地址");
        addText(content, R.id.tv_act_serverApiCurrent, "");
        addText(content, 0, "当前任务页地址");
        addText(content, R.id.tv_act_serverTaskCurrent, "");

        addText(content, 0, "正式服务器");
        addText(content, R.id.tv_act_serverApiProduct, "");
        addText(content, R.id.tv_act_serverTaskProduct, "");
        addButton(content, R.id.btn_act_serverProduct, "切换到正式服务器");

        addText(content, 0, "测试服务器");
        addText(content, R.id.tv_act_serverApiTest, "");
        addText(content, R.id.tv_act_serverTaskTest, "");
        addButton(content, R.id.btn_act_serverTest, "切换到测试服务器");

        addText(content, 0, "自定义服务器");
        addEdit(content, R.id.et_act_serverApiCust, "接口地址，如 http://192.168.1.2:18080/");
        addEdit(content, R.id.et_act_serverTaskCust, "任务页地址，如 http://192.168.1.2:18080/task");
        addButton(content, R.id.btn_act_serverCust, "切换到自定义服务器");

        addText(content, 0, "广告服务器");
        addButton(content, R.id.btn_mssp_server, "广告正式服务器");
        addButton(content, R.id.btn_mssp_testserver, "广告测试服务器");

        addText(content, 0, "用户 token");
        addEdit(content, R.id.et_test_token, "token");
        addButton(content, R.id.btn_set_token, "设置 token");
        addButton(content, R.id.btn_clear_token, "清除 token");

        setContentView(CodeScreen.withTitleBar(this, "切换服务器", scrollView));
        ButterKnife.bind(this);
        initViewState();
        initListener();
        loadData();
    }

    private void addText(LinearLayout parent, int id, String text) {
        TextView tv = new TextView(this);
        if (id != 0) {
            tv.setId(id);
        }
        tv.setText(text);
        // This padding is in raw pixels and is not scaled by density.
        tv.setPadding(0, 8, 0, 8);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addEdit(LinearLayout parent, int id, String hint) {
        EditText et = new EditText(this);
        et.setId(id);
        et.setHint(hint);
        et.setSingleLine(true);
        parent.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(LinearLayout parent, int id, String text) {
        Button btn = new Button(this);
        btn.setId(id);
        btn.setText(text);
        parent.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initViewState() {
        shareUtils = new ShareUtils();
        tv_act_serverApiProduct.setText(API_PRODUCT);
        tv_act_serverTaskProduct.setText(TASK_PRODUCT);
        tv_act_serverApiTest.setText(API_TEST);
        tv_act_serverTaskTest.setText(TASK_TEST);
        UserVo user = McnApplication.getApplication().getCurrentUser();
        // With no current user, the token box starts empty.
        et_test_token.setText(user == null ? "" : user.token);
        refreshCurrent();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
    }

    /**
     * 显示保存的地址（没有保存时为正在使用的地址）与广告服务器
     */
    private void refreshCurrent() {
        String api = shareUtils.getStringValue("BaseUrlKey");
        String task = shareUtils.getStringValue("tasekUrlBaseKey");
        // An empty saved value shows the address BaseConstants currently holds instead.
        tv_act_serverApiCurrent.setText(TextUtils.isEmpty(api) ? BaseConstants.BaseUrl : api);
        tv_act_serverTaskCurrent.setText(TextUtils.isEmpty(task) ? BaseConstants.TASK_URL_BASE : task);
        boolean msspTest = shareUtils.getBooleanValue("msspServerSwitch");
        // Only the button for the other ad server is enabled. With the test flag true, the
        // production button is enabled and the test button is disabled.
        btn_mssp_server.setEnabled(msspTest);
        btn_mssp_testserver.setEnabled(!msspTest);
    }

    /**
     * 保存服务器地址；null 为清除（用内置的正式地址）
     */
    private void saveServer(String api, String task) {
        // Putting null removes the key in SharedPreferences, so the production choice clears both
        // keys instead of storing empty strings. apply writes in the background.
        getSharedPreferences(ShareUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("BaseUrlKey", api)
                .putString("tasekUrlBaseKey", task)
                .apply();
        showToast("已切换，重启应用后生效");
    }

    public void changeServer(View view) {
        int id = view.getId();
        if (id == R.id.btn_act_serverProduct) {
            // Storing nothing leaves the built-in addresses in use after a restart.
            saveServer(null, null);
        } else if (id == R.id.btn_act_serverTest) {
            saveServer(API_TEST, TASK_TEST);
        } else if (id == R.id.btn_act_serverCust) {
            String api = et_act_serverApiCust.getText().toString().trim();
            String task = et_act_serverTaskCust.getText().toString().trim();
            // Both custom addresses are required. When one is missing, the method returns before
            // saving or refreshing.
            if (TextUtils.isEmpty(api) || TextUtils.isEmpty(task)) {
                showToast("请填写接口地址和任务页地址");
                return;
            }
            // Only the API address is given a trailing slash; for example, "x:18080" becomes
            // "x:18080/". The task address is stored exactly as typed.
            saveServer(api.endsWith("/") ? api : api + "/", task);
        } else if (id == R.id.btn_mssp_server) {
            shareUtils.saveBooleanValue("msspServerSwitch", false);
            showToast("广告已切换到正式服务器，重启应用后生效");
        } else if (id == R.id.btn_mssp_testserver) {
            shareUtils.saveBooleanValue("msspServerSwitch", true);
            showToast("广告已切换到测试服务器，重启应用后生效");
        } else if (id == R.id.btn_set_token) {
            UserVo user = McnApplication.getApplication().getCurrentUser();
            String token = et_test_token.getText().toString().trim();
            // Needs both a current user and a non-empty token. The token is written into the user
            // object and saved through the user DAO.
            if (user == null || TextUtils.isEmpty(token)) {
                showToast("没有用户或 token 为空");
                return;
            }
            user.token = token;
            McnApplication.getApplication().getDb().userDao().insertUser(user);
            showToast("token 已设置");
        } else if (id == R.id.btn_clear_token) {
            //本地用户置为非当前，下次启动重新获取游客 token
            McnApplication.getApplication().getDb().userDao().updateUserUnActive();
            et_test_token.setText("");
            showToast("token 已清除，重启应用后生效");
        }
        // Reached by every branch that does not return early, so the current-address labels and
        // the ad buttons update immediately.
        refreshCurrent();
    }
}
