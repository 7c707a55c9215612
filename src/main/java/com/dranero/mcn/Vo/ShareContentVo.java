package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 分享内容
 */
@Data
public class ShareContentVo {
    //标题
    public String title;
    //描述
    public String des;
    //链接
    public String url;
    //缩略图
    public String thumbUrl;
    //视频地址
    public String videoUrl;
    //分享内容类型
    public ShareContentType shareType;
    //被分享内容的id
    public String shareId;
    //频道
    public String channelId;
    //列表位置或内容id (>0 时统计分享数)
    public int positionOrId;

    /**
     * 没有单独设置时取数字形式的 shareId（被分享内容的 id）
     */
    public int getPositionOrId() {
        if (positionOrId > 0) {
            return positionOrId;
        }
        try {
            return Integer.parseInt(shareId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 分享内容类型，value 为统计上报的值
     */
    public enum ShareContentType {
        //图文
        TEXT("text"),
        //视频
        VIDEO("video"),
        //收益
        INCOME("income");

        private final String value;

        ShareContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
