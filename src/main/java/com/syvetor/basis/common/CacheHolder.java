/*
 * Holds one public, mutable ValidCache reference that callers set and read directly.
 */
package com.syvetor.basis.common;

import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache;

public class CacheHolder {

    public ValidCache validCache;

}
