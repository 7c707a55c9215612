/*
 * Shows a horizontal strip of cup-theme thumbnails, one fixed-size tile per entry in
 * drinkStyleVo's config list. The selected index lives in drinkStyleVo itself through getSelectNum
 * and setSelectNum, so anyone holding the same DrinkStyleVo shares that state with this adapter. A
 * click on an unselected tile writes the new index, rebinds every tile so the white outline moves,
 * then notifies the registered listener.
 */
package com.dranero.mcn.business.drink.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranero.mcn.Vo.DrinkConfigVo;
import com.dranero.mcn.Vo.DrinkStyleVo;

/**
 * 喝水页杯子主题横向列表：每项显示一套主题的杯子图，选中项加描边；
 * 点击另一项时更新选中下标并回调 onSeclectItem(下标)
 */
public class DrinkThemeAdapter extends RecyclerView.Adapter<DrinkThemeAdapter.ThemeHolder> {

    public Context context;
    public DrinkStyleVo drinkStyleVo;
    public OnSeclectItemLinstener onSeclectItemLinstener;

    public DrinkThemeAdapter(Context context, DrinkStyleVo drinkStyleVo) {
        this.context = context;
        this.drinkStyleVo = drinkStyleVo;
    }

    public void setOnSeclectItemLinstener(OnSeclectItemLinstener onSeclectItemLinstener) {
        this.onSeclectItemLinstener = onSeclectItemLinstener;
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        // Tiles are 64dp square with 6dp on each side; at density 3.0 that is 192px wide plus 18px
        // margin on each side.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(dp(64), dp(64));
        params.leftMargin = dp(6);
        params.rightMargin = dp(6);
        frame.setLayoutParams(params);
        // The 3dp padding keeps the cup image clear of the 2dp selection stroke drawn on the frame
        // background.
        frame.setPadding(dp(3), dp(3), dp(3), dp(3));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThemeHolder(frame, imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        // The config list is assumed non-null here; when it is null getItemCount returns zero, so
        // no bind happens.
        DrinkConfigVo vo = drinkStyleVo.getConfigList().get(position);
        Glide.with(context).load(vo.getCupBasicUrl()).into(holder.iv_cup);
        // A fresh drawable on every bind means a recycled tile gets the outline only if its new
        // position is the selected one.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(8));
        bg.setColor(Color.parseColor("#33FFFFFF"));
        if (position == drinkStyleVo.getSelectNum()) {
            bg.setStroke(dp(2), Color.WHITE);
        }
        holder.itemView.setBackground(bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured from the bind argument,
                // since items may have moved; NO_POSITION means the holder is no longer bound, and
                // tapping the already selected tile does nothing.
                int selectItem = holder.getAdapterPosition();
                if (selectItem == RecyclerView.NO_POSITION || selectItem == drinkStyleVo.getSelectNum()) {
                    return;
                }
                drinkStyleVo.setSelectNum(selectItem);
                // A full rebind is needed because both the old and the new tile change their
                // outline.
                notifyDataSetChanged();
                if (onSeclectItemLinstener != null) {
                    onSeclectItemLinstener.onSeclectItem(selectItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drinkStyleVo == null || drinkStyleVo.getConfigList() == null ? 0 : drinkStyleVo.getConfigList().size();
    }

    private int dp(float value) {
        // Converts dp to px and truncates the result; for example, 6dp at density 2.75 is 16.5,
        // which becomes 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static class ThemeHolder extends RecyclerView.ViewHolder {
        public ImageView iv_cup;

        public ThemeHolder(View itemView, ImageView iv_cup) {
            super(itemView);
            this.iv_cup = iv_cup;
        }
    }

    public interface OnSeclectItemLinstener {
        /**
         * @param selectItem 选中的主题下标
         */
        void onSeclectItem(int selectItem);
    }
}
