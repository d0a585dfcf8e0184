/*
 * Generic callback that receives two results in one call.
 */
package com.syvetor.basis.callback;

public interface BiCallback<A, B> {

    void onResult(A first, B second);
}
