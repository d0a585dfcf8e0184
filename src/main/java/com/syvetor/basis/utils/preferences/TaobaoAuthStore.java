/*
 * Declares reading and setting a boolean authorization flag.
 */
package com.syvetor.basis.utils.preferences;

public interface TaobaoAuthStore {

    boolean isAuthorized();

    boolean setAuthorized(boolean taobaoAllianceAuth);

}
