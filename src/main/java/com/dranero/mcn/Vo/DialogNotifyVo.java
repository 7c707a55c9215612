/*
 * Event used to sequence home-screen dialogs; its one int says which step has finished.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页弹窗顺序通知 (EventBus)
 */
@Data
public class DialogNotifyVo {
    //1 小说提示已处理完，可继续后续弹窗
    public int actionType;

    public DialogNotifyVo(int actionType) {
        this.actionType = actionType;
    }
}
