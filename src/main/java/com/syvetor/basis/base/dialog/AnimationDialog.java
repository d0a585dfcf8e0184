/*
 * Dialog base that calls the subclass's init from onCreate. Each time show runs, it starts the
 * pop-in animation on the content view; the animation starts after super.show, once the dialog is
 * showing.
 */
package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syvetor.basis.utils.animation.AnimUtils;

/**
 * 功能描述：弹出时带缩放渐显动画的Dialog基类，init在onCreate中调用
 */
public abstract class AnimationDialog extends Dialog {

    public AnimationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void show() {
        super.show();
        findViewById(android.R.id.content).startAnimation(AnimUtils.createPopInAnimation(getContext()));
    }
}
