/*
 * Base fragment that inflates the layout given to setLayout, binds its views with ButterKnife and
 * reports page visits to BuryingPointConstantUtils. Arguments stored by newInstance are read back
 * into mParam1 and mParam2 in onCreate. Once the host activity is created, initViewState runs and
 * then loadData, and subclasses override both. Each onResume starts a new session id and
 * timestamp, which the next onPause reports together with trackList and the elapsed time.
 */
package com.dranero.mcn.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BaseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Deprecated
public class BaseFragment extends Fragment {
  /**
   * Bundle keys shared by newInstance, which writes the two string arguments, and onCreate, which
   * reads them.
   */
  public static final String ARG_PARAM1 = "param1";
  public static final String ARG_PARAM2 = "param2";

  public String mParam1;
  public String mParam2;

  public OnFragmentInteractionListener mListener;
  public Unbinder unbinder;
  /**
   * 页面打开时间戳
   */
  public long showTimeStart;

  /**
   * Resource id that onCreateView inflates, so setLayout must be called before the view is
   * created.
   */
  public int layoutId;

  /**
   * 页面打开期间轨迹
   */
  public List<String> trackList = new ArrayList<>();

  public BaseFragment() {
    // Required empty public constructor
  }
  public String fragmentName;
  /**
   * A fresh random UUID is set on each resume, so the open report and the close report of one
   * visible span share an id.
   */
  public String sessionId;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param cls    fragment class to instantiate
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of the fragment, or null if it could not be created.
   */
  public static <T extends BaseFragment> T newInstance(Class<T> cls, String param1, String param2) {
    T fragment = null;
    try {
      fragment = cls.newInstance();
      Bundle args = new Bundle();
      args.putString(ARG_PARAM1, param1);
      args.putString(ARG_PARAM2, param2);
      fragment.setArguments(args);
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return fragment;
  }

  public String getFragmentName() {
    return fragmentName;
  }
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Views are set up before data is loaded, so loadData can rely on what initViewState prepared.
    initViewState();

    loadData();
  }

  public void initViewState() {

  }

  public void loadData() {

  }

  /**
   * Calls are forwarded only while a listener is set, and onDetach clears it, so later calls do
   * nothing.
   */
  public void onButtonPressed(Uri uri) {
    if (mListener != null) {
      mListener.onFragmentInteraction(uri);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View inflate = inflater.inflate(layoutId, container, false);
    // The binder is kept so onDestroyView can release views from the hierarchy being torn down.
    unbinder = ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    McnApplication.getRefWatcher(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public void setLayout(int layout) {
    layoutId = layout;
  }

  public void setFragmentName(String fragmentName) {
    this.fragmentName = fragmentName;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Uses the class name when no name was set, so a subclass NewsFragment without a name is
    // reported as NewsFragment.
    String pageName = fragmentName != null ? fragmentName : getClass().getSimpleName();
    // The duration is sent in milliseconds as a string, so a resume at 1000 and a pause at 4500
    // give "3500".
    BuryingPointConstantUtils.openPageClose(getContext(), pageName, sessionId, trackList,
        (System.currentTimeMillis() - showTimeStart) + "", getActionType());
  }

  @Override
  public void onResume() {
    super.onResume();
    sessionId = UUID.randomUUID().toString();
    String pageName = fragmentName != null ? fragmentName : getClass().getSimpleName();
    // Also reports the host activity's simple name, or an empty string when the fragment has no
    // activity.
    BuryingPointConstantUtils.openPage(getContext(), pageName,
        getActivity() != null ? getActivity().getClass().getSimpleName() : "", sessionId,
        getActionType());
    // The timestamp is taken after the open report, so the time spent in that call is left out of
    // the measured duration.
    showTimeStart = System.currentTimeMillis();
  }

  /**
   * Returns null by default, and subclasses may override it to tag both open and close reports.
   */
  public String getActionType() {
    return null;
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Callback for passing interaction events from this fragment to a listener.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
