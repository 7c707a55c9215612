/*
 * Whitespace-aware emptiness test for strings.
 */
package com.dranero.mcn.yunxin.uikit.common.util.string;

public class StringUtil {

    /**
     * null、空串或只含空白都算空
     */
    public static boolean isEmpty(String input) {
        // Example: "  " trims to length 0 and counts as empty.
        return input == null || input.trim().length() == 0;
    }
}
