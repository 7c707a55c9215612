/*
 * Stores one progress string in the private step_preference file under drinkProgressContent; apply
 * writes it asynchronously, and each call overwrites the previous value.
 */
package com.dranero.mcn.prefercene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 步骤进度存储（每日一喝的进度，如 "3/8"）
 */
public class StepUtil {
    public static final String PREFERENCE_NAME = "step_preference";
    public static final String KEY_DRINK_PROGRESS_CONTENT = "drinkProgressContent";

    public static void saveDrinkProgressContent(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_DRINK_PROGRESS_CONTENT, content).apply();
    }
}
