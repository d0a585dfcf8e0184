/*
 * Stores one Runnable in a public field; this class never runs it.
 */
package com.syvetor.main.illiliLL;

public class RunnableHolder {
    public Runnable task;

    public RunnableHolder(Runnable runnable) {
        task = runnable;
    }

}
