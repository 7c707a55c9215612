/* Stand-in for hongyangAndroid FlowLayout (com.zhy.view.flowlayout, not served): the tag list of a
 * TagFlowLayout; notifyDataChanged makes the layout rebuild its tags from the list. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    TagFlowLayout host;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (host != null) {
            host.rebuild();
        }
    }
}
