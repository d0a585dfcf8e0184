package com.syvetor.basis.utils.animation;

import android.view.animation.Interpolator;

/**
 * Elastic interpolator that overshoots and settles at 1; {@code factor} sets the oscillation period.
 */
public class ElasticInterpolator implements Interpolator {
    private float factor;

    public ElasticInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (Math
                .pow(2, -10 * input)
                * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
