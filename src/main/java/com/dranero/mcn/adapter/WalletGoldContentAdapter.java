/*
 * Lists wallet entries, each with a name, a formatted creation date, an optional cause and a
 * signed amount. The row is filled in onBindViewHolder after the base class call, reading the item
 * by position, while bindData is left empty. An item's layout type picks the amount: 0 shows the
 * gold count, any other value the RMB amount with a 元 suffix.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.WalletGoldItemVo;
import com.dranero.mcn.adapter.viewholder.WalletGoldHolder;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.StringUtils;

import java.util.List;

public class WalletGoldContentAdapter extends BaseRecyclerAdapter<WalletGoldItemVo, WalletGoldHolder> {
    public WalletGoldContentAdapter(Context context, List<WalletGoldItemVo> walletGoldItemVos) {
        super(context, walletGoldItemVos);
    }

    public WalletGoldContentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletGoldHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        WalletGoldItemVo walletGoldItemVo = getItemData(position);

        // A position with no item leaves the recycled row as it was.
        if (walletGoldItemVo != null) {

            holder.wallet_gold_item_title.setText(walletGoldItemVo.getName());

            holder.wallet_gold_item_time.setText(DateUtils.formartDate(walletGoldItemVo.getCreatedate(), DateUtils.DATE_FORMAT_DEFAULT_24H));

            // The cause line is hidden when the cause is empty, so rows without one take no space.
            if (!StringUtils.isEmpty(walletGoldItemVo.getCause())) {
                holder.wallet_gold_item_cause.setVisibility(View.VISIBLE);
                holder.wallet_gold_item_cause.setText(walletGoldItemVo.getCause());
            } else {
                holder.wallet_gold_item_cause.setVisibility(View.GONE);
            }

            // Positive amounts get a leading "+" and the c_e9_red color; zero and negative amounts
            // get no prefix and the c_3F5E color, so 50 reads "+50", 0 reads "0" and -20 reads
            // "-20" from the number itself.
            if (walletGoldItemVo.getLayoutType() == 0) {
                String before = "";

                if (walletGoldItemVo.getGold() > 0) {
                    before = "+";

                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_e9_red));
                } else {
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_3F5E));
                }
                holder.wallet_gold_item_gold.setText(before + walletGoldItemVo.getGold());
            } else {
                String before = "";

                if (walletGoldItemVo.getRmb() > 0) {
                    before = "+";

                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_e9_red));
                } else {
                    holder.wallet_gold_item_gold.setTextColor(context.getResources().getColor(R.color.c_3F5E));

                }
                holder.wallet_gold_item_gold.setText(before + walletGoldItemVo.getRmb() + "元");
            }
        }
    }

    @NonNull
    @Override
    public WalletGoldHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_gold_item, parent, false);
        return new WalletGoldHolder(view);
    }

    @Override
    public void bindData(WalletGoldHolder holder, WalletGoldItemVo walletGoldItemVo, int position) {

    }
}
