/*
 * Checks that GZSYHRoundLayout with SYH_frame_default_ratio set derives its height from its
 * measured width at 16:9.
 */
package com.syvetor.gzsyhsdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.syvetor.gzsyhsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GZSYHRoundLayoutTest {

    @Test
    public void defaultRatioGivesSixteenByNineHeightFromWidth() {
        // The attribute set is built in code, so no layout XML or theme attribute is needed to
        // turn the default ratio on.
        GZSYHRoundLayout layout = new GZSYHRoundLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.SYH_frame_default_ratio, "true")
                        .build());
        // The width is fixed at exactly 1600 and the height left unspecified, so the layout must
        // pick the height itself: 1600 × 9 / 16 = 900.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1600, layout.getMeasuredWidth());
        assertEquals(900, layout.getMeasuredHeight());
    }
}
