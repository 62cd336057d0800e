// Stand-in for the Baidu wallet SDK's statistics reporter (not rebuilt): it logs the event.
package com.baidu.wallet.base.statistics;

import android.content.Context;
import android.util.Log;

public class StatisticsReporter {
    public static void reportCreate(Context context, String tag, String name) {
        Log.d("StatisticsReporter", "create " + tag + " " + name);
    }
}
