/*
 * Link span that opens its URL in CommonWebViewActivity with an empty title and shows the link
 * underlined in the text's own colour. If the widget carries a tag under R.id.long_click, the
 * click is absorbed instead and the tag is cleared.
 */
package com.dranero.mcn.yunxin;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.dranero.mcn.R;
import com.dranero.mcn.adapter.CommonWebViewActivity;

public class AutolinkSpan extends URLSpan {

    public AutolinkSpan(String url) {
        super(url);
    }
    @Override
    public void onClick(View widget) {
        // A non-null tag turns this click into a no-op. Clearing it means that only one click is
        // absorbed for each time the tag is set.
        if (widget.getTag(R.id.long_click) != null) {
            widget.setTag(R.id.long_click, null);
        } else {
            Intent intent = new Intent(widget.getContext(), CommonWebViewActivity.class);
            // NEW_TASK lets startActivity succeed even when the widget's context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", getURL());
            intent.putExtra("title", "");
            widget.getContext().startActivity(intent);
        }
    }

    /**
     * 保持当前字体颜色，并显示下划线
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.getColor());
        ds.setUnderlineText(true);
    }
}
