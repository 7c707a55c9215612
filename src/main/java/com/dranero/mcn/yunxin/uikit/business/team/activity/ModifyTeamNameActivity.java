/*
 * Renames a team. creatIntent packs the team id and owner into the Intent, and onCreate reads them
 * back before wiring the complete button. On tap, the trimmed name must be non-empty and pass
 * StringUtils.checkTeamName before NetUtils.modifyTeamName is called. On success the screen
 * returns RESULT_OK and closes.
 */
package com.dranero.mcn.yunxin.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;

public class ModifyTeamNameActivity extends BaseBusinessActivity {
    public EditText et_team_name;
    public String tid;
    public String owner;

    /**
     * The extra keys "tid" and "owner" must match the ones read in onCreate, or both fields end up
     * null.
     */
    public static Intent creatIntent(Context from, String tid, String owner){
        Intent intent = new Intent(from, ModifyTeamNameActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("owner", owner);
        return intent;
    }
    @Override
    public void initListener() {

    }

    @Override
    public void initViewState() {
        et_team_name = findViewById(R.id.et_team_name);
        // The activity itself is the listener, and onClick picks the action by view id.
        findViewById(R.id.tv_complete).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_team_name);
        setPageTitle("更改群名称");
        tid = getIntent().getStringExtra("tid");
        owner = getIntent().getStringExtra("owner");
        // Called after setContentView because findViewById needs the inflated layout.
        initViewState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_complete:
                // Trimming makes a name of only spaces count as empty.
                String teamName = et_team_name.getText().toString().trim();
                if(TextUtils.isEmpty(teamName)){
                    Toast.makeText(this, "群名不可为空", Toast.LENGTH_SHORT).show();
                }else{
                    if(!StringUtils.checkTeamName(teamName)){
                        showToast("群名不合法, 请输入最多10位组成的字母数字中文");
                        return;
                    }

                    NetUtils.modifyTeamName(tid, owner, teamName, new McnCallBack() {
                        @Override
                        public void callBack(Object o) {
                            // The callback gets either a Throwable or a success value. Only an
                            // McnException with msgCode 1001 shows its message, and any other
                            // failure leaves the screen open without feedback.
                            if(o instanceof Throwable){
                                if(o instanceof McnException){
                                    McnException e = (McnException) o;
                                    if(e.msgCode == 1001){
                                        showToast(e.msg);
                                    }
                                }
                            }else{
                                // RESULT_OK is set before finishing so it is delivered to the
                                // launching activity.
                                setResult(RESULT_OK);
                                finishAnim();
                            }
                        }
                    });
                }

                break;
        }
    }
}
