/*
 * Hosts the best-seller list screen. onCreate sets the layout and page title, then calls
 * initViewState, which puts a BookBestSellerListFragment into the R.id.contain container under the
 * tag "bestSeller". The listener, loading and refresh hooks add nothing beyond the superclass
 * calls, so the list's behavior belongs to the fragment.
 */
package com.dranero.mcn.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.fragment.book.BookBestSellerListFragment;

public class BookBestSellerListActivity extends BaseBusinessActivity implements View.OnClickListener {
    /**
     * Only the target class is set, and no extras are added, so callers need nothing but a
     * context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, BookBestSellerListActivity.class);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();

    }

    @Override
    public void initViewState() {
        // replace swaps out whatever fragment already sits in the container, so a second call
        // leaves one list fragment rather than two.
        getSupportFragmentManager().beginTransaction().replace(R.id.contain, BookBestSellerListFragment.createInstance(),"bestSeller").commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_best_seller_list);
        setPageTitle("畅销");
        // Must follow setContentView, since the fragment container has to exist in the inflated
        // layout before the transaction commits.
        initViewState();
    }

    @Override
    public void loadData() {

    }


    @Override
    public void refreshUi() {
        super.refreshUi();

    }
}
