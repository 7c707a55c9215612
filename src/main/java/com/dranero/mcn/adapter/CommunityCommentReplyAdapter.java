/*
 * Lists a comment and its replies. Row 0 always shows the parent comment held in dynamicCommentVo,
 * on white, with its praise toggle and report icon visible. Every later row shows a reply from the
 * data list, on grey, with both hidden. Tapping the praise layout sends the opposite of the
 * current state to CommunityStaticModel.loadCommunityCommentPraise, and once a result arrives it
 * flips both checkboxes and moves the count by one. Reply text is built as HTML by
 * dealReplyComment, and a reply's avatar opens that user's page.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.activity.community.DynamicUserMainActivity;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import observer.ResultObserver;

public class CommunityCommentReplyAdapter extends BaseRecyclerAdapter<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo,CommunityCommentReplyAdapter.CommunityCommentReplyHolder>{

    /**
     * Must be set through setDynamicCommentVo before any row is bound, because row 0 is drawn from
     * it.
     */
    public CommunityDynamicCommentVo dynamicCommentVo;

    public CommunityCommentReplyAdapter(Context context) {
        super(context);
    }

   public void setDynamicCommentVo(CommunityDynamicCommentVo dynamicCommentVo){
       this.dynamicCommentVo = dynamicCommentVo;
   }


    @Override
    public void bindData(CommunityCommentReplyHolder holder, CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo item, int position) {
           // The list item at position 0 is never read, so the data list needs an entry there only
           // to make the row exist.
           if(position == 0){
               // Background and visibility are set on every bind because a recycled holder may
               // have drawn a reply row last.
               holder.cl_item_communityDynamicDetailReply_root.setBackgroundColor(context.getResources().getColor(R.color.white));
               holder.ll_item_communityDynamicDetailReply_commentApproveLayout.setVisibility(View.VISIBLE);
               holder.iv_item_communityDynamicDetailReply_commentReport.setVisibility(View.VISIBLE);
               fillUrlToImageView(dynamicCommentVo.getFromUImg(),holder.iv_item_communityDynamicDetailReply_userIcon,R.mipmap.ic_default_user_headphoto,true);
               fillTextToTextView(dynamicCommentVo.getFromUName(),holder.tv_item_communityDynamicDetailReply_useName,0);
               fillTextToTextView(DateUtils.dynamicTime(dynamicCommentVo.getCreateTime()),holder.tv_item_communityDynamicDetailReply_replyTime,0);
               fillTextToTextView(dynamicCommentVo.getContent(),holder.tv_item_communityDynamicDetailReply_content,0);
               // An empty praise count shows blank text, which the click handler later treats as
               // zero.
               if(!StringUtils.isEmpty(dynamicCommentVo.getPraiseNum())){
                   holder.cb_item_communityDynamicDetailReply_commentApproveNum.setText(dynamicCommentVo.getPraiseNum());
               }else{
                   holder.cb_item_communityDynamicDetailReply_commentApproveNum.setText("");
               }
               // Only the string "0" means not praised; any other value, null included, checks
               // both boxes.
               if("0".equals(dynamicCommentVo.getIsPraise())){
                   holder.cb_item_communityDynamicDetailReply_commentApproveImg.setChecked(false);
                   holder.cb_item_communityDynamicDetailReply_commentApproveNum.setChecked(false);
               }else{
                   holder.cb_item_communityDynamicDetailReply_commentApproveImg.setChecked(true);
                   holder.cb_item_communityDynamicDetailReply_commentApproveNum.setChecked(true);
               }
               // Set again on each bind, replacing the listener from this holder's previous bind.
               holder.ll_item_communityDynamicDetailReply_commentApproveLayout.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The boxes are found under the clicked layout v, so they belong to the row
                       // that was tapped, as long as they are its descendants.
                       final CheckBox checkBox_num = v.findViewById(R.id.cb_item_communityDynamicDetailReply_commentApproveNum);
                       final CheckBox checkBox_img = v.findViewById(R.id.cb_item_communityDynamicDetailReply_commentApproveImg);
                       String praiseWhether;
                       // The request asks for the opposite of what is shown: an unchecked box
                       // sends "1" and a checked one sends "0".
                       if(!checkBox_num.isChecked()){
                           praiseWhether = "1";
                       }else{
                           praiseWhether = "0";
                       }
                       // Read when tapped, so it uses whichever comment was last passed to
                       // setDynamicCommentVo.
                       CommunityDynamicCommentVo commentVo = dynamicCommentVo;
                       // The comment's id and the "1"/"0" flag go to the model; the boxes change
                       // only in onNext, after the call delivers a result.
                       CommunityStaticModel.loadCommunityCommentPraise(commentVo.getId(), praiseWhether, new ResultObserver<Object>() {
                           @Override
                           public void onCompleted() {
                           }

                           @Override
                           public void onNext(Object o) {
                               // Flips from the boxes' state at reply time, not from
                               // praiseWhether. For example, checked with "12" becomes unchecked
                               // with "11", and unchecked with blank text becomes checked with
                               // "1". Text that is not a whole number makes Integer.valueOf throw
                               // NumberFormatException.
                               if(checkBox_num.isChecked()){
                                   checkBox_num.setChecked(false);
                                   checkBox_img.setChecked(false);
                                   String checkBoxText = checkBox_num.getText().toString();
                                   if(!StringUtils.isEmpty(checkBoxText)){
                                       int checkBoxNum = Integer.valueOf(checkBoxText);
                                       checkBox_num.setText((checkBoxNum - 1)+"");
                                   }else{
                                       checkBox_num.setText("0");
                                   }
                               }else{
                                   checkBox_num.setChecked(true);
                                   checkBox_img.setChecked(true);
                                   String checkBoxText = checkBox_num.getText().toString();
                                   if(!StringUtils.isEmpty(checkBoxText)){
                                       int checkBoxNum = Integer.valueOf(checkBoxText);
                                       checkBox_num.setText((checkBoxNum + 1) +"");
                                   }else{
                                       checkBox_num.setText("1");
                                   }
                               }
                           }

                           // On failure the boxes and the count stay as they were.
                           @Override
                           public void onError(Throwable e) {

                           }
                       });
                   }
               });
           }else {
               // Reply rows hide the praise layout and the report icon with INVISIBLE, which keeps
               // their space.
               holder.cl_item_communityDynamicDetailReply_root.setBackgroundColor(context.getResources().getColor(R.color.c_ee));
               holder.ll_item_communityDynamicDetailReply_commentApproveLayout.setVisibility(View.INVISIBLE);
               holder.iv_item_communityDynamicDetailReply_commentReport.setVisibility(View.INVISIBLE);
               fillUrlToImageView(item.getFromUImg(),holder.iv_item_communityDynamicDetailReply_userIcon,R.mipmap.ic_default_user_headphoto,true);
               fillTextToTextView(item.getFromUName(),holder.tv_item_communityDynamicDetailReply_useName,0);
               fillTextToTextView(DateUtils.dynamicTime(item.getCreateTime()),holder.tv_item_communityDynamicDetailReply_replyTime,0);
               // Reply content is built by dealReplyComment rather than fillTextToTextView, so
               // names show in colour.
               dealReplyComment(item,holder.tv_item_communityDynamicDetailReply_content);
               // A click passes the replying user's id to DynamicUserMainActivity as
               // communityTargetUser (Glide keeps its request in the avatar's tag).
               holder.iv_item_communityDynamicDetailReply_userIcon.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The id is read from item when tapped; item is the reply that was bound
                       // when this listener was set.
                       final String id = item.getFromUId();
                       Bundle bundle = new Bundle();
                       bundle.putString("communityTargetUser",id);
                       BaseBusinessActivity.startTargetActivity(context, DynamicUserMainActivity.class,bundle);
                   }
               });
           }
    }

    @NonNull
    @Override
    public CommunityCommentReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view's layout_ attributes from the XML are not
        // applied and the layout manager supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_dynamic_detail_reply, null);
        return new CommunityCommentReplyHolder(view);
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class CommunityCommentReplyHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_item_communityDynamicDetailReply_userIcon)
        public CircleImageView iv_item_communityDynamicDetailReply_userIcon;
        @BindView(R.id.tv_item_communityDynamicDetailReply_useName)
        public TextView tv_item_communityDynamicDetailReply_useName;
        @BindView(R.id.tv_item_communityDynamicDetailReply_replyTime)
        public TextView tv_item_communityDynamicDetailReply_replyTime;
        @BindView(R.id.tv_item_communityDynamicDetailReply_content)
        public TextView tv_item_communityDynamicDetailReply_content;
        @BindView(R.id.cl_item_communityDynamicDetailReply_root)
        public ViewGroup cl_item_communityDynamicDetailReply_root;
        @BindView(R.id.ll_item_communityDynamicDetailReply_commentApproveLayout)
        public ViewGroup ll_item_communityDynamicDetailReply_commentApproveLayout;
        @BindView(R.id.iv_item_communityDynamicDetailReply_commentReport)
        public ImageView iv_item_communityDynamicDetailReply_commentReport;
        @BindView(R.id.cb_item_communityDynamicDetailReply_commentApproveNum)
        public CheckBox cb_item_communityDynamicDetailReply_commentApproveNum;
        @BindView(R.id.cb_item_communityDynamicDetailReply_commentApproveImg)
        public CheckBox cb_item_communityDynamicDetailReply_commentApproveImg;

        public CommunityCommentReplyHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the nine fields through the generated binding class; a missing or mistyped
            // view throws here.
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Builds HTML with getFromUName in #3f5ea5 followed by the content. Status "1" inserts a
     * coloured "回复@getTuserName" before the content. For example, Bob replying "hi" to Ann with
     * status "1" gives "Bob: 回复@Annhi".
     */
    private void dealReplyComment(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo replyVo,TextView tv_replyContext){
        String fromUserName = "<font color='#3f5ea5'>" + replyVo.getFromUName()+": </font>";
        String status = replyVo.getStatus();
        String replyText;
               // Compared with "1".equals, so a null status takes the plain branch.
               if("1".equals(status)){
                   replyText = "回复<font color='#3f5ea5'>@"+replyVo.getTuserName()+"</font>"+replyVo.getContent();
                   replyText = fromUserName + replyText;
               }else {
                   replyText = fromUserName+replyVo.getContent();
               }
        // Html.fromHtml turns the font tags into coloured text, and the names and content are
        // placed into the markup as given.
        tv_replyContext.setText(Html.fromHtml(replyText));
        tv_replyContext.setTag(replyVo);
    }
}
