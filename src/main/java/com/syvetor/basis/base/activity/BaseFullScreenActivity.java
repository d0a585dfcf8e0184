/*
 * Base activity that runs the parent's pre-content-view setup, then calls
 * ActivityUtils.setFullScreen on itself.
 */
package com.syvetor.basis.base.activity;

import com.syvetor.basis.utils.ActivityUtils;

/**
 * 功能描述：隐藏statusBar的Activity基类
 */
public abstract class BaseFullScreenActivity extends BaseActivity {

    @Override
    protected void initBeforeContentView() {
        super.initBeforeContentView();
        ActivityUtils.setFullScreen(this);
    }
}
