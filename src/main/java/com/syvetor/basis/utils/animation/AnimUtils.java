/*
 * Builds ready-made view animations: the static factories return view-animation AnimationSets for
 * the caller to start, while the other methods start a height animation, property animators or a
 * shake on the given view right away. The shared static interpolators feed the like-button
 * animators, and a scene-transition helper packs at most one shared element into activity options.
 */
package com.syvetor.basis.utils.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class AnimUtils {
    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    /**
     * Shared by the like-button animators; a tension of 4 makes the overshoot pass well beyond the
     * end value before it settles.
     */
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);

    /**
     * Calling this always throws UnsupportedOperationException, so the class is used only through
     * its static methods.
     */
    public AnimUtils() {
        throw new UnsupportedOperationException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Scales the view from half size to full size about its centre over 3 seconds with a bounce.
     * fillAfter keeps the final scale once it ends, and fillBefore false means the start scale is
     * not applied before it begins. Only the scale animation is added to the set.
     */
    public static AnimationSet createBounceScaleIn(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);

        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        Animation scaleIn =
                new ScaleAnimation(
                        0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(3000);
        scaleIn.setFillAfter(true);
        scaleIn.setFillBefore(false);
        scaleIn.setInterpolator(new BounceInterpolator());

        animationSet.addAnimation(scaleIn);
        return animationSet;
    }

    public static AnimationSet createSlideInFromBottom(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);

        // Y offsets are fractions of the view's own height: it starts one full height below its
        // place (1f) and ends at its place (0f), over 250 ms.
        Animation slideIn =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        1f,
                        Animation.RELATIVE_TO_SELF,
                        0f);

        slideIn.setDuration(250);
        animationSet.addAnimation(slideIn);
        return animationSet;
    }

    public static AnimationSet createPopInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);

        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        Animation scaleIn =
                new ScaleAnimation(
                        0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The fade finishes after 100 ms while the growth from 80% to full size runs for 150 ms,
        // so the view is fully opaque for the last 50 ms of the scale.
        fadeIn.setDuration(100);
        scaleIn.setDuration(150);

        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(scaleIn);
        animationSet.setInterpolator(new BounceInterpolator());

        return animationSet;
    }

    public static AnimationSet createSlideInFromTop(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);

        // Goes from the view's own place (0f) to one full height below it (1f), so the view moves
        // down and away from its place.
        Animation slideAnimation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        1f);

        slideAnimation.setDuration(250);
        animationSet.addAnimation(slideAnimation);
        return animationSet;
    }

    public static void animateHeight(final View targetView, final int targetHeight, final long duration, Animator.AnimatorListener listener) {
        // Read once when the method is called, so a view that has not been laid out yet starts
        // from 0.
        final int startHeight = targetView.getHeight();
        // Drives the height through integer steps from 1 to 100, each mapped to a fraction. For
        // example, a start of 200 and a target of 400 give 202 at value 1, 300 at 50, and exactly
        // 400 at 100.
        ValueAnimator proxy = ValueAnimator.ofInt(1, 100);
        proxy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                float fraction = value / 100f;
                IntEvaluator intEvaluator = new IntEvaluator();
                targetView.getLayoutParams().height = intEvaluator.evaluate(fraction, startHeight, targetHeight);
                // Changing the layout params does not relayout the view by itself; requestLayout
                // applies the new height on each frame.
                targetView.requestLayout();
            }
        });

        if (listener != null) proxy.addListener(listener);
        proxy.setDuration(duration).start();
    }

    /**
     * Fade-out combined with a shrink towards the center.
     */
    public static AnimationSet createPopOutAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);

        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        Animation scaleOut =
                new ScaleAnimation(
                        1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The view is fully transparent after 100 ms, so the last 50 ms of the shrink to 80%
        // cannot be seen.
        fadeOut.setDuration(100);
        scaleOut.setDuration(150);

        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(scaleOut);
        animationSet.setInterpolator(new OvershootInterpolator());

        return animationSet;
    }

    /**
     * 点赞动画
     *
     * @param userLikeTv 点赞控件View
     * @param listener   动画执行完成后状态监听器
     */
    public static void animateLikeButton(TextView userLikeTv, AnimatorListenerAdapter listener) {
        // Runs a 250 ms accelerating animator first, then both scale animators together from 0.2
        // to 1 with the strong overshoot, for about 500 ms in all. Each animator targets a float
        // property of the view named by a StringDecryptor string.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(userLikeTv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0, 360);
        bgAnimator.setDuration(250);
        bgAnimator.setInterpolator(accelerateInterpolator);

        ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(userLikeTv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0.2f, 1f);
        starScaleYAnimator.setDuration(250);
        starScaleYAnimator.setInterpolator(overshootInterpolator);

        ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(userLikeTv, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0.2f, 1f);
        starScaleXAnimator.setDuration(250);
        starScaleXAnimator.setInterpolator(overshootInterpolator);
        // The listener is attached only to the X scale animator, so it fires when that animator
        // ends, which is at the end of the whole sequence.
        starScaleXAnimator.addListener(listener);

        animatorSet.play(starScaleYAnimator).with(starScaleXAnimator).after(bgAnimator);
        animatorSet.start();
    }


    public static Bundle makeTransitionOptions(Activity activity, View view, String name) {
        List<Pair> pairs = new ArrayList<>();
        // A null view gives an empty shared-element array, so the options carry the scene
        // transition with no shared elements.
        if (view != null) {
            pairs.add(Pair.create(view, name));
        }
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[pairs.size()]));
        return optionsCompat.toBundle();
    }

    /**
     * 左右抖动动画
     *
     * @param view 需要抖动的控件
     */
    public static void shakeView(View view) {
        // Moves 5 pixels to the left in absolute units. With 3 repeats in REVERSE mode it plays
        // four 100 ms passes (0 to -5, back to 0, to -5, back to 0), about 400 ms in all.
        TranslateAnimation shake = new TranslateAnimation(0, -5, 0, 0);
        shake.setInterpolator(new OvershootInterpolator());
        shake.setDuration(100);
        shake.setRepeatCount(3);
        shake.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shake);
    }
}
