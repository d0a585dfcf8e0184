/*
 * Sums the SDK's per-type show counts over every AType constant, asking ShowCountManager for each
 * type's getType() key in turn.
 */
package com.syvetor.basis.utils;

import com.syvetor.gzsyhsdk.ad.loader.ShowCountManager;
import com.syvetor.gzsyhsdk.load.atype.AType;

public class CounterHelper {

    private CounterHelper() {
    }

    /**
     * Today's ad shows, as the SDK's ShowCountManager counts them per kind of ad.
     */
    public static long getTodayCount() {
        long count = 0;
        for (AType type : AType.values()) {
            count += ShowCountManager.getInstance().getTypeShowCount(type.getType());
        }
        return count;
    }
}
