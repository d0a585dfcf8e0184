/*
 * Public mutable cache entry with a best-first natural order.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

/**
 * A loaded ad still in the cache; ordered by ecpm (highest first), then by name.
 */
public class ValidCache implements Comparable<ValidCache> {
    public String adName;
    public String adCode;
    public double ecpm;
    public long adLoadTime;

    @Override
    public int compareTo(ValidCache other) {
        // The arguments are swapped for descending order: ecpm 5.0 against 3.0 gives a negative
        // result, so 5.0 sorts first.
        int byEcpm = Double.compare(other.ecpm, ecpm);
        if (byEcpm != 0) {
            return byEcpm;
        }
        // String.valueOf turns a null name into "null" instead of throwing.
        return String.valueOf(adName).compareTo(String.valueOf(other.adName));
    }
}
