/*
 * Message screen for a team session. Sending is refused, with a toast, while the team is unknown
 * or the user is no longer a member. Red flag progress can be pushed at any time through
 * setRedFlagProgress. The values are kept in fields and drawn once the view exists, so a value
 * that arrives before onViewCreated is not lost.
 */
package com.dranero.mcn.yunxin.uikit.business.session.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群聊的消息列表: 不在群里时不能发消息; 显示红旗进度
 */
public class TeamMessageFragment extends MessageFragment {

    /**
     * Null until setTeam is called, and sending is refused while it is null.
     */
    public Team team;

    private View redFlagLayout;
    private ProgressBar redFlagProgressBar;
    private TextView redFlagProgressText;
    /**
     * -1 means no progress has arrived yet, which keeps the layout hidden.
     */
    private int redFlagCurProgress = -1;
    private int redFlagAllProgress;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        redFlagLayout = view.findViewById(R.id.ll_red_flag);
        redFlagProgressBar = view.findViewById(R.id.pb_red_flag);
        redFlagProgressText = view.findViewById(R.id.tv_red_flag_progress);
        // Draws any progress that was stored before the view existed.
        showRedFlagProgress();
    }

    /**
     * 红旗进度 (来自 RedFlagNotify 通知)
     */
    public void setRedFlagProgress(int curProgress, int allProgress) {
        this.redFlagCurProgress = curProgress;
        this.redFlagAllProgress = allProgress;
        showRedFlagProgress();
    }

    private void showRedFlagProgress() {
        // The view has not been created yet, so the values are only stored.
        if (redFlagLayout == null) {
            return;
        }
        // A negative current value or a non-positive total hides the layout.
        if (redFlagCurProgress < 0 || redFlagAllProgress <= 0) {
            redFlagLayout.setVisibility(View.GONE);
            return;
        }
        redFlagLayout.setVisibility(View.VISIBLE);
        redFlagProgressBar.setMax(redFlagAllProgress);
        // The bar is clamped and the text is not. For example, 12 of 10 shows a full bar and the
        // text "12/10".
        redFlagProgressBar.setProgress(Math.min(redFlagCurProgress, redFlagAllProgress));
        redFlagProgressText.setText(redFlagCurProgress + "/" + redFlagAllProgress);
    }

    @Override
    protected boolean isAllowSendMessage(IMMessage message) {
        if (team == null || !team.isMyTeam()) {
            ToastHelper.showToast(getActivity(), "您已不在该群, 不能发送消息");
            // Returning false makes MessageFragment.sendMessage skip the send and leave the text
            // in the box.
            return false;
        }
        return true;
    }
}
