/*
 * Holder of one mutable public field, a Class reference named targetClass.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

public class SceneAdParams {
    public Class<?> targetClass;
}
