/*
 * Screen for composing a post: a tag row, a text input, a three-column image grid, share-group and
 * location labels, and a "发布" (publish) button placed in the title bar. Tapping the share or
 * location label opens the scope or location picker for a result, and the two request codes tell
 * the replies apart. onActivityResult handles only the scope reply: it stores the returned
 * id-to-name map and shows one group's name, adding "等" ("and others") when more than one group
 * was chosen.
 */
package com.dranero.mcn.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;

import java.io.Serializable;
import java.util.Map;

public class PublishDynamicStateActivity extends BaseBusinessActivity{

    @BindView(R.id.rv_act_publishDynamicState_tag)
    public RecyclerView rv_act_publishDynamicState_tag;//标签列表
    @BindView(R.id.et_act_publishDynamicState_content)
    public EditText et_act_publishDynamicState_content;//输入框
    @BindView(R.id.rv_act_publishDynamicState_imgs)
    public RecyclerView rv_act_publishDynamicState_imgs;//图片列表
    @BindView(R.id.tv_act_publishDynamicState_share)
    public TextView tv_act_publishDynamicState_share;//分享群
    @BindView(R.id.tv_act_publishDynamicState_location)
    public TextView tv_act_publishDynamicState_location;//定位

    /**
     * Created in onCreate rather than bound from the layout, and handed to the title bar. It must
     * exist before initListener attaches its click handler.
     */
    public SuperTextView rightView;
    /**
     * Filled only from a RESULT_OK reply of the scope picker; it stays null until then.
     */
    public Map<String,String> selectMap;//存放选中的群数据

    public static final int REQUEST_CODE_SCOPE=101;//请求-请求码 群
    public static final int REQUEST_CODE_LOCATION=102;//请求-请求码 定位

    @Override
    public void initDataBefore() {
        super.initDataBefore();
    }//初始化数据前

    @Override
    public void initViewState() {
        //标签容器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The tags scroll in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_act_publishDynamicState_tag.setLayoutManager(linearLayoutManager);
        //图片容器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        // The images fill three columns per row.
        rv_act_publishDynamicState_imgs.setLayoutManager(gridLayoutManager);
    }//初始化界面

    @Override
    public void initListener() {
        //监听-发送动态
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("发布状态");

            }
        });
        //监听-跳转分享群界面
        tv_act_publishDynamicState_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("分享群选择");
                startTargetActivityForResult(context,PublishDynamicScopeActivity.class,REQUEST_CODE_SCOPE);
            }
        });
        //监听-重新定位
        tv_act_publishDynamicState_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("重新定位");
                startTargetActivityForResult(context,PublishDynamicLocationActivity.class,REQUEST_CODE_LOCATION);
            }
        });
    }//初始化-监听

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic_state);
        setTitle("发布动态");
        // Built before initListener runs, because initListener dereferences rightView.
        rightView = new SuperTextView(context);
        rightView.setText("发布");
        rightView.b(10f);
        rightView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        setRightView(rightView);
        initViewState();
        initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择群
        if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE_SCOPE){
            // On RESULT_OK the reply Intent is expected to be non-null, since data is dereferenced
            // directly.
            Serializable map = data.getSerializableExtra("commonDataKey");//接收返回信息
            String firstGroupName = data.getStringExtra("commonPagetTitle");
            if(map!=null){
                selectMap = (Map<String,String>) map;
                // The label uses whichever name the map's iterator yields first. Example: for
                // {t1:"A", t2:"B"} it could show "A等" or "B等", because a HashMap does not keep
                // insertion order.
                String temp = selectMap.values().iterator().next();
                if(selectMap.size()>1){
                    tv_act_publishDynamicState_share.setText(temp+"等");
                }else{
                    tv_act_publishDynamicState_share.setText(temp);
                }
            }
        }
    }

    @Override
    public void loadData() {

    }
}
