/*
 * Base fragment that merges the separate visibility signals (ViewPager hints, hide/show,
 * resume/pause) into one visible or invisible state and sends page-view telemetry around it. Every
 * signal goes through dispatchUserVisibleHint, which ignores repeats and anything before the view
 * exists. On show it records a session id and start time; on hide it reports the elapsed time;
 * then it calls the subclass hooks. Nested fragments of this type follow their parent: they cannot
 * become visible while the parent is invisible, and they receive its changes through
 * dispatchChildVisibleState.
 */
package com.dranero.mcn.fragment;

import butterknife.ButterKnife;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;

import java.util.List;
import java.util.UUID;

/**
 * 懒加载 Fragment 基类
 * <p>
 * 视图由 getLayoutRes 提供、initView 初始化；真正对用户可见时才分发：
 * 第一次可见 onFragmentFirstVisible，之后每次可见 onFragmentResume，不可见 onFragmentPause。
 * 可见性同时考虑 ViewPager 的 setUserVisibleHint、hide/show 以及 onResume/onPause。
 */
public abstract class LazyLoadBaseFragment extends Fragment {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";

    public String TAG = getClass().getSimpleName();

    public String mParam1;
    public String mParam2;
    public String mParam3;

    public View rootView;

    /**
     * 埋点页面名，未设置时用类名
     */
    public String fragmentName;
    public String sessionId;
    /**
     * 本次可见的开始时间
     */
    public long showTimeStart;

    /**
     * 视图是否已创建
     */
    public boolean isViewCreated = false;
    /**
     * 当前是否处于可见状态
     */
    public boolean currentVisibleState = false;
    /**
     * 是否第一次可见
     */
    public boolean isFirstVisible = true;

    public static <T extends LazyLoadBaseFragment> T newInstance(Class<T> cls, String param1, String param2) {
        return newInstance(cls, param1, param2, null);
    }

    /**
     * Returns null if the class cannot be instantiated reflectively, for example when it has no
     * accessible no-arg constructor; the two-argument form stores param3 as null.
     */
    public static <T extends LazyLoadBaseFragment> T newInstance(Class<T> cls, String param1, String param2, String param3) {
        T fragment = null;
        try {
            fragment = cls.newInstance();
            Bundle args = new Bundle();
            args.putString(ARG_PARAM1, param1);
            args.putString(ARG_PARAM2, param2);
            args.putString(ARG_PARAM3, param3);
            fragment.setArguments(args);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 布局id
     */
    public abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    public abstract void initView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was not built through newInstance, which leaves
        // the params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        // Binding before initView means the ButterKnife-bound fields are already set when initView
        // runs.
        ButterKnife.bind(this, rootView);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Visibility changes are acted on only from here; before this point
        // dispatchUserVisibleHint ignores them.
        isViewCreated = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 子类的 onViewCreated 全部执行完（控件都已找到）之后才分发；
        // 直接添加（不在ViewPager中）的Fragment，getUserVisibleHint默认为true
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here; onActivityCreated checks the
        // hint once the view is ready.
        if (isViewCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment that is already invisible, or showing one that is already visible, is
        // filtered out by the repeat check in dispatchUserVisibleHint.
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first show, so the initial dispatch comes only from
        // onActivityCreated; the hint check keeps off-screen pager pages invisible when the host
        // resumes.
        if (!isFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is visible and hinted visible reports a hide when the host pauses.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a recreated view runs onFragmentFirstVisible again and starts its
        // visibility tracking over.
        isViewCreated = false;
        isFirstVisible = true;
        currentVisibleState = false;
    }

    /**
     * 统一分发可见状态
     */
    private void dispatchUserVisibleHint(boolean visible) {
        // Repeats are dropped, so each show is paired with at most one hide.
        if (currentVisibleState == visible || !isViewCreated) {
            return;
        }
        // 父Fragment不可见时，子Fragment不分发可见
        if (visible && isParentInvisible()) {
            return;
        }
        currentVisibleState = visible;
        String pageName = fragmentName != null ? fragmentName : getClass().getSimpleName();
        if (visible) {
            // 每次可见一个新的sessionId，与不可见时的关闭事件配对
            sessionId = UUID.randomUUID().toString();
            BuryingPointConstantUtils.onPageStart(pageName);
            BuryingPointConstantUtils.openPage(getContext(), pageName,
                    getActivity() != null ? getActivity().getClass().getSimpleName() : "", sessionId, null);
            // The hide branch sends the current time minus this value as a string; a fragment
            // shown for 4500ms reports "4500".
            showTimeStart = System.currentTimeMillis();
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            // On the first show both hooks run, first-visible before resume.
            onFragmentResume();
        } else {
            BuryingPointConstantUtils.onPageEnd(pageName);
            BuryingPointConstantUtils.openPageClose(getContext(), pageName, sessionId, null,
                    (System.currentTimeMillis() - showTimeStart) + "", null);
            onFragmentPause();
        }
        // Children are updated after this fragment's own state has changed, so their
        // isParentInvisible check already sees the new state.
        dispatchChildVisibleState(visible);
    }

    /**
     * 将可见状态分发给子Fragment
     */
    private void dispatchChildVisibleState(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment child : fragments) {
            // Hidden children and children whose pager hint is false are left alone, so they
            // neither open nor close a session here.
            if (child instanceof LazyLoadBaseFragment && !child.isHidden() && child.getUserVisibleHint()) {
                ((LazyLoadBaseFragment) child).dispatchUserVisibleHint(visible);
            }
        }
    }

    private boolean isParentInvisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof LazyLoadBaseFragment) {
            // Only a parent of this type can block visibility; any other parent, or no parent,
            // counts as visible.
            return !((LazyLoadBaseFragment) parent).currentVisibleState;
        }
        return false;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * 第一次对用户可见
     */
    public void onFragmentFirstVisible() {

    }

    /**
     * 每次对用户可见
     */
    public void onFragmentResume() {

    }

    /**
     * 对用户不可见
     */
    public void onFragmentPause() {

    }
}
