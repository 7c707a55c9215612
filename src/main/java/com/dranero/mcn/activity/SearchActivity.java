/*
 * Builds a search screen in code. It opens SearchHotWordWebActivity for a typed word, a tapped hot
 * word, or the hot word currently shown as the hint. The hot-word list and hint position come from
 * the intent in initDataBefore and are handed back on back press, so the caller can keep rotating
 * from where this screen stopped. Each opened search is also reported as a click event carrying
 * the word's address and text.
 */
package com.dranero.mcn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 搜索页（搜索赚金币）：输入框的提示是当前热搜词，下面列出热搜词；搜索或点热搜词打开 SearchHotWordWebActivity。
 * 输入为空时搜索提示里的热搜词，并轮到下一个。返回时把热搜词列表与当前位置交回首页
 * （"commonDataKey" / "commonRequestId"）。
 * <p>
 * HOT_WOAD_SEARCH_URL / HOT_WORD_SEARCH_JS 由首页、详情页取到热搜词配置时设置：搜索地址（后面直接接搜索词）与
 * 搜索结果页要注入的 js。页面在代码里搭建。
 */
public class SearchActivity extends BaseBusinessActivity {
    //搜索地址，后面直接接搜索词
    public static String HOT_WOAD_SEARCH_URL = "";
    //搜索结果页注入的 js
    public static String HOT_WORD_SEARCH_JS = "";

    /**
     * May be null when the intent carries no list; every reader checks for null before using it.
     */
    public ArrayList<SearchHotWordInfoVo.WordData> hotWordVoList;
    /**
     * Index of the hot word shown as the hint. It only grows; once it equals the list size, the
     * default hint is shown and empty searches do nothing.
     */
    public int hotWordPosition;
    public EditText et_search_input;
    public TextView tv_search;
    public LinearLayout ll_hot_words;

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        hotWordVoList = getIntent().getParcelableArrayListExtra("commonDataKey");
        hotWordPosition = getIntent().getIntExtra("commonRequestId", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (15 * density);
        content.setPadding(padding, padding, padding, padding);

        LinearLayout searchBar = new LinearLayout(this);
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        et_search_input = new EditText(this);
        et_search_input.setSingleLine(true);
        // The keyboard shows a search action, which the editor listener turns into a call to
        // search().
        et_search_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setColor(Color.parseColor("#F2F2F2"));
        inputBg.setCornerRadius(18 * density);
        et_search_input.setBackground(inputBg);
        et_search_input.setPadding(padding, 0, padding, 0);
        searchBar.addView(et_search_input, new LinearLayout.LayoutParams(0, (int) (36 * density), 1));
        tv_search = new TextView(this);
        tv_search.setText("搜索");
        tv_search.setTextColor(Color.parseColor("#FC2A41"));
        tv_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_search.setPadding(padding, 0, 0, 0);
        searchBar.addView(tv_search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_hot_title = new TextView(this);
        tv_hot_title.setText("热门搜索");
        tv_hot_title.setTextColor(Color.parseColor("#333333"));
        tv_hot_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (20 * density);
        content.addView(tv_hot_title, titleParams);

        ScrollView scrollView = new ScrollView(this);
        ll_hot_words = new LinearLayout(this);
        ll_hot_words.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(ll_hot_words);
        // Height 0 with weight 1 gives the scrolling hot-word list all the space under its title.
        content.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(CodeScreen.withTitleBar(this, "搜索", content));
        // No ButterKnife binding is needed here, because the fields were assigned directly while
        // building the views, so initViewState can use them at once.
        initViewState();
        initListener();
        loadData();
    }

    @Override
    public void initViewState() {
        refreshHint();
        float density = getResources().getDisplayMetrics().density;
        // Without a list, only the hint is set and no rows are built.
        if (hotWordVoList == null) {
            return;
        }
        for (int i = 0; i < hotWordVoList.size(); i++) {
            final SearchHotWordInfoVo.WordData wordData = hotWordVoList.get(i);
            TextView tv_word = new TextView(this);
            // Rows are numbered from 1. The first three, at indexes 0 to 2, are drawn in the
            // highlight red.
            tv_word.setText((i + 1) + "  " + wordData.getVocabulary());
            tv_word.setTextColor(i < 3 ? Color.parseColor("#FC2A41") : Color.parseColor("#333333"));
            tv_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv_word.setGravity(Gravity.CENTER_VERTICAL);
            // The final per-row copy of the word lets each row's listener open its own word.
            tv_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch(wordData, "button_search_hot_word");
                }
            });
            ll_hot_words.addView(tv_word, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        }
    }

    /**
     * 输入框提示当前热搜词
     */
    private void refreshHint() {
        // The list size must exceed the position. For a list of 5, positions 0 to 4 show a word
        // and position 5 falls back to the default text.
        if (hotWordVoList != null && hotWordVoList.size() > hotWordPosition) {
            et_search_input.setHint(hotWordVoList.get(hotWordPosition).getVocabulary());
        } else {
            et_search_input.setHint("搜索你感兴趣的内容");
        }
    }

    @Override
    public void initListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action marks it as handled; other actions
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * 搜索输入的词；没有输入时搜索提示里的热搜词并轮到下一个
     */
    private void search() {
        String keyword = et_search_input.getText().toString().trim();
        // Empty or whitespace-only input searches the hinted word instead.
        if (TextUtils.isEmpty(keyword)) {
            if (hotWordVoList != null && hotWordVoList.size() > hotWordPosition) {
                SearchHotWordInfoVo.WordData wordData = hotWordVoList.get(hotWordPosition);
                // The position advances before the result opens, so on return the hint already
                // shows the next word. For example, position 2 of 5 moves to index 3.
                hotWordPosition++;
                refreshHint();
                openSearch(wordData, "button_search_hint_word");
            }
            return;
        }
        // A typed word gets a fresh WordData whose address is the search prefix plus the UTF-8
        // URL-encoded keyword, in which a space becomes "+".
        SearchHotWordInfoVo.WordData wordData = new SearchHotWordInfoVo.WordData();
        wordData.setVocabulary(keyword);
        try {
            wordData.setUrl(HOT_WOAD_SEARCH_URL + URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this branch is not expected to run. It appends the
            // keyword unencoded.
            wordData.setUrl(HOT_WOAD_SEARCH_URL + keyword);
        }
        openSearch(wordData, "button_search_input_word");
    }

    /**
     * Starts the result screen first, then records the click with the word's address as item id
     * and its text as item name. buttonType tells hot-word taps, hint searches and typed searches
     * apart.
     */
    private void openSearch(SearchHotWordInfoVo.WordData wordData, String buttonType) {
        Intent intent = new Intent(this, SearchHotWordWebActivity.class);
        intent.putExtra("commonDataKey", wordData);
        startActivity(intent);

        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("page_search");
        clickVo.setSource("page_hot_word_search_detail");
        clickVo.setButtonType(buttonType);
        clickVo.setItemId(wordData.getUrl());
        clickVo.setItemName(wordData.getVocabulary());
        BuryingPointConstantUtils.buttonClick(this, clickVo);
    }

    @Override
    public void onBackPressed() {
        //把热搜词与当前位置交回首页
        Intent data = new Intent();
        // The list is put back only when one was received, but the position is always returned.
        // For example, three empty searches from position 0 return 3.
        if (hotWordVoList != null) {
            data.putParcelableArrayListExtra("commonDataKey", hotWordVoList);
        }
        data.putExtra("commonRequestId", hotWordPosition);
        // The result must be set before super.onBackPressed finishes the screen.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
