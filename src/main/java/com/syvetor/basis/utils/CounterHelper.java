package com.syvetor.basis.utils;

public class CounterHelper {

    private CounterHelper() {
    }

    public static long getTodayCount() {
        return 0;
    }
}
