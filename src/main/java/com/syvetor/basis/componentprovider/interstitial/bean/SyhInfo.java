/*
 * Empty type; EmptySyhService.getInfo returns a new instance on each call.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

public class SyhInfo {
}
