package com.syvetor.gzsyhsdk.logout;

public interface LogoutCallback {

    // 登出结果回调, intercepted 为 true 表示已被注销或停止使用拦截
    void onResult(boolean intercepted);

    // 释放时通知已保存的回调
    void onCancel();
}
