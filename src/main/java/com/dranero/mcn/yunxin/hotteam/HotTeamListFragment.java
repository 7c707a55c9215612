/*
 * Lists hot teams page by page in a RecyclerView inside a pull-to-refresh layout, and runs the
 * join flow when a team is tapped. Refresh and load-more set pageNum and isRefresh, and
 * refurbishData's callback reads them to replace or extend the teams list that the adapter shares.
 * Tapping a team opens its chat if the user is a member or the owner. Otherwise type 1 goes
 * through changeMiniTeam and any other type through joinPersonTeam. Each of these blocks
 * overlapping requests with a flag, maps server error codes to dialogs, can retry with argument 1
 * after a confirm, and shows a success dialog whose dismissal puts the list back into its
 * refreshing state.
 */
package com.dranero.mcn.yunxin.hotteam;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ChangeMiniTeamVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.mcn.yunxin.api.SendMsgHelper;
import com.dranero.mcn.yunxin.api.SessionHelper;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.hotteam.adapter.HotTeamListAdapter;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog1;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog2;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatJoinMiniTeamAlertDialog;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatJoinMiniTeamOkAlertDialog;
import com.dranero.mcn.yunxin.uikit.common.util.sys.TimeUtil;
import com.dranero.util.BaseConstants;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class HotTeamListFragment extends LazyLoadBaseFragment implements HotTeamListAdapter.OnItemChildClickListener {

    /**
     * Prefix of the preference key; the current user id is appended so each user keeps a separate
     * date.
     */
    public static final String KEY_TODAY_TIME = "today_time";

    /**
     * Tab index from the arguments; it picks the tab code sent with each list request.
     */
    public int position;
    /**
     * Sent with each list request, given to the adapter, and used in itemChildClick to choose the
     * join flow.
     */
    public int type;
    public SwipeToLoadLayout swp_frag_homeChildRefresh;
    public RecyclerView swipe_target;
    public ImageView iv_home_loading_bg;
    public FragmentActivity activity;
    public UserVo currentUser;
    public HotTeamListAdapter homeChildContentAdapter;
    /**
     * isRefresh tells the load callback to clear before appending; pageNum is the page requested
     * next.
     */
    public boolean isRefresh = true;
    public int pageNum = 1;
    /**
     * The adapter is built on this same instance, so it is changed in place followed by
     * notifyDataSetChanged and must not be reassigned.
     */
    public List<TeamEntity> teams = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentUser = McnApplication.getApplication().getCurrentUser();
        // Without a logged-in user that has a positive id, no listeners are attached and nothing
        // loads, so the list stays empty.
        if (currentUser == null) return;
        if (currentUser.userId <= 0) return;

        // setListener uses the views found in initView, so initView must already have run.
        setListener();
        pageNum = 1;
        refurbishData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Clears both indicators so neither stays on while the fragment is paused.
        swp_frag_homeChildRefresh.setRefreshing(false);
        swp_frag_homeChildRefresh.setLoadingMore(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_hot_team_list;
    }

    /**
     * The argument keys match those read in initView; getInt returns 0 for a missing key.
     */
    public static HotTeamListFragment newInstance(int pos, int type) {
        HotTeamListFragment fragment = new HotTeamListFragment();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            type = getArguments().getInt("type");
        }
        swp_frag_homeChildRefresh =  view.findViewById(R.id.swp_frag_homeChildRefresh);
        swp_frag_homeChildRefresh.setRefreshing(false);
        swp_frag_homeChildRefresh.setLoadingMore(false);
        swipe_target =  view.findViewById(R.id.swipe_target);
        iv_home_loading_bg = view.findViewById(R.id.iv_home_loading_bg);
        GlideLoadUtils.getInstance().glideLoadGif(getActivity(), R.drawable.loading_bg, iv_home_loading_bg);

        // The adapter receives the teams list and the type, and reports item taps back through
        // itemChildClick.
        homeChildContentAdapter = new HotTeamListAdapter(getActivity(), teams, type);
        homeChildContentAdapter.setOnItemChildClickListener(this);
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext()));
        swipe_target.setAdapter(homeChildContentAdapter);
    }

    private void setListener() {
        swp_frag_homeChildRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 and marks the result to replace the list.
                isRefresh = true;
                pageNum = 1;
                refurbishData();
            }
        });
        swp_frag_homeChildRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more moves to the next page and appends: after two loads from page 1,
                // pageNum is 3.
                isRefresh = false;
                pageNum++;
                refurbishData();
            }
        });
        swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false once the list sits at its bottom, so
                    // stopping there switches the layout into loading-more.
                    if (!recyclerView.canScrollVertically(1)) {
                        swp_frag_homeChildRefresh.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void refurbishData() {
        // 第一个页签请求 "1"，第二个页签请求 "2"
        String lat = position == 0 ? "1" : "2";
        // Latitude and longitude are read at request time, and longitude is passed before
        // latitude.
        String latitude = LocationUtil.getLatitude(activity);
        String longitude = LocationUtil.getLongitude(activity);
        NetUtils.getHotTeamList(lat, longitude, latitude, type, pageNum, new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                // Indicators are stopped and the loading image hidden before the result is
                // checked, so they also clear on failure.
                if (swp_frag_homeChildRefresh != null) {
                    swp_frag_homeChildRefresh.setRefreshing(false);
                    swp_frag_homeChildRefresh.setLoadingMore(false);
                    swp_frag_homeChildRefresh.setVisibility(View.VISIBLE);
                }
                if (iv_home_loading_bg != null) {
                    iv_home_loading_bg.setVisibility(View.GONE);
                }
                if (obj instanceof List) {
                    List list = (List) obj;
                    // An empty page leaves teams unchanged, even on a refresh, and only shows the
                    // no-more-data toast.
                    if (list.size()>0){
                        if (isRefresh) {
                            teams.clear();
                        }
                        // The raw list is appended without element checks, so the callback must
                        // deliver TeamEntity items.
                        teams.addAll(list);
                        homeChildContentAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtils.show(getActivity(),"没有更多数据了!");
                    }
                } else {
                    ToastUtils.show(getActivity(),"网络不给力，请稍后再试");
                }
            }
        });
    }

    @Override
    public void itemChildClick(View v, TeamEntity entity) {
        if (entity == null) return;
        if (type == 1) {
            // Membership (isIn == 1) or ownership, found by comparing owner with the current NIM
            // account, opens the chat directly.
            if (entity.getIsIn() == 1 || (!TextUtils.isEmpty(entity.getOwner()) && entity.getOwner().equals(YunXinLoginHelper.getNimAccid()))) {
                SessionHelper.startTeamSession(getActivity(), entity.getTeamId());
            } else {
                // The first attempt passes 0; only the confirm dialog in changeMiniTeam retries
                // with 1.
                changeMiniTeam(0, entity);
            }
        } else {
            if (entity.getIsIn() == 1 || (!TextUtils.isEmpty(entity.getOwner()) && entity.getOwner().equals(YunXinLoginHelper.getNimAccid()))) {
                SessionHelper.startTeamSession(getActivity(), entity.getTeamId());
            } else {
                joinPersonTeam(0, entity);
            }
        }
    }

    public CustomProgressDialog customProgressDialog;
    /**
     * Stays true from the request until its callback, so taps in between are ignored.
     */
    public boolean changeMiniTeam = false;

    /**
     * The type parameter hides the field of the same name; here it is the request flag 0 or 1, not
     * the list type.
     */
    private void changeMiniTeam(int type, TeamEntity entity) {
        if (changeMiniTeam) return;
        changeMiniTeam = true;
        customProgressDialog = ShowProgressDialog.showProgressDialog(activity);
        NetUtils.changeMiniTeam(entity.getTeamId(), entity.getOwner(), type, new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                // Cleared before the dialogs open, so a retry from doConfirm is not blocked.
                changeMiniTeam = false;
                if (obj instanceof Throwable) {
                    if (obj instanceof McnException) {
                        McnException e = (McnException) obj;
                        // Codes 1001 and 40002 show a message dialog, and 40001 asks to confirm
                        // and retries with 1. Other codes and other Throwables show nothing.
                        if (e.msgCode == 1001) {
                            new ChatAlertDialog3(activity, 8, e.msg).show();
                        } else if (e.msgCode == 40001) {
                            ChatJoinMiniTeamAlertDialog dialog = new ChatJoinMiniTeamAlertDialog(activity, e.msg);
                            dialog.setClickListenerInterface(new ChatJoinMiniTeamAlertDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    changeMiniTeam(1, entity);
                                }
                            });
                            dialog.show();
                        } else if (e.msgCode == 40002) {
                            new ChatAlertDialog3(activity, 8, e.msg).show();
                        }
                    }
                } else {
                    // Stores the current date string under the per-user key.
                    SharedPreferencesUtils.putString(KEY_TODAY_TIME + McnApplication.getApplication().getCurrentUserId(), TimeUtil.getDateString(System.currentTimeMillis()));
                    // A non-Throwable result is assumed to be a ChangeMiniTeamVo; any other type
                    // would throw here.
                    ChangeMiniTeamVo vo = (ChangeMiniTeamVo) obj;
                    if (activity != null) {
                        ChatJoinMiniTeamOkAlertDialog dialog = new ChatJoinMiniTeamOkAlertDialog(activity, vo.getName(), vo.getCurProgress(), vo.getAllProgress());
                        dialog.setClickListenerInterface(new ChatJoinMiniTeamOkAlertDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                if (activity != null) {
                                    String msg = "";
                                    if (McnApplication.getApplication().getCurrentUser() != null) {
                                        UserVo vo = McnApplication.getApplication().getCurrentUser();
                                        // The greeting names the user by nickname, or by user id
                                        // when the nickname is empty; with user id 42 and no
                                        // nickname the text is 大家好, 我是42.
                                        msg = TextUtils.isEmpty(vo.nickName) ? String.valueOf(vo.userId) : vo.nickName;
                                    }
                                    // The greeting goes to the joined team, the same one whose
                                    // session is opened, vo.getTid().
                                    SendMsgHelper.sendTextMessage(activity, vo.getTid(), SessionTypeEnum.Team, "大家好, 我是" + msg, false);
                                    SessionHelper.startTeamSession(activity, vo.getTid());
                                }
                            }

                            @Override
                            public void doWenHao() {
                                // Opens the task page at TASK_URL_BASE + taskUrl + "?teamId=" +
                                // tid.
                                startActivity(ActWebActivity.creatIntent(getActivity(), BaseConstants.TASK_URL_BASE + vo.getTaskUrl() + "?teamId=" + vo.getTid(), vo.getTaskUrl()));
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Nothing is refreshed once the activity is finishing.
                                if (activity.isFinishing()) return;
                                if (swp_frag_homeChildRefresh != null) {
                                    swp_frag_homeChildRefresh.setRefreshing(true);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Same in-flight guard as changeMiniTeam, kept separate for this flow.
     */
    public boolean joinPersonTeam = false;

    private void joinPersonTeam(int type, TeamEntity entity) {
        if (joinPersonTeam) return;
        joinPersonTeam = true;
        customProgressDialog = ShowProgressDialog.showProgressDialog(activity);
        NetUtils.joinPersonTeam(entity.getTeamId(), entity.getOwner(), type, new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                joinPersonTeam = false;
                if (obj instanceof Throwable) {
                    if (obj instanceof McnException) {
                        McnException e = (McnException) obj;
                        // Code 1001 shows a message dialog, 30001 asks to confirm and retries with
                        // 1, and 30002 shows ChatAlertDialog2 with count 0. Other codes show
                        // nothing.
                        if (e.msgCode == 1001) {
                            new ChatAlertDialog3(activity, 8, e.msg).show();
                        } else if (e.msgCode == 30001) {
                            ChatAlertDialog1 dialog = new ChatAlertDialog1(activity, e.msg, 2);
                            dialog.setClickListenerInterface(new ChatAlertDialog1.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    joinPersonTeam(1, entity);
                                }

                                @Override
                                public void doCancel() {
                                }
                            });
                            dialog.show();
                        } else if (e.msgCode == 30002) {
                            new ChatAlertDialog2(activity, 0, 1).show();
                        }
                    }
                } else {
                    if (activity != null) {
                        int count = 0;
                        try {
                            // The result text is read as a count: "12" gives 12, and anything
                            // unparsable keeps 0.
                            count = Integer.valueOf(obj.toString());
                        } catch (Exception e) {
                        }
                        ChatAlertDialog2 dialog = new ChatAlertDialog2(activity, count, 2);
                        dialog.setClickListenerInterface(new ChatAlertDialog2.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Runs 50 ms later on the main looper. It opens the tapped team's
                                // chat, sends the greeting to that team and finishes the activity,
                                // in that order.
                                new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (activity != null) {
                                            SessionHelper.startTeamSession(activity, entity.getTeamId());
                                            String msg = "";
                                            if (McnApplication.getApplication().getCurrentUser() != null) {
                                                UserVo vo = McnApplication.getApplication().getCurrentUser();
                                                msg = TextUtils.isEmpty(vo.nickName) ? String.valueOf(vo.userId) : vo.nickName;
                                            }
                                            SendMsgHelper.sendTextMessage(activity, entity.getTeamId(), SessionTypeEnum.Team, "大家好, 我是" + msg, false);
                                            activity.finish();
                                        }
                                    }
                                }, 50);
                            }

                            @Override
                            public void doCancel() {
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Once the activity is finishing, such as after the confirm path,
                                // the list is not put back into refreshing.
                                if (activity.isFinishing()) return;
                                if (swp_frag_homeChildRefresh != null) {
                                    swp_frag_homeChildRefresh.setRefreshing(true);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

}
