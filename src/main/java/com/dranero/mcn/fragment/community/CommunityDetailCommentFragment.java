/*
 * Lists the comments of one community dynamic in a vertical list, and hosts the screen that posts
 * new comments. Loading starts when the fragment is first visible and continues each time the
 * adapter's "more" footer scrolls into view, with commentPageNum advancing only on a non-empty
 * page that reports another one. isFirstLoadComment decides whether an empty or failed load shows
 * the no-data text. Clicks on a main comment or on a reply are forwarded to the
 * DetailCommentClickListener set by the host. The host pushes newly posted comments back through
 * addMainComment and addChildComment, which change the adapter directly without reloading.
 */
package com.dranero.mcn.fragment.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.adapter.CommunityDetailCommentAdapter;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.ToastUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import observer.ResultObserver;

public class CommunityDetailCommentFragment extends LazyLoadBaseFragment {

    @BindView(R.id.rv_frag_communityDetail_list)
    public RecyclerView rv_frag_communityDetail_list;
    @BindView(R.id.tv_frag_communityDetail_noData)
    public TextView tv_frag_communityDetail_noData;

    public CommunityDetailCommentAdapter communityCommentAdapter;
    public DetailCommentClickListener detailCommentClickListener;

    /**
     * Page requested by the next loadComment call. It starts at 1 and grows only after a non-empty
     * page that has a next page.
     */
    public int commentPageNum = 1;

    /**
     * Stays true until the first non-empty page arrives. While it is true, an error or an empty
     * page shows the no-data text; afterwards both are ignored so the loaded comments stay
     * visible.
     */
    public boolean isFirstLoadComment = true;

    @Override
    public void initView(View view) {
        rv_frag_communityDetail_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        communityCommentAdapter = new CommunityDetailCommentAdapter(getContext());
        rv_frag_communityDetail_list.setAdapter(communityCommentAdapter);

        communityCommentAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtils.show(getContext(), "点击位置" + position);
            }
        });
        communityCommentAdapter.setNoMore(R.layout.view_footer_no_more);
        // onMoreShow fires when the "more" footer becomes visible and fetches the next page. The
        // footer is removed once the last page arrives, which ends these calls.
        communityCommentAdapter.setMore(R.layout.view_footer_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadComment();
            }

            @Override
            public void onMoreClick() {

            }
        });
        rv_frag_communityDetail_list.setAdapter(communityCommentAdapter);

        communityCommentAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (detailCommentClickListener != null) {
                    // The clicked item is cast to CommunityDynamicCommentVo and handed to the
                    // host. With no listener set, the click does nothing.
                    detailCommentClickListener.onMainCommentClick((CommunityDynamicCommentVo) communityCommentAdapter.getItem(position));
                }
            }
        });
        communityCommentAdapter.setCommunityDetailReplyListener(new CommunityDetailCommentAdapter.CommunityDetailReplyListener() {
            @Override
            public void onChildCommentClick(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo communityDynamicDetailReplyVo) {
                if (detailCommentClickListener != null) {
                    detailCommentClickListener.onChildCommentClick(communityDynamicDetailReplyVo);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_community_detail_load_more;
    }

    /**
     * 首次进入加载评论
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        loadComment();
    }


    private void loadComment() {
        // mParam1 comes from the base fragment and is sent with the page number to pick which
        // comments are loaded.
        CommunityStaticModel.loadCommunityComment(mParam1, commentPageNum, new ResultObserver<PageBean<CommunityDynamicCommentVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (isFirstLoadComment)
                    tv_frag_communityDetail_noData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(PageBean<CommunityDynamicCommentVo> data) {
                if (data.getList() != null && !data.getList().isEmpty()) {//有评论数据
                    tv_frag_communityDetail_noData.setVisibility(View.GONE);
                    if (!data.isHasNextPage()) {//没有下页了
                        // Removing the footers stops onMoreShow from firing, so no request is made
                        // after the last page.
                        communityCommentAdapter.removeAllFooter();//移除所有footer
                    } else {//有下一页评论，页码++
                        // Example: page 1 arrives with a next page, so the next footer appearance
                        // requests page 2.
                        commentPageNum++;
                    }
                    if (data.getList() != null) {
                        communityCommentAdapter.addAll(data.getList());
                    }
                    isFirstLoadComment = false;
                } else {
                    if (isFirstLoadComment)
                        tv_frag_communityDetail_noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Registers the host that receives main-comment and reply clicks. Passing null makes those
     * clicks do nothing.
     */
    public void setDetailCommentClickListener(DetailCommentClickListener detailCommentClickListener) {
        this.detailCommentClickListener = detailCommentClickListener;
    }

    //点击接口
    public interface DetailCommentClickListener {
        //点击评论接口
        void onMainCommentClick(CommunityDynamicCommentVo communityDynamicCommentVo);

        /**
         * Called with the reply item that the adapter's reply listener reports.
         */
        void onChildCommentClick(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo communityDynamicDetailReplyVo);
    }

    /**
     * 添加子评论到对应的主评论
     */
    public void addChildComment(CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo communityDynamicDetailReplyVo) {

        // index stays -1 when no loaded main comment matches, and in that case nothing is changed.
        int index = -1;
        List<CommunityDynamicCommentVo> childList = communityCommentAdapter.getAllData();
        CommunityDynamicCommentVo communityDynamicCommentVo = null;

        // Linear search over the loaded comments for the first one whose id equals the reply's
        // cid. The reply is appended to that comment's own reply list, and then that single row is
        // refreshed in the adapter.
        for (int i = 0; i < childList.size(); i++) {
            communityDynamicCommentVo = childList.get(i);
            if (communityDynamicCommentVo.getId().equals(communityDynamicDetailReplyVo.getCid())) {//根据id定位是哪个主评论
                index = i;
                communityDynamicCommentVo.getReplyList().add(communityDynamicDetailReplyVo);
                break;
            }
        }
        if (index >= 0) {
            communityCommentAdapter.update(communityDynamicCommentVo, index);
        }
    }

    /**
     * 添加主评论
     */
    public void addMainComment(CommunityDynamicCommentVo communityDynamicCommentVo) {
        // Appends the new main comment to the end of the adapter's list.
        communityCommentAdapter.add(communityDynamicCommentVo);
    }
}
