/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.syvetor.basis.componentprovider.thridggsdk.drama;

public interface DramaHost {
}
