/*
 * A plain holder for a single long value, cancelTime, with no logic of its own.
 */
package com.syvetor.gzsyhsdk.model;

public class ExtraInfo {
    public long cancelTime;
}
