/*
 * Shows book search results in a RecyclerView, each row with cover, name, brief, author, word
 * count and category, and an optional view count. Behaviour depends on the host: inside
 * BookSearchActivity, rows hide the bottom action bar and the rank logo. Anywhere else, only the
 * first row gets read and add-to-shelf buttons, and their clicks report the row position to the
 * CallBack set through setCallBack. Because holders are recycled, every view whose state varies is
 * reset on each bind.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.activity.book.BookSearchActivity;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.StringUtils;

public class BookSearchResultAdapter extends BaseRecyclerAdapter<BookSearchResultVo, BookSearchResultAdapter.BookCategoryDetailHolder> {
    /**
     * Receives read and add-to-shelf clicks. It may be null, in which case clicks do nothing.
     */
    public CallBack callBack;

    public BookSearchResultAdapter(Context context) {
        super(context);
    }
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void bindData(BookCategoryDetailHolder viewHolder, BookSearchResultVo bookSearchResultVo, int i) {
        if (Build.VERSION.SDK_INT < 21) {
            viewHolder.card_item_bookSearchResult_cover.setUseCompatPadding(false);
            viewHolder.card_item_bookSearchResult_cover.setPreventCornerOverlap(false);
        }
        // The host decides the layout mode by checking the adapter's context type, so the same
        // adapter renders differently in BookSearchActivity.
        if (context instanceof BookSearchActivity){
            viewHolder.rl_bottom_btn.setVisibility(View.GONE);
            viewHolder.top_search_rank_logo.setVisibility(View.GONE);
        }else {
            // Only the first result gets the action bar. Rows at other positions hide it, and hide
            // the read-whole button, in the else branch below.
            if (i == 0){
                viewHolder.rl_bottom_btn.setVisibility(View.VISIBLE);
                // The position is stored in the button's tag and read back in the click listener.
                // Since this branch runs only for i == 0, the callbacks receive 0.
                viewHolder.tv_read.setTag(i);
                viewHolder.tv_read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null){
                            callBack.read((int) v.getTag());
                        }
                    }
                });
                viewHolder.tv_add_shelf.setTag(i);
                viewHolder.tv_add_shelf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add button disables itself on click so repeated taps do not call
                        // add2Shelf again before the row is rebound.
                        v.setClickable(false);
                        if (callBack != null){
                            callBack.add2Shelf((int) v.getTag());
                        }
                    }
                });
                // Re-enables the add button on every bind, undoing the self-disable from an
                // earlier click once the row is bound again.
                viewHolder.tv_add_shelf.setClickable(true);
                viewHolder.tv_read_whole.setTag(i);
                viewHolder.tv_read_whole.setClickable(true);
                viewHolder.tv_read_whole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null){
                            callBack.read((int) v.getTag());
                        }
                    }
                });
                // A joinShelf value of 1 shows only the read-whole button. Any other value shows
                // the read and add-to-shelf pair instead.
                if (bookSearchResultVo.getJoinShelf() == 1){
                    viewHolder.tv_add_shelf.setVisibility(View.GONE);
                    viewHolder.tv_read.setVisibility(View.GONE);
                    viewHolder.tv_read_whole.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_add_shelf.setVisibility(View.VISIBLE);
                    viewHolder.tv_read.setVisibility(View.VISIBLE);
                    viewHolder.tv_read_whole.setVisibility(View.GONE);
                }
            }else {
                // Also hides the read-whole button, because a recycled holder may have shown it
                // when it was bound at position 0.
                viewHolder.rl_bottom_btn.setVisibility(View.GONE);
                viewHolder.tv_read_whole.setVisibility(View.GONE);
            }
        }
        if (bookSearchResultVo != null) {

            GlideLoadUtils.getInstance().glideLoadImgCorners(
                    context,
                    bookSearchResultVo.getCover(),
                    viewHolder.iv_item_bookSearchResult_cover,
                    new RequestOptions().circleCrop().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default)
                    , 4);
            viewHolder.tv_item_bookSearchResult_bookName.setText(bookSearchResultVo.getName());
            viewHolder.tv_book_search_result_book_desc.setText(bookSearchResultVo.getBrief());
            viewHolder.tv_item_bookSearchResult_bookWriter.setText(bookSearchResultVo.getAuthor());

            // Fills a formatted string resource with the word count run through
            // StringUtils.caculateWords and the category. An empty category becomes "" rather than
            // being passed as null.
            viewHolder.tv_item_bookSearchResult_bookOther.setText(context.getString(
                    R.string.book_search_result_item_hint1,
                    StringUtils.caculateWords(bookSearchResultVo.getWordCount()),
                    StringUtils.isEmpty(bookSearchResultVo.getCategory()) ? "" : bookSearchResultVo.getCategory()
            ));
            // The view count appears only when it is positive. A count of 0 leaves the view
            // INVISIBLE, which keeps its space in the layout, unlike GONE.
            if (bookSearchResultVo.getLookNum() > 0) {
                viewHolder.tv_book_search_result_look_num.setText(context.getString(
                        R.string.book_search_result_item_hint2,
                        String.valueOf(bookSearchResultVo.getLookNum())
                ));
                viewHolder.tv_book_search_result_look_num.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_book_search_result_look_num.setVisibility(View.INVISIBLE);
            }
        }

    }


    @NonNull
    @Override
    public BookCategoryDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_book_search_result, viewGroup, false);
        return new BookCategoryDetailHolder(inflate);
    }

    public static class BookCategoryDetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_bookSearchResult_cover)
        public ImageView iv_item_bookSearchResult_cover;
        @BindView(R.id.top_search_rank_logo)
        public ImageView top_search_rank_logo;
        @BindView(R.id.tv_item_bookSearchResult_bookName)
        public TextView tv_item_bookSearchResult_bookName;
        @BindView(R.id.tv_book_search_result_book_desc)
        public TextView tv_book_search_result_book_desc;

        @BindView(R.id.tv_item_bookSearchResult_bookWriter)
        public TextView tv_item_bookSearchResult_bookWriter;
        @BindView(R.id.tv_item_bookSearchResult_bookOther)
        public TextView tv_item_bookSearchResult_bookOther;
        @BindView(R.id.card_item_bookSearchResult_cover)
        public CardView card_item_bookSearchResult_cover;

        @BindView(R.id.rl_bottom_btn)
        public View rl_bottom_btn;
        @BindView(R.id.tv_read)
        public TextView tv_read;
        @BindView(R.id.tv_add_shelf)
        public TextView tv_add_shelf;

        @BindView(R.id.tv_book_search_result_look_num)
        public TextView tv_book_search_result_look_num;

        @BindView(R.id.tv_read_whole)
        public TextView tv_read_whole;

        public BookCategoryDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Host hooks for the first row's buttons. read serves both the read and read-whole buttons,
     * and each method gets the adapter position taken from the clicked view's tag.
     */
    public interface CallBack{
        public void read(int position);
        public void add2Shelf(int position);
    }
}
