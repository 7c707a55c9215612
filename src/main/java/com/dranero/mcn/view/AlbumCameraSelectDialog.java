/*
 * Bottom sheet that offers a camera option and an album option. It spans the screen width, sits at
 * the bottom and uses a slide animation style. A tap passes a code to the listener and closes the
 * sheet.
 */
package com.dranero.mcn.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dranero.mcn.R;
import com.dranero.mcn.util.ScreenUtils;

/**
 * @description 添加图片，调起相册或者相机的dialog
 **/
public class AlbumCameraSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives 1 for camera and 2 for album; when it is null, a tap only closes the sheet.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    public AlbumCameraSelectDialog(FragmentActivity context) {
        super(context, R.style.bottom_style);
        setContentView(R.layout.dialog_album_camera_select);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window is widened to the full screen width, then anchored to the bottom.
            layoutParams.width = ScreenUtils.getScreenWidth(context);

            getWindow().setAttributes(layoutParams);


            //靠底部显示
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.bottom_anim_style);//动画
        }
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_camera) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(1);
            }
        } else if (view.getId() == R.id.tv_album) {
            if (onItemClickListener != null) {
                onItemClickListener.itemClick(2);
            }
        }
        // Runs for any click, after the listener has been told.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
