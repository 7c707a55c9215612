/*
 * Builds the vertical root for screens made in code: a 48 dp bar with a back arrow and a centred
 * title, a 1 px divider, then the caller's content filling the rest. The title view is stored as
 * the root's tag, which is how titleOf finds it later.
 */
package com.dranero.mcn.activity;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在代码里搭建的页面用的外壳：白色标题栏（返回 + 标题）+ 内容区，返回键结束页面。
 * 这些页面没有布局文件，控件 id 直接在代码里设置（ButterKnife 照常绑定）。
 */
public class CodeScreen {

    /**
     * @return 根布局，交给 setContentView(View)
     */
    public static LinearLayout withTitleBar(final Activity activity, String title, View content) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(activity);
        TextView back = new TextView(activity);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed lets a screen's own override run, such
                // as SearchActivity returning its hot words or SearchHotWordWebActivity stepping
                // back in web history.
                activity.onBackPressed();
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setSingleLine(true);
        bar.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Height 0 with weight 1 makes the content take all the height left under the bar and the
        // divider.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.setTag(tvTitle);
        return root;
    }

    /**
     * withTitleBar 建的根布局里的标题
     */
    public static TextView titleOf(View root) {
        // Works only on a root built by withTitleBar. A root with no tag gives null, and a tag of
        // another type fails the cast.
        return (TextView) root.getTag();
    }
}
