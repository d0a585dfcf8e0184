/*
 * Holds one named integer code inside a nested constant interface.
 */
package com.syvetor.basis.constants;

public interface CodeRanges {
    interface RangeCodes {
        int code10005 = 10005;
    }
}
