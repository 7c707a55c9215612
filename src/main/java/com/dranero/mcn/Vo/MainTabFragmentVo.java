/*
 * Pairs a top tab's data with the Fragment that displays its content.
 */
package com.dranero.mcn.Vo;

import android.support.v4.app.Fragment;

import lombok.Data;

/**
 * 首页顶部tab：tab数据与对应的fragment
 */
@Data
public class MainTabFragmentVo {
    public TabTypeVo tabTypeVo;
    public Fragment fragment;
}
