/*
 * Shows an input box and a list for choosing a place to attach to a post, and holds an AMap
 * location client set up for one high-accuracy fix. onCreate sets the layout, then calls
 * initViewState and initListener; initListener attaches a text watcher to the input. initLocation,
 * when called, builds the client, applies its options and starts it.
 */
package com.dranero.mcn.activity.community;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;

public class PublishDynamicLocationActivity extends BaseBusinessActivity {

    @BindView(R.id.et_communityDynamicPublishLocation_input)
    public EditText et_communityDynamicPublishLocation_input;

    @BindView(R.id.rv_communityDynamicPublishLocation_container)
    public RecyclerView rv_communityDynamicPublishLocation_container;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_publish_location);
        initViewState();
        initListener();

    }

    @Override
    public void initViewState() {

    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();
    }

    /**
     * The listener and options are applied before startLocation, so the request starts with them
     * in place. The client is created with this activity as its context.
     */
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
            }
        });
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void initListener() {
        // The watcher is told of every edit to the input, and afterTextChanged receives the final
        // text. All three callbacks have empty bodies, so edits trigger no action.
        et_communityDynamicPublishLocation_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
    }

    public void onSelectNoLocation(View view) {
    }

    @Override
    public void loadData() {

    }
}
