/*
 * Animated dialog built from a layout id with the customDialog style. init sets the content view
 * from getLayoutId and then calls initView. dismissWithAnimation plays the pop-out animation
 * before dismissing, while closeDialog dismisses at once.
 */
package com.syvetor.basis.base.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.annotation.NonNull;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.animation.AnimUtils;

/**
 * 功能描述：由布局id创建的动画Dialog，可带动画关闭
 */
public abstract class LayoutAnimationDialog extends AnimationDialog {

    public LayoutAnimationDialog(@NonNull Context context) {
        super(context, R.style.customDialog);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void init() {
        setContentView(getLayoutId());
        initView();
    }

    public void dismissWithAnimation() {
        AnimationSet popOut = AnimUtils.createPopOutAnimation(getContext());
        // Fill-after keeps the content at the animation's last frame, so it does not spring back
        // before dismiss runs.
        popOut.setFillAfter(true);
        popOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismiss waits for the end of the animation, so the pop-out plays in full before
                // the window goes.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(android.R.id.content).startAnimation(popOut);
    }

    public void closeDialog() {
        dismiss();
    }
}
