/*
 * Holds a notification's action type, with a no-argument and an all-arguments constructor.
 */
package com.dranero.mcn.Vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BookNotifyVo {
    //通知的动作类型
    public int actionType;
}
