/*
 * Runs the book search screen: a header with saved search-history tags and hot-keyword tags sits
 * above a paged list of ranked books, and any chosen query opens BookSearchResultActivity.
 * onCreate reads the "keyword" extra as the input hint, sets up views and listeners, then loads
 * the first keyword page and the first rank page; onResume reloads history from shared
 * preferences. Network callbacks and history changes fill the shared lists searchKeysList and
 * searchHistoryList in place, then post what-code 1, 2 or 4 to mHandler, which binds or refreshes
 * the tag adapters and shows or hides the history section. Item clicks and the search button also
 * send click-tracking events.
 */
package com.dranero.mcn.activity.book;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.Vo.BookSearchVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BookSearchResultAdapter;
import com.dranero.mcn.adapter.HeaderFooterAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.fragment.main.BookBannerHelper;
import com.dranero.mcn.model.BookSearchModel;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.youth.banner.Banner;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class BookSearchActivity extends BaseBusinessActivity {

  /**
   * Next rank page to request; it starts at 1 and grows only after a non-empty page arrives.
   */
  public int hotKeyspageNum = 1;
  /**
   * Next hot-keyword page to request; it wraps back to 1 after the last page, so repeated "more"
   * clicks cycle through all pages.
   */
  public int searchKeyNum = 1;
  public BookSearchResultAdapter rankAdapter;
  public TagFlowLayout tfl_act_bookSearch_keyword, tfl_act_bookSearch_history;
  public ViewGroup book_search_history_ll;
  public ImageView tv_act_bookSearch_clear;
  public View tv_act_bookSearch_keywordMore;
  public MyTagAdapter keywordsAdapter;
  public HistoryAdapter historyAdapter;
  public ArrayList<String> searchKeysList, searchHistoryList;
  public String keywordDefault;
  /**
   * Last touch event on the search button, kept so the click-tracking event in onClick can carry
   * it.
   */
  public MotionEvent goSearchEvent;
  public BookSearchModel bookSearchModel;

  @SuppressLint("HandlerLeak")
  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          book_search_history_ll.setVisibility(View.VISIBLE);
          tfl_act_bookSearch_history.setVisibility(View.VISIBLE);

          // The first message of each kind creates the adapter and attaches it; later ones only
          // redraw.
          if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(searchHistoryList);
            tfl_act_bookSearch_history.setAdapter(historyAdapter);
          } else {
            historyAdapter.notifyDataChanged();
          }
          break;
        case 2:

          if (keywordsAdapter == null) {
            keywordsAdapter = new MyTagAdapter(searchKeysList);
            tfl_act_bookSearch_keyword.setAdapter(keywordsAdapter);
          } else {
            keywordsAdapter.notifyDataChanged();
          }
          break;
        case 4:
          // Keywords may not have loaded yet when history is cleared or found empty, so the
          // adapter can still be null here.
          if (keywordsAdapter != null) {
            keywordsAdapter.notifyDataChanged();
          }

          book_search_history_ll.setVisibility(View.GONE);
          tfl_act_bookSearch_history.setVisibility(View.GONE);
          break;
      }
    }
  };

  /**
   * Drops the stored list and empties the in-memory one that the history adapter wraps, then hides
   * the section through message 4.
   */
  private void clearHistoryData() {
    SharedPreferencesUtils.removeStrList("book_search_history");
    if (searchHistoryList != null) {
      searchHistoryList.clear();
    }
    mHandler.sendEmptyMessage(4);
  }

  /**
   * Called from onResume, so a query saved by search shows up when the user comes back from the
   * result screen. A missing or empty stored list hides the section instead of refreshing it.
   */
  private void getHistoryData() {
    List<String> historyList = SharedPreferencesUtils.getStrListValue("book_search_history");
    if (searchHistoryList == null) {
      searchHistoryList = new ArrayList<>();
    }
    if (historyList != null && historyList.size() > 0) {
      searchHistoryList.clear();
      searchHistoryList.addAll(historyList);
      mHandler.sendEmptyMessage(1);
    } else {
      mHandler.sendEmptyMessage(4);
    }
  }

  /**
   * Requests rank page hotKeyspageNum of 10 entries with type 4 and appends it to the list; called
   * for the first page from loadData and again on each load-more gesture.
   */
  private void getHotSearchData() {

    if (bookSearchModel == null) {
      bookSearchModel = ViewModelProviders.of(this).get(BookSearchModel.class);
    }
    Map<String, Object> param = new HashMap<>();
    param.put("type", 4);
    param.put("pageSize", 10);
    param.put("pageNum", hotKeyspageNum);

    bookSearchModel.getSearchBooksRank(param, new ResultObserver<PageBean<BookSearchResultVo>>() {
      @Override
      public void onNext(PageBean<BookSearchResultVo> bookLiveSearchPageBean) {
        // An empty page leaves the page number unchanged, so the next load-more asks for the same
        // page again.
        if (bookLiveSearchPageBean == null || bookLiveSearchPageBean.getList() == null || bookLiveSearchPageBean.getList().isEmpty()) {
          return;
        }

        if (rankAdapter != null) {
          rankAdapter.addTail(bookLiveSearchPageBean.getList());
        }
        LogUtils.d(TAG, "==============" + bookLiveSearchPageBean.getList().hashCode() + "   "
                + bookLiveSearchPageBean.getList().size() + "====" + rankAdapter.getItemCount() + "=====hotKeyspageNum" + hotKeyspageNum);

        hotKeyspageNum++;
      }

      @Override
      public void onError(Throwable e) {
        // Both the error and completion paths end the load-more spinner; without this it would
        // keep spinning.
        if (swp_act_bookSearch_refresh != null) {
          swp_act_bookSearch_refresh.setLoadingMore(false);
        }
      }

      @Override
      public void onCompleted() {

        if (swp_act_bookSearch_refresh != null) {
          swp_act_bookSearch_refresh.setLoadingMore(false);
        }
      }
    });
  }

  /**
   * Fetches 9 hot keywords of type 0 for page searchKeyNum. Unlike the rank list, each result
   * replaces the shown keywords.
   */
  private void getSearchKeys() {
    if (bookSearchModel == null) {
      bookSearchModel = ViewModelProviders.of(this).get(BookSearchModel.class);
    }
    Map<String, Object> param = new HashMap<>();
    param.put("type", 0);
    param.put("pageNum", searchKeyNum);
    param.put("pageSize", 9);

    bookSearchModel.getHotKeys(param, new ResultObserver<PageBean<BookSearchVo>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // A failed request only logs; the keywords already shown stay.
        LogUtils.i("searchHistory", "searchHistory");

      }

      @Override
      public void onNext(PageBean<BookSearchVo> bookSearchVoPageBean) {
        if (bookSearchVoPageBean != null && bookSearchVoPageBean.getList().size() > 0) {

          if (searchKeysList == null) {
            searchKeysList = new ArrayList<>();
          }
          searchKeysList.clear();

          for (BookSearchVo vo : bookSearchVoPageBean.getList()) {
            searchKeysList.add(vo.getKeyword());
          }
          // Example: with three pages, successive calls show pages 1, 2, 3, then 1 again, because
          // the last page has no next page and resets the counter.
          if (bookSearchVoPageBean.isHasNextPage()) {
            searchKeyNum++;
          } else {
            searchKeyNum = 1;
          }
          mHandler.sendEmptyMessage(2);
        }
      }
    });
  }

  /**
   * The header is inflated on its own and placed in the RecyclerView, so its views are looked up
   * on the header rather than the activity.
   */
  private void initHeader(View header) {
    tfl_act_bookSearch_history = header.findViewById(R.id.tfl_act_bookSearch_history);
    tfl_act_bookSearch_keyword = header.findViewById(R.id.tfl_act_bookSearch_keyword);
    book_search_history_ll = header.findViewById(R.id.book_search_history_ll);
    tv_act_bookSearch_keywordMore = header.findViewById(R.id.tv_act_bookSearch_keywordMore);
    tv_act_bookSearch_clear = header.findViewById(R.id.tv_act_bookSearch_clear);
  }

  /**
   * Keeps history most recent first, without duplicates and at most 12 entries. A repeated query
   * is moved to the front; a new query on a full list of 12 makes 13, and the oldest (last) entry
   * is dropped. The whole list is then written back to preferences.
   */
  private void saveHistoryData(String text) {
    if (StringUtils.isEmpty(text)) {
      return;
    }
    // Nothing is saved while the list is still null, that is, before getHistoryData has run once.
    if (searchHistoryList != null) {
      for (String item : searchHistoryList) {
        if (item.equals(text)) {
          searchHistoryList.remove(item);
          break;
        }
      }
      searchHistoryList.add(0, text);
      if (searchHistoryList.size() > 12) {
        searchHistoryList.remove(searchHistoryList.size() - 1);
      }
      SharedPreferencesUtils.putStrListValue("book_search_history", searchHistoryList);
    }
  }

  private void search(String text) {
    // An empty input searches for the hint instead, which initViewState set from the "keyword"
    // extra.
    if (StringUtils.isEmpty(text)) {
      text = et_view_search_input.getHint().toString();
    }
    saveHistoryData(text);
    Intent intent = BookSearchResultActivity.creatIntent(BookSearchActivity.this, text);
    startActivity(intent);
  }

  @Override
  public void initListener() {
    // Inflated with no parent, so explicit full-width, wrap-height layout params are set below.
    View header = LayoutInflater.from(this).inflate(R.layout.view_book_search_header, null, false);
    initHeader(header);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    header.setLayoutParams(params);
    iv_view_search_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    swp_act_bookSearch_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        getHotSearchData();
      }
    });

    iv_view_search_clear.setOnClickListener(this);
    tv_act_bookSearch_clear.setOnClickListener(this);
    tv_view_search_goSearch.setOnClickListener(this);
    tv_act_bookSearch_keywordMore.setOnClickListener(this);

    tfl_act_bookSearch_keyword.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        search(searchKeysList.get(position));
        return false;
      }
    });
    tfl_act_bookSearch_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        search(searchHistoryList.get(position));
        return false;
      }
    });
    // Returns false so the touch still becomes a click; this listener fires before onClick and so
    // fills goSearchEvent in time.
    tv_view_search_goSearch.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        goSearchEvent = motionEvent;
        return false;
      }
    });

    swipe_target.setLayoutManager(new LinearLayoutManager(context));
    swipe_target.setNestedScrollingEnabled(false);
    swipe_target.setHasFixedSize(true);
    swipe_target.setFocusable(false);
    rankAdapter = new BookSearchResultAdapter(this);
    // The header is added through HeaderFooterAdapter so it scrolls with the rank rows above them.
    HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(
            rankAdapter);
    headerFooterAdapter.addHeaderView(header);
    swipe_target.setAdapter(headerFooterAdapter);
    et_view_search_input.setFocusable(true);
    et_view_search_input.setFocusableInTouchMode(true);
    Utils.showSoftInput(context, et_view_search_input);

    et_view_search_input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The clear icon is shown only while the input has text.
        if (StringUtils.isEmpty(charSequence)) {
          iv_view_search_clear.setVisibility(View.INVISIBLE);
        } else {
          iv_view_search_clear.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    et_view_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {//搜索按键action
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == KeyEvent.KEYCODE_ENTER) {
          return true;
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search(et_view_search_input.getText().toString());
        }
        return false;

      }
    });

    rankAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
      @Override
      public void onRecyclerViewItemClick(View view, int position, MotionEvent clickEvent) {
        BookSearchResultVo itemData = rankAdapter.getItemData(position);
        if (itemData == null) {
          return;
        }
        Intent intent = new Intent(BookSearchActivity.this, BookDetailActivity.class);
        intent.putExtra("id", String.valueOf(itemData.getId()));
        startActivity(intent);

        BookSearchResultVo vo = rankAdapter.getItemData(position);
        BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createBookSearchResultVo(vo, clickEvent);
        busyPointForItemVo.setReferer("book_search_page");
        busyPointForItemVo.setSource("book_detail_page");
        busyPointForItemVo.setChannel("");
        // The platform id is turned into a string by concatenating it with an empty string.
        busyPointForItemVo.setFrom(vo.getPlatformId() + "");
        BuryingPointConstantUtils.itemClick(BookSearchActivity.this, busyPointForItemVo);
      }

      @Override
      public void onRecyclerViewItemLongClick(View view, int position) {

      }
    });
    // Touching the list area hides the soft keyboard.
    swp_act_bookSearch_refresh.setOnTouchEventListener(new SwipeToLoadLayout.TouchEventListener() {
      @Override
      public void onTouEvent() {
        Utils.hideSoftInput(context, et_view_search_input);
      }
    });

  }

  @Override
  public void initViewState() {
    // Pull-to-refresh is off; the layout is used only for load-more at the bottom.
    swp_act_bookSearch_refresh.setRefreshEnabled(false);
    et_view_search_input.setHint(keywordDefault);
    //延时弹出软键盘
    new Handler().postDelayed(new Runnable() {
      public void run() {
        // Shows the keyboard again after one second, on top of the call in initListener.
        Utils.showSoftInput(context, et_view_search_input);
      }
    }, 1000);
  }

  /**
   * Loads the first page of hot keywords and the first rank page; later pages come from user
   * actions.
   */
  @Override
  public void loadData() {
    getSearchKeys();

    getHotSearchData();

  }

  /**
   * keywordDefault is read before initViewState uses it as the hint, and initListener runs before
   * loadData so rankAdapter exists when the first rank page arrives.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_search, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);

    keywordDefault = getIntent().getStringExtra("keyword");
    initViewState();
    initListener();

    loadData();
    bookBannerHelper = new BookBannerHelper();
    Banner banner = findViewById(R.id.search_banner);
    // Sets up the banner with a type value of 2 through BookBannerHelper.
    bookBannerHelper.init(this, banner, 2);

  }

  @Override
  public void onResume() {
    super.onResume();
    getHistoryData();
  }

  @Override
  public void onActivityReenter(int resultCode, Intent data) {
    super.onActivityReenter(resultCode, data);

  }

  /**
   * The tracking object is built for every click, but only the search button fills it and sends
   * it.
   */
  @Override
  public void onClick(View v) {
    final BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
    vo.setReferer("book_search_page");
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_view_search_goSearch:
        search(et_view_search_input.getText().toString());
        vo.setSource("book_search_result");
        vo.setButtonType("button_book_search_page_search");
        vo.setClickMotionEvent(goSearchEvent);
        BuryingPointConstantUtils.buttonClick(context, vo);
        break;
      case R.id.iv_view_search_clear:
        // Clearing the text also hides the clear icon through the text watcher.
        et_view_search_input.setText("");
        break;
      case R.id.tv_act_bookSearch_clear:
        clearHistoryData();
        break;
      case R.id.tv_act_bookSearch_keywordMore:
        // Each press loads the next keyword page, cycling as described in getSearchKeys.
        getSearchKeys();
        break;
    }
  }

  /**
   * Draws each history entry as a tag inflated from its own layout; the flow layout is passed as
   * parent without attaching, so its layout params apply.
   */
  public class HistoryAdapter extends TagAdapter<String> {

    public HistoryAdapter(List<String> datas) {
      super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String text) {
      TextView textView = (TextView) LayoutInflater.from(BookSearchActivity.this)
              .inflate(R.layout.layout_search_history_tag, tfl_act_bookSearch_history, false);
      textView.setText(text);
      return textView;
    }
  }

  /**
   * Draws each hot keyword the same way, using the keyword tag layout.
   */
  public class MyTagAdapter extends TagAdapter<String> {

    public MyTagAdapter(List<String> datas) {
      super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
      TextView tv = (TextView) LayoutInflater.from(BookSearchActivity.this)
              .inflate(R.layout.layout_search_keys_tag, tfl_act_bookSearch_keyword, false);
      tv.setText(s);
      return tv;
    }
  }

  @BindView(R.id.iv_view_search_back)
  public ImageView iv_view_search_back;
  @BindView(R.id.et_view_search_input)
  public AutoCompleteTextView et_view_search_input;
  @BindView(R.id.iv_view_search_clear)
  public ImageView iv_view_search_clear;
  @BindView(R.id.tv_view_search_goSearch)
  public TextView tv_view_search_goSearch;
  @BindView(R.id.swp_act_bookSearch_refresh)
  public SwipeToLoadLayout swp_act_bookSearch_refresh;
  @BindView(R.id.swipe_target)
  public RecyclerView swipe_target;
  public BookBannerHelper bookBannerHelper;
}
