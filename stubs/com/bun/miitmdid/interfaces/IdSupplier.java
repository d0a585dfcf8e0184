// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the device ids it hands back.
package com.bun.miitmdid.interfaces;

/**
 * Only two methods, whereas the MSA IdSupplier also offers getVAID and getAAID.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
