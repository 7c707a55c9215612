/*
 * Holds one task row and fills its icon, title, tip, action label, award badge and description
 * from a TaskInfo in bind. Each view is looked up by an id from XPandTaskAgent the first time it
 * is needed and then cached in its field. Later binds of a recycled holder therefore reuse the
 * same views. The icon is fetched through the ImageLoader given at construction.
 */
package com.ixtario.task.core;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtario.task.util.TaskInfo;
import com.ixtario.task.util.Util;

/**
 * Default Normal Task Holder
 */
public class NormalTaskHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView tip;
    public TextView action;

    public TextView award;

    public TextView content;
    public ImageLoader imageLoader;

    public NormalTaskHolder(@NonNull View itemView, ImageLoader imageLoader) {
        super(itemView);
        this.imageLoader = imageLoader;
    }

    /**
     * Looks up the view only while the cached field is null. If the id is not found, null is
     * returned and no text is set, so the lookup is tried again on the next bind.
     */
    private TextView fillText(TextView target, int targetId, String text) {
        if (target == null)
            target = itemView.findViewById(targetId);
        if (target != null)
            target.setText(text);
        return target;
    }

    /**
     * Passes the view's current measured size to the loader; both values are 0 before the view has
     * gone through its first measure pass.
     */
    private ImageView loadImage(ImageView imageView, int targetId, String url) {
        if (imageView == null) {
            imageView = itemView.findViewById(targetId);
        }
        imageLoader.loadImage(imageView, url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), true);
        return imageView;
    }

    private void updateTaskStatus(TaskInfo info) {
        // Shows the award text with the pocket icon at its end. Bounds must be set by hand because
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size.
        if(info.getStatus() == 0) {//0未完成
            award = fillText(award, XPandTaskAgent.getXpand_task_award(), info.getAward());
            Drawable shareUp = XPandTaskAgent.getAppContext().getResources().getDrawable(XPandTaskAgent.getXpand_ic_pocket());
            shareUp.setBounds(0, 0, shareUp.getIntrinsicWidth(), shareUp.getIntrinsicHeight());
            award.setCompoundDrawables(null, null, shareUp, null);
            award.setBackgroundResource(XPandTaskAgent.getXpand_task_tip_bg());
        } else {//其他状态显示已完成
            award = fillText(award, XPandTaskAgent.getXpand_task_award(), "已完成");
            award.setCompoundDrawables(null, null, null, null);
            award.setBackgroundResource(XPandTaskAgent.getXpand_task_done_tip_bg());
        }
    }

    public void bind(TaskInfo info) {
        itemView.setClickable(true);
        itemView.setFocusable(true);
        icon = loadImage(icon, XPandTaskAgent.getXpand_task_icon(), info.getIconurl());
        title = fillText(title, XPandTaskAgent.getXpand_task_title(), info.getTaskname());
        // The tip is built from use time and award. Example: useTime 30 and award "5" give
        // "体验30s+5", while useTime 0 gives "体验+5".
        tip = fillText(tip, XPandTaskAgent.getXpand_task_tip(), "体验" + (info.getUseTime() != 0 ? info.getUseTime() + "s+" : "+") + info.getAward());
        // Task type 1 gets one label and every other type gets the other.
        action = fillText(action, XPandTaskAgent.getXpand_task_action(), info.getTasktype() == 1 ? "小程序任务" : "点击体验");
        updateTaskStatus(info);

        // An empty description clears the content view, so a reused holder does not keep the
        // previous task's text.
        content = fillText(content, XPandTaskAgent.getXpand_task_content(), Util.isEmpty(info.getDes()) ? "" : info.getDes());
        // Text and drawables changed above can change the row's size, so the row is redrawn and
        // laid out again.
        itemView.invalidate();
        itemView.requestLayout();
    }
}
