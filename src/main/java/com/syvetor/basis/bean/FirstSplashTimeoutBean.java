/*
 * Holder of a user group and a timeout, both nullable boxed integers.
 */
package com.syvetor.basis.bean;

public class FirstSplashTimeoutBean {
    public Integer userGroup;
    public Integer timeout;
}
