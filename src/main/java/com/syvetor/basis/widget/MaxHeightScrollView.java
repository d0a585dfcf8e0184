/*
 * A ScrollView that can cap its own height: the maxHeight attribute is read in the constructors
 * that take attributes, and onMeasure replaces the parent's height constraint with an at-most
 * limit when that value is positive.
 */
package com.syvetor.basis.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.syvetor.basis.R;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // getLayoutDimension returns pixels, or a negative value for match_parent or wrap_content;
        // zero, negative or missing values all leave the height unlimited, as does the
        // one-argument constructor.
        maxHeight = ta.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, 0);
        ta.recycle();
    }
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With maxHeight 300, a parent offer of exactly 800 becomes at most 300, so taller content
        // scrolls; the parent's own limit is replaced here, not combined.
        super.onMeasure(widthMeasureSpec, (maxHeight > 0) ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.readAttributes(context, attributeSet);
    }
}
