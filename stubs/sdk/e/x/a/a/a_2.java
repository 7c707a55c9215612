/* Stand-in for the (obfuscated) tag adapter of the flow-layout tag library (not served; the
 * com.zhy.view.flowlayout TagFlowLayout draws it): holds the items, makes one view per item and
 * tells the layout when the data changed. */
package e.x.a.a;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

public abstract class a_2<T> {

    /** Set by the layout that shows this adapter. */
    public interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private OnDataChangedListener listener;

    public a_2(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
