package com.dranero.mcn.Vo;

import android.support.v4.app.Fragment;

import lombok.Data;

/**
 * 钱包明细tab：名称与fragment
 */
@Data
public class WalletGoldTabFragmentVo {
    public String tabName;
    public Fragment fragment;
}
