package com.syvetor.gzsyhsdk.module.logout;

/**
 * 执行注销时的回调
 */
public interface LogoutTask extends Runnable {
}
