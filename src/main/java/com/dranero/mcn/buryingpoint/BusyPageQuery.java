/*
 * Maps Activity class names to analytics page names using a static table filled when the class
 * loads. queryPage fills an emptied table again and falls back to the name it was given.
 */
package com.dranero.mcn.buryingpoint;

import com.dranero.mcn.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BusyPageQuery {

    public static Map<String, String> pageMap = new HashMap<>();

    static {
        init();
    }

    public static void init() {
        pageMap.put("ActWebActivity", "TaskPage");
        pageMap.put("BookDetailActivity", "book_detail_page");
        pageMap.put("BookBestSellerListActivity", "button_book_home_page_best_seller");
    }

    public static String queryPage(String activityName) {
        if (pageMap == null) {
            pageMap = new HashMap<>();
        }

        if (pageMap.size() == 0) {
            init();
        }

        String s = pageMap.get(activityName);

        // An unmapped name such as "MainActivity" is returned unchanged.
        if (!StringUtils.isEmpty(s)) {
            return s;
        }

        return activityName;

    }
}
