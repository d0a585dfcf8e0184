/*
 * Abstract callback for one typed result; being a class, it must be subclassed, not written as a
 * lambda.
 */
package com.syvetor.basis.callback;

public abstract class Callback<T> {

    public abstract void onResult(T result);
}
