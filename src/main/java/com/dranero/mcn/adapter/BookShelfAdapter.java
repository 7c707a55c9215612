/*
 * Turns a list of BookShelfVo into bookshelf rows, with two modes chosen per item by
 * getManagement(). In management mode (1), each real book shows a checkbox whose changes write
 * selectDel back to the item and go out through ShelfCheckChangeListener. Every such checkbox is
 * collected in boxSet so that initCheckbox can uncheck them together. Otherwise checkboxes are
 * invisible and an item with id 0 becomes the add-shelf tile. Holders get their views through
 * ButterKnife.
 */
package com.dranero.mcn.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookShelfVo;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.util.GlideLoadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookShelfAdapter extends BaseRecyclerAdapter<BookShelfVo,BookShelfAdapter.BookShelfHolder>{

    /**
     * Holds the checkboxes bound in management mode. A recycled holder's checkbox is the same
     * object, so the set grows only with the number of holders created. It is filled by bindData
     * and emptied only by clearBoxSet.
     */
    public Set<CheckBox> boxSet = new HashSet<>();

    public BookShelfAdapter(BaseActivity context, List<BookShelfVo> data) {
        super(context, data);
    }

    public void clearBoxSet(){
        if (boxSet != null) {
            boxSet.clear();
        }
    }

    /**
     * Unchecks every collected checkbox except the hidden one on the add item (tag -1). A box that
     * was checked fires its listener, which clears selectDel on its item and notifies
     * shelfCheckChangeListener.
     */
    public void initCheckbox(){
        for (CheckBox checkBox : boxSet) {
            // Every box in the set got an Integer tag in bindData before being added, so the
            // unboxing cast finds a value.
            int tag = (int) checkBox.getTag();
            if (tag != -1) {
                checkBox.setChecked(false);
            }
        }
    }

    public interface ShelfCheckChangeListener {
        void onShelfCheckChange(final BookShelfVo bookShelfVo, boolean checked);
    }

    /**
     * May stay null, in which case check changes only update selectDel on the item.
     */
    public ShelfCheckChangeListener shelfCheckChangeListener;

    public void setShelfCheckChangeListener(ShelfCheckChangeListener shelfCheckChangeListener) {
        this.shelfCheckChangeListener = shelfCheckChangeListener;
    }

    @Override
    public void bindData(BookShelfHolder holder, BookShelfVo bookShelfVo, int position) {
        // Below API 21, CardView's compat padding and corner-overlap inset are turned off for this
        // row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.card_view.setUseCompatPadding(false);
            holder.card_view.setPreventCornerOverlap(false);
        }
        // A null item binds nothing, so the recycled views keep whatever the previous row left.
        if(bookShelfVo != null){
           if(bookShelfVo.getManagement() ==  1){//书架管理
               // In management mode the add item (id 0) is hidden entirely, and its tag of -1
               // keeps initCheckbox from touching its checkbox.
               if(bookShelfVo.getId() == 0){//手动添加书架item
                   holder.cb_item_bookShelf_select.setVisibility(View.GONE);
                   holder.cb_item_bookShelf_select.setTag(-1);
                   holder.tv_item_bookShelf_name.setVisibility(View.GONE);
                   holder.tv_item_bookShelf_writer.setVisibility(View.GONE);
                   holder.card_view.setVisibility(View.GONE);
               }else{
                   holder.tv_item_bookShelf_name.setVisibility(View.VISIBLE);
                   holder.tv_item_bookShelf_writer.setVisibility(View.VISIBLE);
                   holder.cb_item_bookShelf_select.setVisibility(View.VISIBLE);
                   holder.card_view.setVisibility(View.VISIBLE);
                   //封面
                   GlideLoadUtils.getInstance().glideLoadImgCorners(context,
                           bookShelfVo.getCover(),
                           holder.iv_item_bookShelf_cover,
                           new RequestOptions().circleCrop().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default),
                           4);
                   //书名
                   holder.tv_item_bookShelf_name.setText(bookShelfVo.getName());
                   //作者
                   holder.tv_item_bookShelf_writer.setText(bookShelfVo.getAuthor());
                   // Setting the tag before setChecked means that a listener left from an earlier
                   // bind of this recycled checkbox reads this row's position when setChecked
                   // fires it.
                   holder.cb_item_bookShelf_select.setTag(position);
                   holder.cb_item_bookShelf_select.setChecked(bookShelfVo.isSelectDel());

                   // Replaced on every bind. It reads the row from the tag instead of capturing
                   // position, so it follows the holder when it is rebound. For example, if the
                   // user checks a box tagged 3, item 3's selectDel becomes true and (item 3,
                   // true) is reported.
                   holder.cb_item_bookShelf_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                       @Override
                       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                           int position = (int) buttonView.getTag();
                           BookShelfVo bookShelf = getItemData(position);
                           if(bookShelf == null){
                               return;
                           }
                           if (isChecked) {
                               bookShelf.setSelectDel(true);
                           } else {
                               bookShelf.setSelectDel(false);
                           }
                           if (shelfCheckChangeListener != null) {
                               shelfCheckChangeListener.onShelfCheckChange(bookShelf,isChecked);
                           }
                       }
                   });
               }
               // Added in both management branches, including the hidden add item.
               boxSet.add(holder.cb_item_bookShelf_select);
           }else{//无书架管理
               // INVISIBLE keeps the checkbox's space in the layout, unlike the GONE used for the
               // add item in management mode.
               holder.cb_item_bookShelf_select.setVisibility(View.INVISIBLE);
               if(bookShelfVo.getId() == 0){//手动添加书架item
                   // Without management, the add item shows as a tile with the add image and no
                   // name or author.
                   holder.card_view.setVisibility(View.VISIBLE);
                   holder.tv_item_bookShelf_name.setVisibility(View.INVISIBLE);
                   holder.tv_item_bookShelf_writer.setVisibility(View.INVISIBLE);
                   //封面
                   holder.iv_item_bookShelf_cover.setImageResource(R.mipmap.img_book_shelf_add);
               }else{
                   holder.tv_item_bookShelf_name.setVisibility(View.VISIBLE);
                   holder.tv_item_bookShelf_writer.setVisibility(View.VISIBLE);
                   holder.card_view.setVisibility(View.VISIBLE);
                   //封面
                   GlideLoadUtils.getInstance().glideLoadImgCorners(context,
                           bookShelfVo.getCover(),
                           holder.iv_item_bookShelf_cover,
                           new RequestOptions().circleCrop().placeholder(R.mipmap.bg_default).error(R.mipmap.bg_default),
                           4);
                   //书名
                   holder.tv_item_bookShelf_name.setText(bookShelfVo.getName());
                   //作者
                   holder.tv_item_bookShelf_writer.setText(bookShelfVo.getAuthor());
               }
           }

        }
    }

    @NonNull
    @Override
    public BookShelfHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent so it gets layout params, but not attached; RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_shelf, parent, false);
        return new BookShelfHolder(view);
    }

    /**
     * Static, so holders keep no reference to the adapter; ButterKnife fills the five fields in
     * the constructor.
     */
    public static class BookShelfHolder extends RecyclerView.ViewHolder{
         @BindView(R.id.card_view)
         public CardView card_view;
         @BindView(R.id.iv_item_bookShelf_cover)
         public ImageView iv_item_bookShelf_cover;
         @BindView(R.id.tv_item_bookShelf_name)
         public TextView tv_item_bookShelf_name;
         @BindView(R.id.tv_item_bookShelf_writer)
         public TextView tv_item_bookShelf_writer;
         @BindView(R.id.cb_item_bookShelf_select)
         public CheckBox cb_item_bookShelf_select;

         public BookShelfHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
         }
    }

}
