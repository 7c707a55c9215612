/*
 * Row holder for a wallet gold record. Its four text fields are bound by ButterKnife in the
 * constructor, and a missing id throws at creation.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranero.mcn.R;

public class WalletGoldHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.wallet_gold_item_title)
    public TextView wallet_gold_item_title;
    @BindView(R.id.wallet_gold_item_time)
    public TextView wallet_gold_item_time;
    @BindView(R.id.wallet_gold_item_gold)
    public TextView wallet_gold_item_gold;
    @BindView(R.id.wallet_gold_item_cause)
    public TextView wallet_gold_item_cause;

    public WalletGoldHolder(View itemView) {
        super(itemView);
        // Binding runs once per holder, so each recycled row keeps the same four views.
        ButterKnife.bind(this, itemView);
    }
}
