/*
 * Shows the comments on a community post detail, one row per comment with author, time, text,
 * praise state and up to two replies. OnCreateViewHolder builds each row holder from the comment
 * item layout, and setData fills its views and attaches click handlers each time a row is bound.
 * Each handler reads its data back from a view tag set during binding, not from a captured
 * variable. Reply taps go to a listener the owner sets on the adapter, and the reply-count label
 * opens DetailReplyCommentActivity. The praise area sends a praise or unpraise request and updates
 * the row when it succeeds.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.activity.community.DetailReplyCommentActivity;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.StringUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import observer.ResultObserver;

/**
 * 动态——详情 评论 adapter
 */
public class CommunityDetailCommentAdapter extends BaseEasyRecyclerAdapter<CommunityDynamicCommentVo> {

    /**
     * Shared by every holder and read at click time, so it can be set before or after rows are
     * bound. While it is null, taps on reply lines do nothing.
     */
    public CommunityDetailReplyListener communityDetailReplyListener;

    public CommunityDetailCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout; viewType is ignored.
        return new CommunityDetailCommentHolder(parent, R.layout.item_community_dynamic_detail_comment);
    }

    /**
     * An inner (non-static) class, so its click handlers can reach the adapter's listener field.
     */
    public class CommunityDetailCommentHolder extends BaseViewHolder<CommunityDynamicCommentVo> {

        @BindView(R.id.iv_item_communityDynamicDetail_commentUserIcon)
        public CircleImageView iv_item_communityDynamicDetail_commentUserIcon;
        @BindView(R.id.tv_item_communityDynamicDetail_commentUseName)
        public TextView tv_item_communityDynamicDetail_commentUseName;
        @BindView(R.id.tv_item_communityDynamicDetail_commentTime)
        public TextView tv_item_communityDynamicDetail_commentTime;
        @BindView(R.id.iv_item_communityDynamicDetail_commentReport)
        public ImageView iv_item_communityDynamicDetail_commentReport;
        @BindView(R.id.ll_item_communityDynamicDetail_commentReplyContainer)
        public LinearLayout ll_item_communityDynamicDetail_commentReplyContainer;
        @BindView(R.id.tv_item_communityDynamicDetail_commentReply1)
        public TextView tv_item_communityDynamicDetail_commentReply1;
        @BindView(R.id.tv_item_communityDynamicDetail_commentReply2)
        public TextView tv_item_communityDynamicDetail_commentReply2;
        @BindView(R.id.tv_item_communityDynamicDetail_commentReplyNum)
        public TextView tv_item_communityDynamicDetail_commentReplyNum;
        @BindView(R.id.tv_item_communityDynamicDetail_commentConent)
        public TextView tv_item_communityDynamicDetail_commentConent;
        @BindView(R.id.cb_item_communityDynamicDetail_commentApproveNum)
        public CheckBox cb_item_communityDynamicDetail_commentApproveNum;
        @BindView(R.id.cb_item_communityDynamicDetail_commentApproveImg)
        public CheckBox cb_item_communityDynamicDetail_commentApproveImg;
        @BindView(R.id.ll_item_communityDynamicDetail_commentApproveLayout)
        public ViewGroup ll_item_communityDynamicDetail_commentApproveLayout;

        public CommunityDetailCommentHolder(ViewGroup parent, int res) {
            super(parent, res);
            // Runs after super so itemView exists. It fills all twelve @BindView fields and throws
            // if the layout lacks any of them.
            ButterKnife.bind(this, itemView);
        }

        private void dealReplyComment(TextView textView, CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo replyVo) {
            String prefix = "<font color='#3f5ea5'>" + replyVo.getFromUName() + ": </font>";
            String content;
            if ("1".equals(replyVo.getStatus())) {//回复
                content = prefix + "回复" + "<font color='#3f5ea5'>@" + replyVo.getTuserName() + "</font>" + replyVo.getContent();
                textView.setText(Html.fromHtml(content));
            } else {//评论
                content = prefix + replyVo.getContent();
                textView.setText(Html.fromHtml(content));
            }
            // The reply click handlers read this tag, so each reply line must go through this
            // method before it can be tapped.
            textView.setTag(replyVo);
        }

        @Override
        public void setData(CommunityDynamicCommentVo item) {
            super.setData(item);
            fillUrlToImageView(item.getFromUImg(), iv_item_communityDynamicDetail_commentUserIcon);
            fillTextToTextView(item.getFromUName(), tv_item_communityDynamicDetail_commentUseName);
            fillTextToTextView(DateUtils.dynamicTime(item.getCreateTime()), tv_item_communityDynamicDetail_commentTime);
            fillTextToTextView(item.getContent(), tv_item_communityDynamicDetail_commentConent);
            // A missing or empty praise count shows blank text. The count must stay a plain
            // integer string, because the praise handler parses it.
            if (!StringUtils.isEmpty(item.getPraiseNum())) {
                cb_item_communityDynamicDetail_commentApproveNum.setText(item.getPraiseNum());
            } else {
                cb_item_communityDynamicDetail_commentApproveNum.setText("");
            }

            // No replies hides the container, and one reply shows only the first line. Two replies
            // show both lines. Three or more show the first two plus a count label, so 5 replies
            // show replies 0 and 1 and "最多5条回复". Every branch sets all three visibilities, because
            // the holder may still carry a previous row's state.
            if (item.getReplyList() == null || item.getReplyList().isEmpty()) {//没有评论
                ll_item_communityDynamicDetail_commentReplyContainer.setVisibility(View.GONE);
            } else {//有评论
                ll_item_communityDynamicDetail_commentReplyContainer.setVisibility(View.VISIBLE);
                if (item.getReplyList().size() == 1) {
                    tv_item_communityDynamicDetail_commentReply1.setVisibility(View.VISIBLE);
                    tv_item_communityDynamicDetail_commentReply2.setVisibility(View.GONE);
                    tv_item_communityDynamicDetail_commentReplyNum.setVisibility(View.GONE);
                    dealReplyComment(tv_item_communityDynamicDetail_commentReply1, item.getReplyList().get(0));
                } else if (item.getReplyList().size() == 2) {
                    tv_item_communityDynamicDetail_commentReply1.setVisibility(View.VISIBLE);
                    tv_item_communityDynamicDetail_commentReply2.setVisibility(View.VISIBLE);
                    tv_item_communityDynamicDetail_commentReplyNum.setVisibility(View.GONE);
                    dealReplyComment(tv_item_communityDynamicDetail_commentReply1, item.getReplyList().get(0));
                    dealReplyComment(tv_item_communityDynamicDetail_commentReply2, item.getReplyList().get(1));
                } else {
                    tv_item_communityDynamicDetail_commentReply1.setVisibility(View.VISIBLE);
                    tv_item_communityDynamicDetail_commentReply2.setVisibility(View.VISIBLE);
                    tv_item_communityDynamicDetail_commentReplyNum.setVisibility(View.VISIBLE);
                    dealReplyComment(tv_item_communityDynamicDetail_commentReply1, item.getReplyList().get(0));
                    dealReplyComment(tv_item_communityDynamicDetail_commentReply2, item.getReplyList().get(1));
                    tv_item_communityDynamicDetail_commentReplyNum.setText("最多" + item.getReplyList().size() + "条回复");
                }
            }
            // Only "0" means not praised; any other value, null included, checks both boxes. Both
            // boxes always get the same state, which the praise handler relies on.
            if ("0".equals(item.getIsPraise())) {//未点赞
                cb_item_communityDynamicDetail_commentApproveImg.setChecked(false);
                cb_item_communityDynamicDetail_commentApproveNum.setChecked(false);
            } else {//已点赞
                cb_item_communityDynamicDetail_commentApproveImg.setChecked(true);
                cb_item_communityDynamicDetail_commentApproveNum.setChecked(true);
            }
            //所有的回复
            tv_item_communityDynamicDetail_commentReplyNum.setTag(item);
            // Reading the comment from the tag at click time means a recycled holder opens the
            // comment it currently shows. The comment is passed as a Parcelable under
            // "commonDataKey".
            tv_item_communityDynamicDetail_commentReplyNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommunityDynamicCommentVo commentVo = (CommunityDynamicCommentVo) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("commonDataKey", commentVo);
                    BaseBusinessActivity.startTargetActivity(getContext(), DetailReplyCommentActivity.class, bundle);
                }
            });
            //回复1
            tv_item_communityDynamicDetail_commentReply1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != communityDetailReplyListener) {
                        // Forwards the reply that dealReplyComment stored in this line's tag. The
                        // null check lets rows be bound and tapped before any listener is set.
                        communityDetailReplyListener.onChildCommentClick((CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo) v.getTag());
                    }
                }
            });
            //回复2
            tv_item_communityDynamicDetail_commentReply2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != communityDetailReplyListener) {
                        // Same as the first line, using the second reply stored in this view's
                        // tag.
                        communityDetailReplyListener.onChildCommentClick((CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo) v.getTag());
                    }
                }
            });
            // The tag is reset on every bind, so the praise handler can tell whether the row was
            // rebound before its request returned.
            ll_item_communityDynamicDetail_commentApproveLayout.setTag(item);
            //点赞
            ll_item_communityDynamicDetail_commentApproveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Both boxes are looked up inside the tapped layout, so they must stay its
                    // descendants.
                    final CheckBox cb = (CheckBox) v.findViewById(R.id.cb_item_communityDynamicDetail_commentApproveNum);
                    final CheckBox cb2 = (CheckBox) v.findViewById(R.id.cb_item_communityDynamicDetail_commentApproveImg);

                    final String status;
                    // The request asks for the opposite of the current state: checked sends "0"
                    // and unchecked sends "1".
                    if (cb.isChecked()) {//取消点赞
                        status = "0";
                    } else {//点赞
                        status = "1";
                    }
                    final CommunityDynamicCommentVo communityDynamicVo = (CommunityDynamicCommentVo) v.getTag();
                    // onCompleted and onError do nothing, so a failed request leaves the row as it
                    // was.
                    CommunityStaticModel.loadCommunityCommentPraise(communityDynamicVo.getId(), status, new ResultObserver<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // The checked state is read again when the reply arrives. The row is
                            // only changed if it still shows this comment in its pre-tap state.
                            // Both boxes flip together and the count moves by one.
                            if (v.getTag() != communityDynamicVo || cb.isChecked() != "0".equals(status)) {
                                return;
                            }
                            // Only the views change. item's isPraise and praiseNum keep their old
                            // values, so a later setData for this row shows those again.
                            if (cb.isChecked()) {//取消点赞
                                cb.setChecked(false);
                                cb2.setChecked(false);
                                String s = cb.getText().toString();
                                if (s != null && !s.isEmpty()) {
                                    // On unpraise, count text "12" becomes "11"; empty text
                                    // becomes "0".
                                    cb.setText((Integer.valueOf(s) - 1) + "");
                                } else {
                                    cb.setText("0");
                                }
                            } else {//点赞
                                cb.setChecked(true);
                                cb2.setChecked(true);
                                String s = cb.getText().toString();
                                if (s != null && !s.isEmpty()) {
                                    // On praise, count text "12" becomes "13"; empty text becomes
                                    // "1".
                                    cb.setText((Integer.valueOf(s) + 1) + "");
                                } else {
                                    cb.setText("1");
                                }
                            }
                        }
                    });

                }
            });
        }
    }

    //回复
    public void setCommunityDetailReplyListener(CommunityDetailReplyListener communityDetailReplyListener) {
        // Applies to all rows, bound or not, since holders read the field when a reply is tapped.
        this.communityDetailReplyListener = communityDetailReplyListener;
    }

    /**
     * Implemented by the owner to handle taps on the two reply lines shown under a comment.
     */
    public interface CommunityDetailReplyListener {
        /**
         * Receives the reply whose line was tapped, taken from that line's tag.
         */
        void onChildCommentClick(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo replyVo);
    }


}
