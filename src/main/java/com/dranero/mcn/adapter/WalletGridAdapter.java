/*
 * Fills a grid of money options from a list, reusing each cell's views through a holder stored in
 * the view's tag. Each cell shows the RMB amount with a 元 suffix, an optional extra label taken
 * from the title, and a checked box with the e6 background when its option is selected. The first
 * cell is then restyled when its isWithdraw value is "0", overriding the selection look.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.WalletForwardMoneyVo;

import java.util.List;

public class WalletGridAdapter extends BaseAdapter {

    public Context context;
    public List<WalletForwardMoneyVo> list;

    public WalletGridAdapter(Context context, List<WalletForwardMoneyVo> forward_moneys) {
        this.context = context;
        list = forward_moneys;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    public List<WalletForwardMoneyVo> getList() {
        return list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        WalletGridHolder holder = null;

        // Only a new cell is inflated and looked up; a recycled one takes back the holder that was
        // stored in its tag here.
        if (view == null) {
            holder = new WalletGridHolder();
            // Inflated without a parent, so layout params declared on the layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_forward_grid, null);
            holder.forward_grid_item_tv = view.findViewById(R.id.forward_grid_item_tv);
            holder.forward_grid_item_btn = view.findViewById(R.id.forward_grid_item_btn);
            holder.forward_grid_item_fl = view.findViewById(R.id.forward_grid_item_fl);
            holder.forward_extra = view.findViewById(R.id.forward_extra);
            view.setTag(holder);
        } else {
            holder = (WalletGridHolder) view.getTag();
        }
        WalletForwardMoneyVo walletForwardMoneyVo = list.get(i);

        if (!TextUtils.isEmpty(walletForwardMoneyVo.getTitle())) {
            String title = walletForwardMoneyVo.getTitle();

            holder.forward_extra.setText(title);
            holder.forward_extra.setVisibility(View.VISIBLE);
        } else {
            holder.forward_extra.setVisibility(View.GONE);
        }

        holder.forward_grid_item_tv.setText(walletForwardMoneyVo.getRmb() + "元");
        // Selection is read from the item on every call, so changing isSelected on an item and
        // refreshing the grid moves the highlight.
        if (list.get(i).isSelected()) {
            holder.forward_grid_item_btn.setChecked(true);

            holder.forward_grid_item_btn.setVisibility(View.VISIBLE);

            holder.forward_grid_item_fl.setBackgroundResource(R.drawable.shap_round_corner_e6);

        } else {
            holder.forward_grid_item_btn.setChecked(false);

            holder.forward_grid_item_btn.setVisibility(View.GONE);

            holder.forward_grid_item_fl.setBackgroundResource(R.drawable.shap_round_corner_f2);

        }

        // Runs after the selection styling so it wins: a first option with isWithdraw "0" hides
        // the box and takes the e9 background and c_9 text color even when selected.
        if (i == 0) {
            if (walletForwardMoneyVo.getIsWithdraw().equals("0")) {

                holder.forward_grid_item_btn.setVisibility(View.GONE);
                holder.forward_grid_item_fl.setBackground((context.getResources().getDrawable(R.drawable.shap_round_corner_e9)));
                holder.forward_grid_item_tv.setTextColor((context.getResources().getColor(R.color.c_9)));
            }
        }
        return view;
    }

    public class WalletGridHolder {
        public TextView forward_grid_item_tv;
        public CheckBox forward_grid_item_btn;
        public FrameLayout forward_grid_item_fl;

        public TextView forward_extra;
    }
}
