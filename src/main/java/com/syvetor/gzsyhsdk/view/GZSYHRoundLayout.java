/*
 * A FrameLayout that rounds its corners by clipping the view to a rounded-rectangle outline, and
 * can size one side from the other through an aspect ratio. The constructor reads the radii, with
 * each corner defaulting to the shared radius, plus the ratio direction and the ratio, where 16:9
 * is used only when no ratio is given and the default flag is set. The outline provider takes the
 * first corner case that matches. onMeasure makes the free dimension EXACTLY when the ratio is
 * above zero.
 */
package com.syvetor.gzsyhsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.syvetor.gzsyhsdk.R;

/**
 * 圆角布局
 */
public class GZSYHRoundLayout extends FrameLayout {

    /**
     * Width over height, about 1.778: with direction 0, a layout 1600 px wide gets a height of 900
     * px.
     */
    public static final float DEFAULT_RATIO = 16F / 9;

    /**
     * Sentinel for no ratio; onMeasure checks ratio > 0, so this value, or any other value of zero
     * or below, turns ratio sizing off.
     */
    public static float RATIO_UNSET = -1F;

    private float aspectRatio = RATIO_UNSET;

    /**
     * When radius is above zero it alone shapes the outline; the per-corner values default to it.
     */
    private float radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    private final Paint paint = new Paint();
    /**
     * 0：根据宽度和宽高比计算高度,
     * 其他：根据高度和宽高比计算宽度
     */
    private int frameRatioDirection;

    /**
     * Set in onMeasure from the final width spec, after any ratio adjustment.
     */
    private int measuredWidth;

    /**
     * Set in onMeasure from the final height spec, after any ratio adjustment.
     */
    private int measuredHeight;

    private RectF rect;

    private Path clipPath;

    private float[] radii;

    public GZSYHRoundLayout(Context context) {
        this(context, null);
    }

    public GZSYHRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GZSYHRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GZSYHRoundLayout);
        radius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_radius, 0);
        // Corners without their own attribute inherit radius: radius 8dp with only topRight set to
        // 12dp gives 8dp on the other three corners.
        topLeftRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_topLeftRadius, radius);
        topRightRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_topRightRadius, radius);
        bottomLeftRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_bottomLeftRadius, radius);
        bottomRightRadius = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_bottomRightRadius, radius);
        frameRatioDirection = typedArray.getInt(R.styleable.GZSYHRoundLayout_SYH_frame_ratio_direction, 0);
        aspectRatio = typedArray.getDimension(R.styleable.GZSYHRoundLayout_SYH_frame_ratio, RATIO_UNSET);
        boolean useDefaultRatio = typedArray.getBoolean(R.styleable.GZSYHRoundLayout_SYH_frame_default_ratio, false);
        // An explicit ratio takes priority; the default flag applies only when no ratio attribute
        // was read.
        if (aspectRatio == RATIO_UNSET && useDefaultRatio) {
            aspectRatio = DEFAULT_RATIO;
        }
        typedArray.recycle();

        clipPath = new Path();
        rect = new RectF();

        paint.setAntiAlias(true);
        paint.setDither(true);

        radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };// 圆角数组，八个值依次为：左上x，y；右上x，y；右下x，y；左下x，y

        // If installing the outline throws, the stack trace is printed and the view is left
        // without clip-to-outline.
        try {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // A uniform radius rounds all four corners and skips the per-corner cases.
                    if (radius > 0) {
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), radius);
                        return;
                    }
                    // Outline takes a single radius, so to round only the top corners the
                    // rectangle is extended below the view by ceil(topLeftRadius) and its lower
                    // corners fall outside the clip: a 200x100 view with radius 10 gets the
                    // rectangle 0,0,200,110.
                    if (topLeftRadius > 0 && topRightRadius > 0) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) Math.ceil(topLeftRadius), topLeftRadius);
                        return;
                    }
                    // Same method upward: the rectangle starts ceil(bottomLeftRadius) above the
                    // view, so only the bottom corners show rounding.
                    if (bottomLeftRadius > 0 && bottomRightRadius > 0) {
                        outline.setRoundRect(0, (int) -Math.ceil(bottomLeftRadius), view.getWidth(), view.getHeight(), bottomLeftRadius);
                        return;
                    }
                    // Left-side pair: the rectangle runs past the right edge; the next case
                    // mirrors this by starting left of the view.
                    if (topLeftRadius > 0 && bottomLeftRadius > 0) {
                        outline.setRoundRect(0, 0, view.getWidth() + (int) Math.ceil(topLeftRadius), view.getHeight(), topLeftRadius);
                        return;
                    }
                    // When only one corner, or two diagonal corners, are rounded, no branch sets
                    // the outline.
                    if (topRightRadius > 0 && bottomRightRadius > 0) {
                        outline.setRoundRect((int) -Math.ceil(topRightRadius), 0, view.getWidth(), view.getHeight(), topRightRadius);
                    }
                }
            });
            setClipToOutline(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Direction 0 derives height from width: width 1080 at 16:9 gives (int) 607.5 = 607.
        if (frameRatioDirection == 0) {
            int heightModel = MeasureSpec.getMode(heightMeasureSpec);
            // A height the parent fixed with EXACTLY is kept; the ratio only sets a height that
            // was left free.
            if (heightModel != MeasureSpec.EXACTLY && aspectRatio > 0) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / aspectRatio), MeasureSpec.EXACTLY);
            }
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthModel = MeasureSpec.getMode(widthMeasureSpec);
            // Otherwise width comes from height: height 900 at 16:9 gives a width of 1600, again
            // only when the parent did not fix the width.
            if (widthModel != MeasureSpec.EXACTLY && aspectRatio > 0) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.EXACTLY);
            }
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
