/*
 * Serializable so it can travel in an Intent, which requires every BaseAction in actions to be
 * serializable as well.
 */
package com.dranero.mcn.yunxin.uikit.api.model.session;

import com.dranero.mcn.yunxin.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会话界面定制: 输入框下方的功能按钮 (随 Intent 传给会话界面)
 */
public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;
}
