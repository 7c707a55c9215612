/*
 * Shows one NetEase IM chat room tied to a news item. Room id, news id and news type come from the
 * fragment arguments. While the view exists, SDK observers watch online status, kick-outs and
 * incoming messages. When a caller passes the enter result to enterRoomSuccess, the fragment
 * fetches room members, reports the online count through NetUtils and binds the child
 * ChatRoomMessageFragment to the room. A member-in notification refreshes the room info and the
 * guest avatar strip and slides in a banner for the newcomer; banners that arrive during an
 * animation wait in cache. On view destruction the fragment removes its observers and EventBus
 * registration and leaves the room.
 */
package com.dranero.mcn.fragment.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusRoomVo;
import com.dranero.mcn.Vo.RpEvent;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.view.SpacesItemDecoration;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog1;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.DialogMaker;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dranero.util.UnitConvertUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Room entry is not started here: the caller must pass the enter result to enterRoomSuccess, which
 * sets enterRoomIsSuccess and connects the message fragment to roomId.
 */
public class ChatRoomFragment extends LazyLoadBaseFragment {

    /**
     * These bundle keys are written by createInstance and read back in onCreate. Without arguments
     * the fields keep their defaults: empty ids and type 1.
     */
    public static final String ARG_ROOM_ID = "arg_room_id";
    public static final String ARG_NEWS_ID = "arg_news_id";
    public static final String ARG_NEWS_TYPE = "arg_news_type";
    /**
     * Captured in onCreate and used as the Context for toasts, Glide loads, dialogs and the retry
     * Handler.
     */
    public FragmentActivity activity;

    /**
     * Holds the most recent dialog built by showFightRpFailDialog, so onDestroyView can dismiss
     * it.
     */
    public ChatAlertDialog1 alertDialog1;

