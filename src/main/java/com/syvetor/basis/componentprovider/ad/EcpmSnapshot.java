/*
 * Plain mutable holder pairing a long counter, videoAllNum, with a recentEcpms string.
 */
package com.syvetor.basis.componentprovider.ad;

public class EcpmSnapshot {
    public long videoAllNum;
    public String recentEcpms;
}
