/*
 * Base binder for one message row. onCreateView inflates the shared row layout, caches its common
 * views and puts the subclass content layout into the content container. convert then binds each
 * message in order: time, avatar, nickname, send status, side and background, and finally the
 * subclass content. Subclasses change the row through hooks such as isMiddleItem, isShowHeadImage,
 * the background ids and onItemClick.
 */
package com.dranero.mcn.yunxin.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.uikit.business.uinfo.UserInfoHelper;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dranero.mcn.yunxin.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 消息条目的基类. 公共部分 (时间、头像、昵称、发送状态、气泡) 在 nim_message_item 里,
 * 子类的内容布局 getContentResId() 放进 message_item_content.
 */
public abstract class MsgViewHolderBase extends BaseMultiItemFetchLoadAdapter.ItemBinder<IMMessage> {

    /** 两条消息相隔超过这么久才再显示时间 */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * Used to read the previous message when deciding whether to show the time.
     */
    protected final BaseMultiItemFetchLoadAdapter adapter;
    public Context context;
    public View view;
    /**
     * Set on every convert and null before the first one, so isReceivedMessage and the hooks that
     * read it work only after binding starts.
     */
    public IMMessage message;
    protected int position;

    protected TextView timeTextView;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected TextView nameTextView;
    protected LinearLayout bodyLayout;
    protected FrameLayout contentContainer;
    protected View progressBar;
    protected View alertButton;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    /** 内容布局 */
    public abstract int getContentResId();

    /** 找内容布局里的控件 */
    public abstract void inflateContentView();

    /** 把 message 显示到内容控件上 */
    public abstract void bindContentView();

    public void onItemClick() {
    }

    public int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    public int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    /** 居中显示 (提示类消息): 不显示头像、昵称和气泡 */
    public boolean isMiddleItem() {
        return false;
    }

    public boolean isShowHeadImage() {
        return true;
    }

    public boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public BaseMultiItemFetchLoadAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeTextView = view.findViewById(R.id.message_item_time);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        bodyLayout = view.findViewById(R.id.message_item_body);
        contentContainer = view.findViewById(R.id.message_item_content);
        progressBar = view.findViewById(R.id.message_item_progress);
        alertButton = view.findViewById(R.id.message_item_alert);
        // Attached to contentContainer right away; this must run before inflateContentView, which
        // looks its views up under view.
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    @Override
    public void convert(IMMessage item, int position) {
        // message and position are stored first because every setter below reads them.
        this.message = item;
        this.position = position;
        setTimeTextView();
        setHeadImageView();
        setNameTextView();
        setStatus();
        setContent();
        // Subclass content is bound last, so anything it sets on the shared views wins.
        bindContentView();
    }

    private void setTimeTextView() {
        boolean show = true;
        // The first row always shows the time. Later rows show it only if the gap is strictly over
        // 300000 ms: 10:00:00 then 10:04:59 hides it, and 10:05:01 shows it.
        if (position > 0) {
            List<?> data = adapter.getData();
            IMMessage previous = (IMMessage) data.get(position - 1);
            show = message.getTime() - previous.getTime() > SHOW_TIME_INTERVAL;
        }
        timeTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime()));
        }
    }

    private void setHeadImageView() {
        boolean show = isShowHeadImage() && !isMiddleItem();
        // Received messages use the left avatar and sent ones the right; the unused side is always
        // hidden.
        HeadImageView sideAvatar = isReceivedMessage() ? avatarLeft : avatarRight;
        HeadImageView otherAvatar = isReceivedMessage() ? avatarRight : avatarLeft;
        // Rows are recycled, so every visibility is set on each bind rather than only when it
        // changes.
        otherAvatar.setVisibility(View.GONE);
        if (show) {
            sideAvatar.setVisibility(View.VISIBLE);
            loadHeadImage(sideAvatar);
        } else {
            sideAvatar.setVisibility(View.GONE);
        }
    }

    protected void loadHeadImage(HeadImageView imageView) {
        imageView.loadBuddyAvatar(message.getFromAccount());
    }

    /**
     * 群里收到的消息显示发送者昵称
     */
    protected void setNameTextView() {
        // Middle items are excluded, and the name is looked up from the sender account.
        if (message.getSessionType() == SessionTypeEnum.Team && isReceivedMessage() && !isMiddleItem()) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(UserInfoHelper.getUserName(message.getFromAccount()));
        } else {
            nameTextView.setVisibility(View.GONE);
        }
    }

    private void setStatus() {
        MsgStatusEnum status = message.getStatus();
        // Only the user's own non-middle messages show status: sending shows the progress bar,
        // fail shows the alert, and any other status hides both.
        boolean mine = !isReceivedMessage() && !isMiddleItem();
        progressBar.setVisibility(mine && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(mine && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
    }

    private void setContent() {
        if (isMiddleItem()) {
            bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Resource 0 removes any bubble left over from a recycled row.
            contentContainer.setBackgroundResource(0);
        } else if (isReceivedMessage()) {
            bodyLayout.setGravity(Gravity.START);
            contentContainer.setBackgroundResource(leftBackground());
        } else {
            bodyLayout.setGravity(Gravity.END);
            contentContainer.setBackgroundResource(rightBackground());
        }
        // The listener is set again on each bind and calls onItemClick, which reads the current
        // message field, so a recycled row acts on its new message.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }
}
