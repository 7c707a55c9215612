/* Stand-in for the YiLan video SDK (not served): the feed. It lists the media of YLMediaStore
 * and hands the tapped one to FeedConfig's item-click callback. Built in code, no layout. */
package com.yilan.sdk.ui.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.YLMediaStore;
import com.yilan.sdk.ui.configs.FeedConfig;

import java.util.List;

public class ChannelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        List<MediaInfo> media = YLMediaStore.getAll();
        if (media.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无视频");
            empty.setPadding(pad, pad, pad, pad);
            list.addView(empty);
        }
        for (final MediaInfo info : media) {
            TextView item = new TextView(getContext());
            item.setText(info.getTitle());
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedConfig.OnClickListener l = FeedConfig.getInstance().getOnItemClickListener();
                    if (l != null) {
                        l.onClick(v.getContext(), info);
                    }
                }
            });
            list.addView(item);
        }
        return scroll;
    }
}
