package com.ixtario.task.util;

import android.app.usage.UsageStats;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Comparator;

public class LastUsedComparator implements Comparator<UsageStats> {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int compare(UsageStats lhs, UsageStats rhs) {
        if (rhs.getLastTimeUsed() < lhs.getLastTimeUsed()) {
            return -1;
        } else if (rhs.getLastTimeUsed() == lhs.getLastTimeUsed()) {
            return 0;
        } else {
            return 1;
        }
    }

}
