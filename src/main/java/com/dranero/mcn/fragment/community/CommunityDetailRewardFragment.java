/*
 * Lists the users who rewarded one community dynamic in a vertical list, paging through
 * CommunityStaticModel.loadCommunityRewardUser. Loading starts as soon as the view is set up and
 * continues whenever the "more" footer scrolls into view. The page number advances only on a
 * non-empty page that reports another page, and the footers are removed after the last one. The
 * first non-empty page is also handed to a FirstLoadRewardListener. addReward lets the host append
 * a new reward without reloading.
 */
package com.dranero.mcn.fragment.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityRewardVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.adapter.CommunityDetailRewardAdapter;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.ToastUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import observer.ResultObserver;

public class CommunityDetailRewardFragment extends LazyLoadBaseFragment {

    @BindView(R.id.rv_frag_communityDetail_list)
    public RecyclerView rv_frag_communityDetail_list;
    @BindView(R.id.tv_frag_communityDetail_noData)
    public TextView tv_frag_communityDetail_noData;

    public CommunityDetailRewardAdapter communityRewardAdapter;

    /**
     * True until the first non-empty page arrives. While it is true, an error or empty result
     * shows the no-data text.
     */
    public boolean isFirstLoadReward = true;
    public int commentPageNum = 1;


    public FirstLoadRewardListener firstLoadRewardListener;

    /**
     * Receives only the rows of page 1, and only when that page is non-empty.
     */
    public interface FirstLoadRewardListener {
        void onFirstReceiveRewardData(List<CommunityRewardVo> list);
    }

    @Override
    public void initView(View view) {
        rv_frag_communityDetail_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        communityRewardAdapter = new CommunityDetailRewardAdapter(getContext());
        rv_frag_communityDetail_list.setAdapter(communityRewardAdapter);
        // Replaces the shared layout's no-data text with a message saying there are no rewards
        // yet.
        tv_frag_communityDetail_noData.setText("暂时没有打赏");

        communityRewardAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtils.show(getContext(), "点击位置" + position);
            }
        });
        communityRewardAdapter.setNoMore(R.layout.view_footer_no_more);
        // Each time the "more" footer shows, the next reward page is requested. This stops once
        // the footers are removed after the last page.
        communityRewardAdapter.setMore(R.layout.view_footer_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadRewardUser();
            }

            @Override
            public void onMoreClick() {

            }
        });
        rv_frag_communityDetail_list.setAdapter(communityRewardAdapter);
        // The first page is requested here when the view is created, not when the fragment first
        // becomes visible.
        loadRewardUser();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    private void loadRewardUser() {
        CommunityStaticModel.loadCommunityRewardUser(mParam1, commentPageNum, new ResultObserver<PageBean<CommunityRewardVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (isFirstLoadReward)
                    tv_frag_communityDetail_noData.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(PageBean<CommunityRewardVo> data) {

                if (data.getList() != null && !data.getList().isEmpty()) {//有打赏数据

                    tv_frag_communityDetail_noData.setVisibility(View.GONE);
                    // The page-1 check limits the listener to the first page. Example: page 1 with
                    // a next page calls the listener and moves to page 2, and page 2 does not call
                    // it.
                    if (commentPageNum == 1 && firstLoadRewardListener != null) {//第一次加载成功，把该数据传递给监听者
                        firstLoadRewardListener.onFirstReceiveRewardData(data.getList());
                    }
                    // Rows are appended before the footer decision, so the last page is still
                    // added.
                    communityRewardAdapter.addAll(data.getList());
                    if (!data.isHasNextPage()) {//没有下页了
                        communityRewardAdapter.removeAllFooter();//移除所有footer
                    } else {//有下一页，页码++
                        commentPageNum++;
                    }
                    isFirstLoadReward = false;
                } else {//没有打赏数据
                    if (isFirstLoadReward)
                        tv_frag_communityDetail_noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置首次加载打赏数据的监听
     */
    public void setFirstLoadRewardListener(FirstLoadRewardListener firstLoadRewardListener) {
        this.firstLoadRewardListener = firstLoadRewardListener;
    }

    @Override
    public int getLayoutRes() {
        // Uses the same layout as the comment list, so both fragments bind the same list and
        // no-data IDs.
        return R.layout.fragment_community_detail_load_more;

    }

    /**
     * 添加打赏数据
     */
    public void addReward(CommunityRewardVo communityRewardVo) {
        // Appends one reward to the end of the adapter's list.
        communityRewardAdapter.add(communityRewardVo);
    }
}
