/*
 * Base for transparent activities. onCreate injects ARouter fields, then gives the window and a
 * FrameLayout container backgrounds that subclasses may override. It inflates the subclass layout
 * into that container, installs the container as the content view, and only then calls initView,
 * so views can be found there.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 功能描述：透明背景的Activity基类，layoutResID为0时不加载布局
 */
public abstract class BaseTransparentActivity extends BaseActivity {

    protected FrameLayout baseContentMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        getWindow().setBackgroundDrawableResource(activityBackgroundColor());
        baseContentMain = new FrameLayout(this);
        baseContentMain.setBackgroundResource(backgroundColor());
        // A layoutResID of 0 skips inflation and leaves the container empty, so initView may fill
        // baseContentMain itself.
        int layoutResID = layoutResID();
        if (layoutResID != 0) {
            getLayoutInflater().inflate(layoutResID, baseContentMain, true);
        }
        setContentView(baseContentMain);
        initView();
    }

    protected abstract int layoutResID();

    protected abstract void initView();

    protected int backgroundColor() {
        return android.R.color.transparent;
    }

    protected int activityBackgroundColor() {
        return android.R.color.transparent;
    }
}
