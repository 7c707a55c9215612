/*
 * Shows the message home screen: the team sessions among recent contacts, plus three buttons
 * leading to other team and topic lists. onCreate builds the views and subscribes
 * recentContactObserver. Every resume and every observer event calls loadData, which asks the NIM
 * SDK for all recent contacts and passes them to showSessions. showSessions refills the shared
 * sessions list and redraws the adapter, so SessionAdapter always reflects the last successful
 * query. The observer subscribed in onCreate is removed in onDestroy.
 */
package com.dranero.mcn.yunxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.api.SessionHelper;
import com.dranero.mcn.yunxin.hotteam.HotTeamListActivity;
import com.dranero.mcn.yunxin.team.MineTeamListActivity;
import com.dranero.mcn.yunxin.topic.ImTopicListActivity;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页: 群会话列表 (最近联系人), 顶部入口: 我的群组、热门公会、我的话题 (进过的文章聊天室)
 */
public class IMEnterActivity extends BaseBusinessActivity {

    /**
     * CLEAR_TOP together with SINGLE_TOP closes any activities above an existing instance of this
     * screen and reuses that instance through onNewIntent, instead of stacking a second copy.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, IMEnterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public RecyclerView rv_session_list;
    public TextView tv_no_session;
    /**
     * Final so the adapter and showSessions always share one list, which is cleared and refilled
     * in place.
     */
    public final List<RecentContact> sessions = new ArrayList<>();
    public SessionAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_enter);
        setPageTitle("消息");
        initViewState();
        initListener();
        // Registered with true here and removed with false in onDestroy with the same instance;
        // the pair must stay matched or the SDK keeps calling an observer tied to a destroyed
        // activity.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes unread counts after the user returns from a chat, in
        // addition to the observer-driven reloads.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }

    @Override
    public void initViewState() {
        rv_session_list = findViewById(R.id.rv_session_list);
        tv_no_session = findViewById(R.id.tv_no_session);
        rv_session_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SessionAdapter();
        rv_session_list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_mine_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMEnterActivity.this, MineTeamListActivity.class));
            }
        });
        findViewById(R.id.tv_hot_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HotTeamListActivity.createIntent(IMEnterActivity.this, 0, 1));
            }
        });
        findViewById(R.id.tv_mine_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMEnterActivity.this, ImTopicListActivity.class));
            }
        });
    }

    @Override
    public void loadData() {
        // Asynchronous: the list arrives later through the callback. On failure or exception
        // nothing is changed, so sessions keeps whatever the last successful load put there.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                showSessions(recents);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 只显示群会话, 最近的在前 (SDK 已排好序)
     */
    private void showSessions(List<RecentContact> recents) {
        // The callback can arrive after the user has left, so views of a finishing activity are
        // not touched.
        if (isFinishing()) {
            return;
        }
        sessions.clear();
        // A null result counts as empty and shows the empty hint. SDK order is kept and only
        // non-team entries are dropped, e.g. [P2P a, Team t1, Team t2] becomes [t1, t2].
        if (recents != null) {
            for (RecentContact recent : recents) {
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    sessions.add(recent);
                }
            }
        }
        adapter.notifyDataSetChanged();
        tv_no_session.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Created by a field initializer, so it exists before onCreate registers it.
     */
    public Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // 有会话变化时整表重取, 保证顺序和未读数一致
            loadData();
        }
    };

    public class SessionAdapter extends RecyclerView.Adapter<SessionViewHolder> {

        @NonNull
        @Override
        public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_session, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
            final RecentContact recent = sessions.get(position);
            // Team details come from the UI kit's team provider by contact id; an unknown team or
            // one without a name or icon falls back to the raw id and the default avatar.
            Team team = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
            holder.tv_session_name.setText(team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : recent.getContactId());
            GlideLoadUtils.getInstance().glideLoadImg(IMEnterActivity.this,
                    team != null && !TextUtils.isEmpty(team.getIcon()) ? team.getIcon() : R.drawable.ic_default_user_headphoto,
                    holder.iv_session_icon);
            holder.tv_session_content.setText(TextUtils.isEmpty(recent.getContent()) ? "[消息]" : recent.getContent());
            holder.tv_session_time.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime()) : "");
            int unread = recent.getUnreadCount();
            holder.tv_session_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7"; at 0 the badge is
            // hidden.
            holder.tv_session_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // Set on every bind because holders are recycled; the final recent makes the click
            // open the team bound at this moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionHelper.startTeamSession(IMEnterActivity.this, recent.getContactId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    }

    /**
     * Looks up the five row views once per inflated row, so binding only sets values.
     */
    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_session_icon;
        public final TextView tv_session_name;
        public final TextView tv_session_content;
        public final TextView tv_session_time;
        public final TextView tv_session_unread;

        public SessionViewHolder(View itemView) {
            super(itemView);
            iv_session_icon = itemView.findViewById(R.id.iv_session_icon);
            tv_session_name = itemView.findViewById(R.id.tv_session_name);
            tv_session_content = itemView.findViewById(R.id.tv_session_content);
            tv_session_time = itemView.findViewById(R.id.tv_session_time);
            tv_session_unread = itemView.findViewById(R.id.tv_session_unread);
        }
    }
}
