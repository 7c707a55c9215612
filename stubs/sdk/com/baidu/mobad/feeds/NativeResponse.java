/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads / com.baidu.mobad.feeds, not served): one native ad's material. The placeholder has a title
 * and description of "AD" and no image or icon. */
package com.baidu.mobad.feeds;

public class NativeResponse {

    NativeResponse() {
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "AD";
    }

    public String getImageUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }
}
