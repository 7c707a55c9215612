/*
 * Settings screen that shows the cache size and app version, keeps two switches in
 * SharedPreferences, opens web pages, and handles login, logout and app updates. onCreate
 * registers a receiver for download progress, then initViewState wires the views, then loadData
 * sets the login or logout label. The update path runs from a click on the version row to
 * getNewVersion, then showUpdateTips, then UpdateConfirmDialog and doUpdate. doUpdate starts
 * DownloadService, and the service's broadcasts come back to the receiver, which drives the same
 * dialog field. userVo, set by loadData, decides whether the bottom row logs in or logs out.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.applog.AppLog;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusTimeFrameVo;
import com.dranero.mcn.Vo.UpdateVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.init.LetoInit;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.CheckUpdateModel;
import com.dranero.mcn.service.UserOptionService;
import com.dranero.mcn.test.LocationTestActivity;
import com.dranero.mcn.util.DataCleanManager;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.mcn.view.UpdateConfirmDialog;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.util.BaseConstants;
import com.tools.update.DownloadService;
import com.umeng.analytics.MobclickAgent;

import update.apk.install.ApkInstaller;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能: 设置页面
 */
public class SettingActivity extends BaseBusinessActivity implements View.OnClickListener,
    UpdateConfirmDialog.OnUpdateClickListener {


  @BindView(R.id.setting_clear_cache_layout)
  //清除缓存
  public RelativeLayout setting_clear_cache_layout;

  @BindView(R.id.setting_agreement_layout)
  //用户协议
  public RelativeLayout setting_agreement_layout;

  @BindView(R.id.setting_policy_layout)
  //隐私条款
  public RelativeLayout setting_policy_layout;

  /**
   * Its checked state is stored under the key "switchSetting1".
   */
  @BindView(R.id.setting_policy_switcher)
  public Switch setting_policy_switcher;

  @BindView(R.id.setting_about_layout)
  //关于我们
  public RelativeLayout setting_about_layout;

  @BindView(R.id.setting_current_version_layout)
  //当前版本
  public ViewGroup setting_current_version_layout;

  @BindView(R.id.setting_current_version)
  //当前版本
  public TextView setting_current_version;

  @BindView(R.id.setting_login_out)
  //退出
  public TextView setting_login_out;

  @BindView(R.id.setting_cache)
  //缓存大小
  public TextView setting_cache;

  @BindView(R.id.v_red_circular_point)
  //小红点
  public View v_red_circular_point;

  /**
   * Its checked state is stored under the key "switchSetting".
   */
  @BindView(R.id.setting_switcher)
  public Switch setting_switcher;
  /**
   * Shown only in debug builds; it opens ServerActivity.
   */
  @BindView(R.id.btn_act_splash_changeServer)
  public Button btn_act_splash_changeServer;
  /**
   * Created on the first logout request and reused for every later one.
   */
  public CustomConfirmDialog logoutDialog;
  /**
   * A negative ifFirstTime on this user is treated as "not logged in", both for the label and for
   * the click action.
   */
  public UserVo userVo;
  /**
   * The update dialog currently in use. The receiver forwards progress to it only while it is
   * showing.
   */
  public UpdateConfirmDialog dialog;

  /**
   * A curProgress of -1 means the download finished: the dialog is marked complete and the file
   * named by the apkFile extra is installed. Any other value, with 0 when the extra is missing,
   * becomes progress on the dialog. Broadcasts arriving while no update dialog is showing are
   * dropped.
   */
  public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.dranero.mcn.DOWNLOAD_APK".equals(intent.getAction())) {
        int curProgress = intent.getIntExtra("curProgress", 0);
        if (dialog != null && dialog.isShowing()) {
          if (curProgress == -1) {
            dialog.updateComplete();
            installAPk(intent.getStringExtra("apkFile"));
          } else {
            dialog.updateProgress(curProgress);
          }
        }
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // Registered for the whole life of the activity and paired with the unregister in onDestroy.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.dranero.mcn.DOWNLOAD_APK");
    this.registerReceiver(this.broadcastReceiver, intentFilter);
    setPageTitle("设置");
    initViewState();
    loadData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.broadcastReceiver != null) {
      this.unregisterReceiver(this.broadcastReceiver);
    }

    // Dismissing here keeps a dialog from still being attached to the window of a destroyed
    // activity.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  /**
   * Installs only when the path is non-empty, points to a regular file, and passes the signature
   * check. In every other case it does nothing.
   */
  private void installAPk(String apkFile) {
    if (!TextUtils.isEmpty(apkFile)) {
      File file = new File(apkFile);
      if (file.isFile() && hasMatchingSignature(file)) {
        ApkInstaller.install(SettingActivity.this, file);
      }
    }
  }

  /**
   * Rejects an archive that cannot be parsed, has no signatures, or declares a package name other
   * than this app's. Otherwise it compares the installed app's signature array with the archive's,
   * element by element and in order. An APK of this package signed with a different key therefore
   * returns false, and so does an installed package that cannot be found.
   */
  private boolean hasMatchingSignature(File apk) {
    PackageManager pm = getPackageManager();
    PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
        PackageManager.GET_SIGNATURES);
    if (archive == null || archive.signatures == null || archive.signatures.length == 0
        || !getPackageName().equals(archive.packageName)) {
      return false;
    }
    try {
      PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      return Arrays.equals(self.signatures, archive.signatures);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  public void initListener() {

  }

  @Override
  public void initViewState() {
    // The red dot appears when the cached update is newer than the installed build: for example,
    // 12 against 11 gives VISIBLE, and 11 against 11 gives GONE. With no cached UpdateVo, the dot
    // keeps its visibility from the layout.
    UpdateVo updateVo = mcnApplication.getUpdateVo();
    if (updateVo != null) {
      if (mcnApplication.getUpdateVo().getVersionCode() >
          DeviceUtils.getCurrentVersionCode(context)) {
        v_red_circular_point.setVisibility(View.VISIBLE);
      } else {
        v_red_circular_point.setVisibility(View.GONE);
      }
    }

    findViewById(R.id.setting_person_info).setOnClickListener(this);
    setting_clear_cache_layout.setOnClickListener(this);
    setting_agreement_layout.setOnClickListener(this);
    setting_policy_layout.setOnClickListener(this);
    setting_about_layout.setOnClickListener(this);
    setting_current_version_layout.setOnClickListener(this);
    setting_login_out.setOnClickListener(this);

    // Any failure while measuring the cache shows "0M" instead.
    try {
      setting_cache.setText(DataCleanManager.getTotalCacheSize(getApplication()));
    } catch (Exception e) {
      setting_cache.setText("0M");
      e.printStackTrace();
    }
    setting_current_version.setText(DeviceUtils.getCurrentVersionName(getApplication()));

    // Both switches start unchecked when nothing is stored, and each change is written back
    // immediately.
    boolean switcherChecked = SharedPreferencesUtils.getBoolean("switchSetting", false);
    setting_switcher.setChecked(switcherChecked);
    setting_switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean("switchSetting", isChecked);
      }
    });
    setting_policy_switcher.setChecked
        (SharedPreferencesUtils.getBoolean("switchSetting1", false));
    setting_policy_switcher.setOnCheckedChangeListener(new CompoundButton
        .OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtils.putBoolean("switchSetting1", isChecked);
      }
    });
    if (Utils.isApkInDebug(context)) {
      btn_act_splash_changeServer.setVisibility(View.VISIBLE);
    } else {
      btn_act_splash_changeServer.setVisibility(View.GONE);
    }
    btn_act_splash_changeServer.setOnClickListener(this);

  }

  @Override
  public void loadData() {
    // This runs again after a successful login from onActivityResult, so the label switches from
    // login to logout.
    userVo = McnApplication.getApplication().getCurrentUser();
    if (userVo.ifFirstTime < 0) {
      setting_login_out.setText(getString(R.string.act_login_login));
    } else {
      setting_login_out.setText(getString(R.string.login_out));
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the one both login launches in onClick use. On success the label is
    // refreshed and RESULT_OK is passed on to whoever opened this screen.
    if (requestCode == 0 && resultCode == RESULT_OK) {
      loadData();
      setResult(RESULT_OK);
    }
  }

  @Override
  public void onClick(View v) {
    // The base class handles the click first; the cases below only add behaviour for this screen's
    // own ids.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.setting_person_info:
          // A user who is not logged in is sent to login for result code 0, so onActivityResult
          // refreshes the screen afterwards.
          if(mcnApplication.isLogin()){
              startActivity(new Intent(this, UserInfoEditActivity.class));
          }else {
              startActivityForResult(LoginHomeActivity.createIntent(this, "setting_page", 0), 0);
          }
        break;

      case R.id.setting_about_layout:
        Intent aboutIntent = new Intent(context, CommonWebViewActivity.class);
        aboutIntent.putExtra("url", BaseConstants.ABOUT_US);
        aboutIntent.putExtra("title", getResources().getString(R.string.about_us));
        startActivity(aboutIntent);
        break;
      case R.id.setting_agreement_layout:
        Intent agreementIntent = new Intent(context, CommonWebViewActivity.class);
        agreementIntent.putExtra("url", BaseConstants.USER_AGREEMENT);
        agreementIntent.putExtra("title", getResources().getString(R.string.agreement));
        startActivity(agreementIntent);
        break;
      case R.id.setting_policy_layout:
        Intent ntent = new Intent(context, CommonWebViewActivity.class);
        ntent.putExtra("url", BaseConstants.USER_PRIVACY);
        ntent.putExtra("title", getResources().getString(R.string.privacy));
        startActivity(ntent);
        break;
      case R.id.setting_clear_cache_layout:
        // A local dialog for each request, separate from the update dialog field of the same name.
        CustomConfirmDialog dialog = new CustomConfirmDialog(context, "清除缓存？", "确定", "取消");
        dialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {
          @Override
          public void doCancel() {
            dialog.dismiss();
          }

          @Override
          public void doConfirm() {
            // Clears the LetoInit cache and the app cache, then measures again so the label shows
            // the new size, with "0M" if measuring fails.
            LetoInit.getInstance().clearCache(SettingActivity.this);
            DataCleanManager.clearAllCache(getApplication());
            try {
              setting_cache.setText(DataCleanManager.getTotalCacheSize(getApplication()));
            } catch (Exception e) {
              setting_cache.setText("0M");
              e.printStackTrace();
            }
            dialog.dismiss();
          }
        });
        dialog.show();
        break;
      case R.id.setting_current_version_layout:
        getNewVersion();
        break;
      case R.id.setting_login_out:
          // Uses the same ifFirstTime test as loadData, so the row's action always matches its
          // label.
          if(userVo.ifFirstTime < 0 ){
              startActivityForResult(LoginHomeActivity.createIntent(this,"setting_page",0),0);
          }else {
              showLogoutDialog();
          }
          break;
      case R.id.btn_act_splash_changeServer:
        startActivity(new Intent(this, ServerActivity.class));
        break;
      default:
        break;
    }
  }

  private void logout() {
    // On error the user stays on this page and the dialog is closed.
    UserOptionService.logout(SettingActivity.this, new ResultObserver() {
      @Override
      public void onError(Throwable e) {
        showToast("退出失败，请重试！");
        hideLogoutDialog();
      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onNext(Object bean) {
        showToast("退出成功！");
        logoutYunXin();

        AppLog.setUserUniqueID("");
        MobclickAgent.onProfileSignOff();

        SettingActivity.this.setResult(RESULT_OK);
        hideLogoutDialog();
        EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
        EventBus.getDefault().post(new EventBusTimeFrameVo(2));
        finish();

        BuryingPointConstantUtils.userLogoutEvent();
      }
    });
  }

  private void logoutYunXin() {
    YunXinLoginHelper.clearYunXinLoginUserInfo();

  }

  private void showLogoutDialog() {
    // Any exception thrown while showing the dialog is printed and otherwise ignored.
    try {
      if (logoutDialog == null) {
        logoutDialog = new CustomConfirmDialog(SettingActivity.this,
            "退出登录？", "确定", "取消");
        logoutDialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {
          @Override
          public void doCancel() {
            hideLogoutDialog();
          }

          @Override
          public void doConfirm() {
            logout();
          }
        });
      }
      logoutDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void hideLogoutDialog() {
    try {
      if (logoutDialog != null) {
        logoutDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 检查版本更新
   */
  private void getNewVersion() {
    // The request carries the device id from DeviceUtils.getDeviceIMEI under the key "deviceId".
    Map<String, Object> args = new HashMap<>();
    String deviceId = DeviceUtils.getDeviceIMEI(this);
    args.put("deviceId", deviceId);
    // ViewModelProviders scoped to this activity returns the same CheckUpdateModel on repeated
    // clicks.
    ViewModelProviders.of(this).get(CheckUpdateModel.class)
        .checkUpdate(new ResultObserver<UpdateVo>() {
          @Override
          public void onError(Throwable e) {
            // The error is cast to McnException and its msg is shown as a toast.
            showToast(((McnException) e).msg);
          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onNext(UpdateVo o) {
            // The result is cached on the application, which initViewState reads to decide on the
            // red dot.
            mcnApplication.setUpdateVo(o);
            showUpdateTips(o);
          }
        }, args);
  }

  private void showUpdateTips(UpdateVo updateVo) {
    try {
      // Any previous update dialog is closed first, so the receiver and doUpdate always act on the
      // newest one.
      if (dialog != null) {
        dialog.dismiss();
        dialog = null;
      }
      // For a newer server version, this sets the MainActivity flag, posts event code 8 so other
      // screens show their dot, shows this page's dot and opens the dialog with this activity as
      // its listener. When the versions are equal, for example 12 and 12, only the "already the
      // latest version" toast appears.
      if (updateVo != null && updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(this)) {
        try {
          if (updateVo.getVersionCode() > DeviceUtils.getCurrentVersionCode(context)) {
            MainActivity.isHasNewsVersion = true;

            EventBus.getDefault().post(new EventBusMsgVo("SettingActivity_show_update_point", 8));
            if (v_red_circular_point != null) {
              v_red_circular_point.setVisibility(View.VISIBLE);
            }
          } else {
            MainActivity.isHasNewsVersion = false;
            EventBus.getDefault().post(new EventBusMsgVo("SettingActivity_hide_update_point", 9));
            if (v_red_circular_point != null) {
              v_red_circular_point.setVisibility(View.GONE);
            }
          }
          dialog = new UpdateConfirmDialog(context, updateVo);
          dialog.setOnUpdateClickListener(this);
          dialog.show();
        } catch (Exception e) {
          e.printStackTrace();
        }

      } else {

        showToast("已是最新版本！");
      }


    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void doUpdate(UpdateVo updateVo) {
    try {
      // DownloadService receives the download URL and the forceUpdate value.
      Intent update = new Intent(context.getApplicationContext(),
          DownloadService.class);
      update.putExtra("downloadUrl", updateVo.getDownloadUrl());
      update.putExtra("forceUpdate", updateVo.getForceUpdate());
      context.startService(update);
    } catch (Exception e) {
      // If starting the service throws, the download URL is opened through ACTION_VIEW instead.
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      Uri content_url = Uri.parse(updateVo.getDownloadUrl());
      intent.setData(content_url);
      startActivity(intent);
    }
    // With forceUpdate 0 the dialog closes and the download continues without progress display,
    // because the receiver skips a dialog that is not showing. Any other value keeps the dialog
    // open so progress keeps reaching it.
    if (updateVo.getForceUpdate() == 0) {
      dialog.dismiss();
    } else {
      showLongToast("新版本下载中...");
    }
  }

  @Override
  public void doCancel(int forceUpdate) {
    // Shows the toast saying the current version is no longer usable, whatever forceUpdate is.
    ToastUtils.showToast(getApplicationContext(), "现有版本已不可用，请更新到最新版！");
  }

  private void testMethod() {
    // Opens LocationTestActivity when the view with id tv_jump_location is clicked.
    findViewById(R.id.tv_jump_location).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.this, LocationTestActivity.class);
        startActivity(intent);
      }
    });
  }

}
