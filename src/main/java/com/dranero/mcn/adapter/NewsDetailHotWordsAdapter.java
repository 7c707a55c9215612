/*
 * Shows hot search words as tiles colored in turn from a fixed palette; tapping one opens
 * SearchHotWordWebActivity with that word's data, or the login screen first when no user is logged
 * in.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.activity.SearchHotWordWebActivity;
import com.dranero.mcn.login.LoginHomeActivity;

import java.util.List;

public class NewsDetailHotWordsAdapter extends BaseRecyclerAdapter<SearchHotWordInfoVo.WordData, NewsDetailHotWordsAdapter.NewsDetailHotWordsHolder> {

    public NewsDetailHotWordsAdapter(@NonNull Context context) {
        super(context);
    }

    public NewsDetailHotWordsAdapter(@NonNull Context context, List<SearchHotWordInfoVo.WordData> wordData) {
        super(context, wordData);
    }

    /**
     * Background colors picked by position modulo the array length, so with eight entries position
     * 9 uses index 1.
     */
    public static final int[] bgColors = new int[]{R.color.c_FDEECF,R.color.c_E3F1FD,R.color.c_D7FDE0,R.color.c_FDE4EA,R.color.c_FDE2D7,R.color.c_E3E2FD,R.color.c_CFFAFD,R.color.c_FDFCD6};


    @Override
    public void bindData(NewsDetailHotWordsHolder wordsHolder, SearchHotWordInfoVo.WordData wordData, int i) {
        wordsHolder.tv_item_detailHeadHotWords_search.setText(wordData.getVocabulary());
        // The word's data is kept on the view's tag, so the click handler reads it from the view
        // and not from a captured position.
        wordsHolder.tv_item_detailHeadHotWords_search.setTag(wordData);
        wordsHolder.tv_item_detailHeadHotWords_search.a(context.getResources().getColor(bgColors[i%bgColors.length]));

        wordsHolder.tv_item_detailHeadHotWords_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) return;
                // When no user is logged in, the login screen is opened with the source
                // "article_detail" and the search is skipped, so the user has to tap again after
                // logging in.
                if (!McnApplication.getApplication().isLogin()) {
                    Intent intent = LoginHomeActivity.createIntent(context, "article_detail", 0);
                    context.startActivity(intent);
                    return;
                }
                if (v.getTag()!=null){
                    SearchHotWordInfoVo.WordData data = (SearchHotWordInfoVo.WordData) v.getTag();
                    Intent intent = new Intent(context, SearchHotWordWebActivity.class);
                    intent.putExtra("commonDataKey",data);
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public NewsDetailHotWordsAdapter.NewsDetailHotWordsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NewsDetailHotWordsAdapter.NewsDetailHotWordsHolder(LayoutInflater.from(context).inflate(R.layout.item_news_detail_hot_words, null));
    }

    /**
     * Holds the single SuperTextView that shows one hot word and takes its clicks.
     */
    public static class NewsDetailHotWordsHolder extends RecyclerView.ViewHolder{
        public SuperTextView tv_item_detailHeadHotWords_search;

        public NewsDetailHotWordsHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_detailHeadHotWords_search = itemView.findViewById(R.id.tv_item_detailHeadHotWords_search);
        }
    }
}
