/*
 * Holds the settings used to initialize the SDK, mostly as public mutable fields. Defaults are
 * debug and reporting on, zero retries and not overseas.
 */
package com.syvetor.gzsyhsdk.core;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.model.PrejudgeLoader;
import com.syvetor.gzsyhsdk.module.logout.LogoutTask;
import com.syvetor.vipgift.StringDecryptor;

import java.util.List;

/**
 * InitParams
 * 项目初始化参数
 */
public class InitParams {
    public Class<? extends LogoutTask> logoutClass;
    public String channel;
    public boolean debugEnabled = true;
    public boolean reportEnabled = true;
    public int retryCount = 0;
    public String appKey;
    private String appName;
    public PrejudgeLoader prejudgeLoader;
    public List<String> allowedPackages;
    public List<String> blockedPackages;
    public boolean overseas;

    public String getAppName() {
        // A null or empty appName falls back to a decrypted default string, so callers get a value
        // even when none was set.
        return TextUtils.isEmpty(appName) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : appName;
    }
}
