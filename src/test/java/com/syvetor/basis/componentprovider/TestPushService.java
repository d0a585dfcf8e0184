package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.componentprovider.push.IPushService;

/**
 * A push module, built with the tests: its route table comes from arouter-compiler like a real module's.
 */
@Route(path = "/hubtest/push")
public class TestPushService implements IPushService {

    Application registered;
    int resumes;

    @Override
    public void init(Context context) {
    }

    @Override
    public void registerDevice(Application application) {
        registered = application;
    }

    @Override
    public void onResume() {
        resumes++;
    }
}
