/*
 * Connects ServerActivity to its layout through ButterKnife: the constructor looks up nine text
 * and edit views and two buttons by id, stores them in the activity's fields, and gives seven
 * buttons a debouncing click listener that forwards to target.changeServer. Because every button
 * forwards to that one method, changeServer has to tell the buttons apart by the clicked view's
 * id. The views that have listeners are also kept in this binding's own fields, so unbind can
 * detach the listeners later. unbind must run at most once, and after it all bound fields on the
 * activity are null.
 */
package com.dranero.mcn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranero.mcn.R;

public class ServerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null and uses that null to detect a
   * second call.
   */
  public ServerActivity target;

  /**
   * Kept separately from the activity's fields because five of these buttons have no field on the
   * activity, and unbind still needs them all to remove their listeners.
   */
  public View btnMsspServerView;
  public View btnMsspTestserverView;
  public View btnActServerProductView;
  public View btnActServerTestView;
  public View btnActServerCustView;
  public View btnSetTokenView;
  public View btnClearTokenView;

  /**
   * Uses the window's decor view as the lookup root, so the whole content hierarchy is searched.
   * The layout must already be set on the activity, or the required lookups below fail.
   */
  @UiThread
  public ServerActivity_ViewBinding(ServerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is looked up.
   */
  @UiThread
  public ServerActivity_ViewBinding(final ServerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type. The quoted description is only used in that error message.
    target.tv_act_serverApiProduct = Utils.findRequiredViewAsType(source, R.id.tv_act_serverApiProduct, "field 'tv_act_serverApiProduct'", TextView.class);
    target.tv_act_serverTaskProduct = Utils.findRequiredViewAsType(source, R.id.tv_act_serverTaskProduct, "field 'tv_act_serverTaskProduct'", TextView.class);
    target.tv_act_serverApiTest = Utils.findRequiredViewAsType(source, R.id.tv_act_serverApiTest, "field 'tv_act_serverApiTest'", TextView.class);
    target.tv_act_serverTaskTest = Utils.findRequiredViewAsType(source, R.id.tv_act_serverTaskTest, "field 'tv_act_serverTaskTest'", TextView.class);
    target.et_act_serverApiCust = Utils.findRequiredViewAsType(source, R.id.et_act_serverApiCust, "field 'et_act_serverApiCust'", EditText.class);
    target.et_act_serverTaskCust = Utils.findRequiredViewAsType(source, R.id.et_act_serverTaskCust, "field 'et_act_serverTaskCust'", EditText.class);
    target.tv_act_serverApiCurrent = Utils.findRequiredViewAsType(source, R.id.tv_act_serverApiCurrent, "field 'tv_act_serverApiCurrent'", TextView.class);
    target.tv_act_serverTaskCurrent = Utils.findRequiredViewAsType(source, R.id.tv_act_serverTaskCurrent, "field 'tv_act_serverTaskCurrent'", TextView.class);
    target.et_test_token = Utils.findRequiredViewAsType(source, R.id.et_test_token, "field 'et_test_token'", EditText.class);
    // The lookup and the cast are separate steps because this same view is both stored on the
    // activity and given a listener. The description names both uses, so a missing id reports each
    // of them.
    view = Utils.findRequiredView(source, R.id.btn_mssp_server, "field 'btn_mssp_server' and method 'changeServer'");
    target.btn_mssp_server = Utils.castView(view, R.id.btn_mssp_server, "field 'btn_mssp_server'", Button.class);
    btnMsspServerView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap calls changeServer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mssp_testserver, "field 'btn_mssp_testserver' and method 'changeServer'");
    target.btn_mssp_testserver = Utils.castView(view, R.id.btn_mssp_testserver, "field 'btn_mssp_testserver'", Button.class);
    btnMsspTestserverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
    // This button and the four after it only need the click handler, so they are neither cast nor
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_act_serverProduct, "method 'changeServer'");
    btnActServerProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_act_serverTest, "method 'changeServer'");
    btnActServerTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_act_serverCust, "method 'changeServer'");
    btnActServerCustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
    // The set-token and clear-token buttons are also routed to changeServer, which must branch on
    // the id of p0.
    view = Utils.findRequiredView(source, R.id.btn_set_token, "method 'changeServer'");
    btnSetTokenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear_token, "method 'changeServer'");
    btnClearTokenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeServer(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerActivity target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_act_serverApiProduct = null;
    target.tv_act_serverTaskProduct = null;
    target.tv_act_serverApiTest = null;
    target.tv_act_serverTaskTest = null;
    target.et_act_serverApiCust = null;
    target.et_act_serverTaskCust = null;
    target.tv_act_serverApiCurrent = null;
    target.tv_act_serverTaskCurrent = null;
    target.et_test_token = null;
    target.btn_mssp_server = null;
    target.btn_mssp_testserver = null;

    // Removing the listeners drops the anonymous listeners, each of which holds a reference to the
    // activity.
    btnMsspServerView.setOnClickListener(null);
    btnMsspServerView = null;
    btnMsspTestserverView.setOnClickListener(null);
    btnMsspTestserverView = null;
    btnActServerProductView.setOnClickListener(null);
    btnActServerProductView = null;
    btnActServerTestView.setOnClickListener(null);
    btnActServerTestView = null;
    btnActServerCustView.setOnClickListener(null);
    btnActServerCustView = null;
    btnSetTokenView.setOnClickListener(null);
    btnSetTokenView = null;
    btnClearTokenView.setOnClickListener(null);
    btnClearTokenView = null;
  }
}
