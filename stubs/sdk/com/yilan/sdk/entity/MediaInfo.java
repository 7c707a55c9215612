/* Stand-in for the YiLan video SDK (not served): one video of the media store. */
package com.yilan.sdk.entity;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    private final String video_id;
    private final String title;
    private final String image;
    private final String h5_url;
    private final String share_url;
    private final String referpage;
    /** Play length in seconds; 0 plays until paused. */
    private final int duration;

    public MediaInfo(String videoId, String title, String image, String h5Url, String shareUrl,
                     String referpage, int duration) {
        this.video_id = videoId;
        this.title = title;
        this.image = image;
        this.h5_url = h5Url;
        this.share_url = shareUrl;
        this.referpage = referpage;
        this.duration = duration;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getReferpage() {
        return referpage;
    }

    public int getDuration() {
        return duration;
    }
}
