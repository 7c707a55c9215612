/*
 * Shows a paged list of wallet gold items in a RecyclerView, with the list kind taken from the
 * "type" argument. loadData creates the WalletGoldItemModel and observes its LiveData. Every list
 * it delivers gets that type as its layout type and advances pageNum, and a non-empty list goes to
 * the adapter. loadMore asks the model for the current page number through loadNetData, and stops
 * once canLoadMore is false.
 */
package com.dranero.mcn.fragment.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.WalletGoldItemVo;
import com.dranero.mcn.adapter.WalletGoldContentAdapter;
import com.dranero.mcn.fragment.BaseFragment;
import com.dranero.mcn.model.WalletGoldItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包金币列表页
 */
public class WalletGoldFragment extends BaseFragment {
    /**
     * Sent as page_size. A reply shorter than this marks the last page.
     */
    public static final int pageSize = 10;
    /**
     * Sent as page_no. It starts at 0 and goes up by one for each non-null list received.
     */
    public int pageNum = 0;
    public int type;
    /**
     * Reset to true in onCreateView and set to false by an empty or short page. While it is false,
     * loadMore returns early.
     */
    public boolean canLoadMore = true;

    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;

    public WalletGoldItemModel homeChildNewsModel;
    public WalletGoldContentAdapter homeChildContentAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLayout(R.layout.fragment_wallet_gold);
        if (getArguments() != null) {
            //noinspection ConstantConditions
            type = getArguments().getInt("type", 0);
        }
        canLoadMore = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns null once detached or without an activity. Otherwise it creates the model on first
     * use and then reuses it.
     */
    private WalletGoldItemModel getModel() {
        if (isDetached() || getActivity() == null) {
            return null;
        }
        if (homeChildNewsModel == null) {
            homeChildNewsModel = ViewModelProviders.of(this).get(WalletGoldItemModel.class);
        }
        return homeChildNewsModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViewState() {
        super.initViewState();
        if (getActivity() == null) return;

        setListener();
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext()));
        if (homeChildContentAdapter == null) {
            homeChildContentAdapter = new WalletGoldContentAdapter(getContext());
        }
        swipe_target.setAdapter(homeChildContentAdapter);
        swipe_target.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // setHasFixedSize tells RecyclerView that adapter changes don't alter its own size.
        swipe_target.setHasFixedSize(true);
        // With nested scrolling off, an enclosing scrolling parent does the scrolling.
        swipe_target.setNestedScrollingEnabled(false);
    }

    private void setListener() {
    }

    @Override
    public void loadData() {
        // Runs only while no model exists, so the observer is registered at most once. If loadMore
        // created the model first through getModel, this block is skipped.
        if (homeChildNewsModel == null) {
            homeChildNewsModel = ViewModelProviders.of(this).get(WalletGoldItemModel.class);
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("page_size", pageSize);
            params.put("page_no", pageNum);
            // observe(this, ...) ties delivery to this fragment's lifecycle.
            homeChildNewsModel.getGoldListData(params).observe(this, new Observer<List<WalletGoldItemVo>>() {
                @Override
                public void onChanged(@Nullable List<WalletGoldItemVo> goldItemDetailVos) {
                    if (goldItemDetailVos != null) {
                        for (WalletGoldItemVo vo : goldItemDetailVos) {
                            vo.setLayoutType(type);
                        }
                    }
                    if (goldItemDetailVos != null) {
                        pageNum++;
                        // With a page size of 10, a list of 10 keeps canLoadMore true. A list of 4
                        // is shown but ends paging. A list of 0 ends paging without touching the
                        // adapter.
                        if (goldItemDetailVos.size() == 0) {
                            canLoadMore = false;
                        } else {
                            if (goldItemDetailVos.size() < pageSize) {
                                canLoadMore = false;
                            }
                            if (pageNum == 0) {
                                homeChildContentAdapter.update(goldItemDetailVos);
                            } else {
                                homeChildContentAdapter.addTail(goldItemDetailVos);
                            }
                        }
                    }
                }
            });
        }
    }

    public void loadMore() {
        // Sends no request when detached, without an activity, or past the last page.
        if (isDetached() || getActivity() == null || !canLoadMore) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page_size", pageSize);
        params.put("page_no", pageNum);

       // getModel can return null here, in which case no request is sent.
       WalletGoldItemModel model = getModel();
        if (model != null) {
            model.loadNetData(params);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
