/*
 * Checks that the maxHeight attribute caps the measured height. A child with a 1000 px minimum,
 * under an 800 px AT_MOST limit, is measured at 120 px: the cap, not the child's height and not
 * the parent's limit.
 */
package com.syvetor.basis.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvetor.basis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxHeightScrollViewTest {

    @Test
    public void tallContentIsCappedAtMaxHeight() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeight, "120px")
                .build();
        MaxHeightScrollView scrollView = new MaxHeightScrollView(RuntimeEnvironment.getApplication(), attrs);
        View tall = new View(RuntimeEnvironment.getApplication());
        tall.setMinimumHeight(1000);
        scrollView.addView(tall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // AT_MOST 800 would allow up to 800, so the smaller cap must win. Width is EXACTLY 300,
        // which leaves only the height under test.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));

        assertEquals(120, scrollView.getMeasuredHeight());
    }
}