    /**
     * Packs the values into the arguments bundle so the system can recreate the fragment with
     * them. For example, createInstance("n1", "r9", 2) makes onCreate restore newsType 2, and
     * initView then hides the online strip.
     */
    public static ChatRoomFragment createInstance(String newsId, String roomId, int newsType) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ChatRoomFragment.ARG_ROOM_ID, roomId);
        bundle.putString(ChatRoomFragment.ARG_NEWS_ID, newsId);
        bundle.putInt(ChatRoomFragment.ARG_NEWS_TYPE, newsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public AbortableFuture<EnterChatRoomResultData> enterRequest;
    // 聊天室id
    public String roomId = "";
    // 聊天室对应的新闻id
    public String newsId = "";
    /**
     * Only 1 and 2 are branched on. Type 1 shows the online count and avatar strip; type 2 hides
     * the strip. Each type posts a different EventBusRoomVo code.
     */
    public int newsType = 1;

    // 视图
    public ChatRoomMessageFragment chatRoomMessageFragment;

    /**
     * Horizontal slide distance in pixels for the entry banner, computed from 124 dp in onCreate.
     */
    public int distan;

    // 进入直播间动画
    public View rl_anim_enter;
    /**
     * Avatar and nickname inside the entry banner. startTranslationXAnim looks them up again if
     * they are still null.
     */
    public ImageView iv_enter;
    public TextView tv_nick;

    public View ll_online_num;
    public TextView tv_online_num;
    /**
     * Horizontal strip of guest avatars. It is set up only when newsType is not 2.
     */
    public RecyclerView recycler_view;

    // 状态
    public ChatRoomInfo roomInfo;//直播间信息
    // 监听直播间在线状态
    public Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {

        // The SDK delivers status changes for every chat room, so changes for other room ids are
        // ignored here.
        @Override
        public void onEvent(ChatRoomStatusChangeData statusChangeData) {
            if (!statusChangeData.roomId.equals(roomId)) {
                return;
            }

            // CONNECTING and LOGINING only change the loading dialog text. LOGINED falls through
            // to the log line below.
            if (statusChangeData.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (statusChangeData.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (statusChangeData.status == StatusCode.LOGINED) {
            } else if (statusChangeData.status == StatusCode.UNLOGIN) {
                // After an earlier successful entry, the enter error code is shown and logged.
                // Before entry, UNLOGIN is only logged.
                if (enterRoomIsSuccess) {
                    int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                    ToastHelper.showToast(activity,"getEnterErrorCode=" + code);
                    AbsNimLog.d(TAG, "chat room enter error code:" + code);
                }
            } else if (statusChangeData.status == StatusCode.NET_BROKEN) {
                ToastHelper.showToast(activity, R.string.net_broken);
            }

            // Each status change for this room is logged, whichever branch ran.
            AbsNimLog.i(TAG, "chat room online status changed to " + statusChangeData.status.name());
        }
    };

    // 监听被踢出事件
    public Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            // Tells NimUIKit the room was left but does not call exitChatRoom, and it leaves
            // enterRoomIsSuccess unchanged.
            ToastHelper.showToast(activity,"被踢出聊天室，原因:" + chatRoomKickOutEvent.getReason());
            onExitedChatRoom();    // 被踢出，退出房间
        }
    };

    // 监听直播间收到的消息，成员进出时刷新房间信息
    public Observer<List<ChatRoomMessage>> receiveMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Messages whose sender is the logged-in account are marked as outgoing before any
            // other handling.
            if (messages != null) {
                for (ChatRoomMessage message : messages) {
                    if (message.getFromAccount().equals(YunXinLoginHelper.getNimAccid())) {
                        message.setDirect(MsgDirectionEnum.Out);
                    }
                }

                // Only the last message of each batch is checked, so a member notification earlier
                // in the same batch triggers no refresh.
                if (messages.size() > 0) {
                    ChatRoomMessage message = messages.get(messages.size() - 1);

                    if (message.getMsgType() == MsgTypeEnum.notification) {
                        if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                            // Member-in with an operator account refreshes the room info, which
                            // goes on to fetch members, and separately looks up that member to
                            // animate the banner. Member-exit only refreshes the info.
                            if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                                if (!TextUtils.isEmpty(attachment.getOperator())) {
                                    fetchRoomInfo();
                                    fetchRoomMembersById(attachment.getOperator());
                                }
                            }else if(attachment.getType() == NotificationType.ChatRoomMemberExit){
                                fetchRoomInfo();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_chat_room;
    }

    /**
     * Set by enterRoomSuccess and cleared by logoutChatRoom. It gates the UNLOGIN error toast, the
     * forwarding of onActivityResult and the count report on logout.
     */
    public boolean enterRoomIsSuccess = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without an activity the method returns before distan and the arguments are set, so both
        // keep their defaults.
        if(activity == null){
            return;
        }
        distan = UnitConvertUtils.dip2px(activity,124);

        /*
         * 初始化，接收参数
         */
        if (getArguments() != null) {
            newsId = getArguments().getString(ChatRoomFragment.ARG_NEWS_ID);
            roomId = getArguments().getString(ChatRoomFragment.ARG_ROOM_ID);
            newsType = getArguments().getInt(ChatRoomFragment.ARG_NEWS_TYPE);
        }
    }

    @Override
    public void initView(View rootView) {


        rl_anim_enter = rootView.findViewById(R.id.rl_anim_enter);
        iv_enter = (ImageView) rootView.findViewById(R.id.iv_enter);
        tv_nick = (TextView) rootView.findViewById(R.id.tv_nick);

        ll_online_num = rootView.findViewById(R.id.ll_online_num);
        tv_online_num = (TextView) rootView.findViewById(R.id.tv_online_num);
        recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);


        // Types other than 2 take the else branch and create the adapter here. Type 2 creates
        // none, so later notify calls are skipped by the newsType check in fetchRoomMembers.
        if(newsType == 2){
            ll_online_num.setVisibility(View.GONE);
        }else {
            ll_online_num.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.addItemDecoration(new SpacesItemDecoration(UnitConvertUtils.dip2px(activity,4), 0, 0, 0));
            recycler_view.setLayoutManager(layoutManager);

            // The adapter keeps the same list object as onlineAvatars. fetchRoomMembers only needs
            // to clear and refill it, then notify.
            myAdapter = new MyAdapter(onlineAvatars);
            recycler_view.setAdapter(myAdapter);
        }




    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check prevents a second registration if this callback runs again, since EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * On success this stores the new roomInfo and then refreshes the member strip. Failures and
     * exceptions are ignored, and roomInfo keeps its previous value.
     */
    private void fetchRoomInfo() {


        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId)
                .setCallback(new RequestCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                        roomInfo = chatRoomInfo;
                        fetchRoomMembers();
                    }

                    @Override
                    public void onFailed(int i) {
                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }


    private void fetchRoomMembers() {
        // Requests at most 5 GUEST members. The callback is a RequestCallbackWrapper, so success
        // and failure both arrive in onResult.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId,MemberQueryType.GUEST,0,5)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {

                        // A null or empty result leaves the old avatars and the old string in
                        // place. Otherwise each member adds its avatar, or "" when missing,
                        // followed by a comma. For example, members with avatars "a" and none give
                        // the list ["a", ""] and the string "a,,".
                        if (result != null && result.size() > 0) {
                            onlineAvatars.clear();
                            StringBuilder stringBuilder = new StringBuilder();
                            for (ChatRoomMember chatRoomMember : result) {
                                String avatar = chatRoomMember.getAvatar();
                                if(avatar == null || TextUtils.isEmpty(avatar)){
                                    avatar = "";
                                }
                                onlineAvatars.add(avatar);
                                stringBuilder.append(avatar);
                                stringBuilder.append(",");
                            }
                            // The string keeps its trailing comma; updateTopLayout removes it
                            // before posting.
                            avatars = stringBuilder.toString();
                            updateTopLayout();
                        }
                        // The adapter is notified even when the result was empty. It is created
                        // lazily here only if initView did not create one.
                        if(newsType == 1){
                            if(myAdapter == null){
                                myAdapter = new MyAdapter(onlineAvatars);
                                recycler_view.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();

                        }




                    }
                });

    }

    // 按账号查询成员，并播放进场动画
    private void fetchRoomMembersById(String account) {
        // Looks up one account. The banner animates only when the first returned member is
        // non-null.
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(account);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                        if (members != null && members.size() > 0 && members.get(0) != null) {
                            startTranslationXAnim(members.get(0));
                        }
                    }
                });
    }

    /**
     * Binds each avatar URL as a circular image, with the same drawable used as placeholder and
     * error image. It uses the outer fragment's activity as Context.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyVH> {

        public List<String> onlineAvatars;

        public MyAdapter(List<String> onlineAvatars) {
            this.onlineAvatars = onlineAvatars;
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items instead of throwing.
            return onlineAvatars == null ? 0 : onlineAvatars.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, final int position) {

            GlideLoadUtils.getInstance().glideLoadImgCircle(activity, onlineAvatars.get(position),
                    holder.iv_head, new RequestOptions().placeholder(R.drawable.image_choose_normal)
                            .error(R.drawable.image_choose_normal));
        }

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyVH(LayoutInflater.from(activity).inflate(R.layout.item_room_online,
                    parent, false));
        }

        public class MyVH extends RecyclerView.ViewHolder {
            public ImageView iv_head;

            public MyVH(@NonNull View itemView) {
                super(itemView);

                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            }
        }

    }

    public MyAdapter myAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the message fragment only after it exists and room entry has succeeded.
        if (chatRoomMessageFragment != null && enterRoomIsSuccess) {
            chatRoomMessageFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are added here and removed in onDestroyView, so each registration is paired
        // with one view lifetime.
        registerObservers(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Any exception from dismissing is printed and swallowed, so the cleanup below still runs.
        try {
            if(alertDialog1 != null){
                alertDialog1.dismiss();
                alertDialog1 = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        registerObservers(false);

        // canBackPressed also calls logoutChatRoom, so destroying the view leaves the chat room as
        // a side effect.
        canBackPressed();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 注册、销毁各种监听
     */
    private void registerObservers(boolean register) {
        // The same observer fields are passed with true to add and with false to remove; removal
        // relies on passing the same instances.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register); // 监听直播间在线状态
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register); // 监听被踢事件
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiveMessageObserver, register); // 监听收到的消息
    }

    /**
     * The child fragment may not be found yet, so the lookup is retried every 50 ms while this
     * fragment stays added. It is called from both enterRoomSuccess and onFragmentResume, so
     * init(roomId) can run more than once.
     */
    private void initMessageFragment() {
        if(!isAdded()){
            return;
        }
        chatRoomMessageFragment =
                (ChatRoomMessageFragment) getChildFragmentManager().
                        findFragmentById(R.id.chat_room_message_fragment);
        if (chatRoomMessageFragment != null) {
            chatRoomMessageFragment.init(roomId);
        } else {
            new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMessageFragment();
                }
            }, 50);
        }
    }

    /**
     * 后退，会话界面回退键处理接口
     */
    public void canBackPressed() {
        // Public callers should note that this forwards the back press and also exits the chat
        // room.
        if (chatRoomMessageFragment != null) {
            chatRoomMessageFragment.onBackPressed();
        }

        logoutChatRoom();
    }

    /**
     * 注销聊天室
     */
    private void logoutChatRoom() {
        // The flag is cleared before reporting, so a second logout does not report the count
        // again. exitChatRoom and onExitedChatRoom run whatever the flag's value.
        if (enterRoomIsSuccess) {
            enterRoomIsSuccess = false;
            if (roomInfo != null) {
                NetUtils.reportRoomUserCount(newsId, roomInfo.getOnlineUserCount());
            }
        }
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        onExitedChatRoom();
    }

    private void onExitedChatRoom() {
        NimUIKit.exitedChatRoom(roomId);
    }

    /**
     * The success flag is stored even when result is null, and with a null result nothing else
     * happens. The member fetch is asynchronous, so roomInfo is assigned right after the request
     * is issued. The updateTopLayout call here posts nothing while avatars is still empty.
     */
    public void enterRoomSuccess(EnterChatRoomResultData result, boolean success){
        enterRoomIsSuccess = success;
        if(result != null){
            fetchRoomMembers();
            roomInfo = result.getRoomInfo();

            if (roomInfo != null) {
                NetUtils.reportRoomUserCount(newsId, roomInfo.getOnlineUserCount());
            }
            updateTopLayout();
            NimUIKit.enterChatRoomSuccess(result, false);
            initMessageFragment();
        }
    }

    /**
     * Runs on the main thread. Only events with action type 3 open the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notify(RpEvent rpEvent) {
        if (rpEvent != null) {
            if (rpEvent.getActionType() == 3) {
                showFightRpFailDialog(rpEvent);
            }
        }
    }

    private void showFightRpFailDialog(RpEvent rpfail) {
        // No dialog is shown once the activity is finishing. Each event builds a new dialog and
        // overwrites alertDialog1. Confirm opens MainActivity with arguments 1 and ""; cancel does
        // nothing.
        if (!activity.isFinishing()) {
            alertDialog1 = new ChatAlertDialog1(activity, rpfail.getObject().toString(), 1);
            alertDialog1.setClickListenerInterface(new ChatAlertDialog1.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    Intent goodsIntent = MainActivity.createIntent(activity, 1, "");
                    startActivity(goodsIntent);
                }

                @Override
                public void doCancel() {
                }
            });

            alertDialog1.show();
        }

    }

    /**
     * The comma-joined avatar string from fetchRoomMembers still carries its trailing comma.
     * onlineAvatars is the list object the adapter reads.
     */
    public String avatars = "";
    public List<String> onlineAvatars = new ArrayList<>();
    /**
     * Returns when the fragment is not added, because getString needs an attached context. The
     * online-count text is set only for type 1.
     */
    private void updateTopLayout() {
        if(!isAdded()){
            return;
        }

        if(newsType == 1){
            if(roomInfo != null){
                tv_online_num.setText(getString(R.string.chat_room_online_num,
                        String.valueOf(roomInfo.getOnlineUserCount())));
            }
        }

        // Posts only when avatars is non-empty and roomInfo exists, using code 2 for type 1 and 7
        // for type 2. The substring removes the trailing comma, so "a,b," becomes "a,b".
        if(avatars != null && !TextUtils.isEmpty(avatars)){
            if(roomInfo != null){
                if(newsType == 1){
                    EventBus.getDefault().post(new EventBusRoomVo(2,
                            avatars.substring(0,avatars.length() -1),
                            roomInfo.getOnlineUserCount()));
                }else if(newsType == 2){
                    EventBus.getDefault().post(new EventBusRoomVo(7,
                            avatars.substring(0,avatars.length() -1),
                            roomInfo.getOnlineUserCount()));
                }
            }
        }


    }

    /**
     * Does nothing until initMessageFragment has found the child fragment.
     */
    public void refreshMessageList(){
        if(chatRoomMessageFragment != null){
            chatRoomMessageFragment.refreshMessageList();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageList();
            }
        }, 1000);
        initMessageFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageList();
            }
        }, 1000);
    }

    /**
     * If a banner is already animating, the member is queued in cache. Otherwise the banner slides
     * from its current translationX to -distan and back. AnimatorSet.setDuration applies to each
     * child animator, so the full round trip takes 2000 ms. For example, with x 0 and distan 372
     * the banner moves to -372 and returns to 0.
     */
    private void startTranslationXAnim(ChatRoomMember member) {
        if(member == null){
            return;
        }
        // rootView comes from the base class. Views are re-found here in case this runs before
        // initView has assigned them.
        if (rl_anim_enter == null) {
            rl_anim_enter = rootView.findViewById(R.id.rl_anim_enter);
        }
        if (iv_enter == null) {
            iv_enter = (ImageView) rootView.findViewById(R.id.iv_enter);
        }
        if (tv_nick == null) {
            tv_nick = (TextView) rootView.findViewById(R.id.tv_nick);
        }

        if (animIsEnd) {
            animIsEnd = false;
            String nick = TextUtils.isEmpty(member.getNick()) ? member.getAccount() : member.getNick();

            tv_nick.setText(nick);

            GlideLoadUtils.getInstance().glideLoadImgCircle(activity, member.getAvatar(),
                    iv_enter, new RequestOptions().circleCrop().placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto));

            // The starting offset is captured so the second half returns the banner exactly to
            // where it began.
            float x = rl_anim_enter.getTranslationX();
            ObjectAnimator translationX1 = ObjectAnimator.ofFloat(rl_anim_enter, "translationX",
                    x, -distan);
            ObjectAnimator translationX2 = ObjectAnimator.ofFloat(rl_anim_enter, "translationX",
                    -distan, x);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(translationX2).after(translationX1);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.setDuration(1000);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is cleared first, so the queued member starts playing at once
                    // instead of being queued again. The break limits each end event to dequeuing
                    // one member, in arrival order.
                    animIsEnd = true;
                    if (cache.size() > 0) {
                        Iterator<ChatRoomMember> iterator = cache.iterator();
                        while (iterator.hasNext()) {
                            ChatRoomMember next = iterator.next();

                            startTranslationXAnim(next);
                            iterator.remove();
                            break;
                        }
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancellation releases the flag and plays the next queued member in the same
                    // way as a normal end.
                    animIsEnd = true;
                    if (cache.size() > 0) {
                        Iterator<ChatRoomMember> iterator = cache.iterator();
                        while (iterator.hasNext()) {
                            ChatRoomMember next = iterator.next();

                            startTranslationXAnim(next);
                            iterator.remove();
                            break;
                        }
                    }

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        } else {
            cache.add(member);
        }
    }

    /**
     * True while no banner animation is running. cache holds the members waiting for their banner,
     * oldest first.
     */
    public boolean animIsEnd = true;
    public List<ChatRoomMember> cache = new ArrayList<>();


}
