/*
 * Shows every reply to one community comment, received as the Parcelable extra "commonDataKey", in
 * a vertical list whose first row holds that parent comment. onCreate sets the layout and title,
 * builds the list and adapter, and then requests the first page. Further pages come from the
 * refresh layout's load-more gesture, each one fetched through loadCommentReply. commentPageNum is
 * the shared paging cursor: it only moves forward after a response says another page exists, and
 * each page's replies are appended after the rows already shown.
 */
package com.dranero.mcn.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.CommunityCommentReplyAdapter;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;
import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;
import com.dranero.mcn.view.smartfefresh.listener.OnLoadMoreListener;

import java.util.List;

import observer.ResultObserver;

/**
 * 回复评论
 */
public class DetailReplyCommentActivity extends BaseBusinessActivity {

    @BindView(R.id.srl_act_communityDynamicDetailCommentReply_refresh)
    public SmartRefreshLayout srl_act_communityDynamicDetailCommentReply_refresh;

    @BindView(R.id.rv_act_communityDynamicDetailCommentReply_list)
    public RecyclerView rv_act_communityDynamicDetailMoreComment_list;

    public CommunityCommentReplyAdapter commentAdapter;
    //评论vo
    public CommunityDynamicCommentVo dynamicCommentVo;
    /**
     * Stays true until the first page of replies arrives. It is cleared once the first response
     * has been handled.
     */
    public boolean isFirstLoadCommentAction = true;
    /**
     * Page that the next request asks for; starts at 1 and is advanced only in onNext when
     * hasNextPage is true.
     */
    public int commentPageNum = 1;

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        Intent intent = getIntent();
        dynamicCommentVo = intent.getParcelableExtra("commonDataKey");
    }

    @Override
    public void initViewState() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_act_communityDynamicDetailMoreComment_list.setLayoutManager(layoutManager);

        srl_act_communityDynamicDetailCommentReply_refresh.setEnableAutoLoadMore(true);
        srl_act_communityDynamicDetailCommentReply_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The request is posted to the layout's view 2000 ms later, so the footer stays in
                // its loading state at least that long, since it is only finished in the response
                // callbacks.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCommentReply();
                    }
                }, 2000);
            }
        });

        commentAdapter = new CommunityCommentReplyAdapter(context);
        // Needs dynamicCommentVo, which initDataBefore reads from the intent, so that method must
        // have run before initViewState.
        commentAdapter.setDynamicCommentVo(dynamicCommentVo);
        // Row 0 shows the parent comment, so it gets a placeholder item and the replies follow it.
        commentAdapter.addAdminTop(new CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo());
        rv_act_communityDynamicDetailMoreComment_list.setAdapter(commentAdapter);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        loadCommentReply();
    }

    private void drawComment(List<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo> list){
        // Appends to the end, after the placeholder row and any earlier pages; nothing is cleared
        // first, so loading the same page twice would show its replies twice.
        commentAdapter.addAdminTail(list);
    }

    private void loadCommentReply(){
        CommunityStaticModel.loadCommunityCommentReply(dynamicCommentVo.getId(), commentPageNum, new ResultObserver<PageBean<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only ends the load-more state and leaves commentPageNum unchanged, so
                // the next load-more asks for the same page again.
                logger.e("出现异常" + e.toString());
                srl_act_communityDynamicDetailCommentReply_refresh.finishLoadMore();
            }

            @Override
            public void onNext(PageBean<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo> cdcVo) {
                // On the last page the counter stays put and the footer switches to no-more-data,
                // including on the first load when there is only a single page.
                if(!cdcVo.isHasNextPage()){
                    srl_act_communityDynamicDetailCommentReply_refresh.finishLoadMoreWithNoMoreData();
                }else{
                    // Example: page 1 with a next page moves the counter to 2 and re-enables
                    // load-more; if page 2 then reports no next page, the counter stays at 2 and
                    // the footer shows no more data.
                    commentPageNum++;
                    srl_act_communityDynamicDetailCommentReply_refresh.finishLoadMore();
                }

                // A null list skips drawing, but the paging state above has already been updated
                // by this point.
                if(cdcVo.getList() != null){
                    drawComment(cdcVo.getList());
                }

                if(isFirstLoadCommentAction){
                    isFirstLoadCommentAction = false;
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_detail_comment_reply);
        setTitleCenterText("全部回复");


        initViewState();
        initListener();
        loadData();
        
    }
}
