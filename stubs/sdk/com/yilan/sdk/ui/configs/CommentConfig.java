/* Stand-in for the YiLan video SDK (not served): comment display modes. */
package com.yilan.sdk.ui.configs;

public class CommentConfig {

    public enum CommentType {
        SHOW_COMMENT_LIST, DISMISS_COMMENT
    }
}
