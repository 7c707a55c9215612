/*
 * Full-screen video player for a video message. The message arrives as a serializable intent
 * extra. It plays the attachment's local file when one exists, otherwise its URL, and closes with
 * a toast when it has neither. Playback pauses in onPause and is stopped in onDestroy.
 */
package com.dranero.mcn.yunxin.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 播放视频消息: 有本地文件放本地文件, 否则放地址
 */
public class WatchVideoActivity extends Activity {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        // Read back in onCreate with getSerializableExtra under the same key.
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width and natural height, centered on a black root, so the video is letterboxed.
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // A missing extra or a non-video attachment closes the screen before any attachment field
        // is read.
        if (message == null || !(message.getAttachment() instanceof VideoAttachment)) {
            finish();
            return;
        }
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        Uri uri;
        // The local file wins only if its path is non-empty and the file exists; otherwise a
        // non-empty URL is streamed.
        if (!TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).exists()) {
            uri = Uri.fromFile(new File(attachment.getPath()));
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            uri = Uri.parse(attachment.getUrl());
        } else {
            // Neither source is available, so the user sees "video does not exist" and the screen
            // closes.
            Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Adds the standard play, pause and seek controls on touch.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is created before any early finish, so the check only guards against onPause
        // running before onCreate.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Releases the media player when the screen goes away.
            videoView.stopPlayback();
        }
    }
}
