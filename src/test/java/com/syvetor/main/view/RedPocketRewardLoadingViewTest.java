/*
 * Checks RedPocketRewardLoadingView's progress bar over looper time. After startAnimation, the
 * test runs six seconds and samples the progress, then runs seven more, past the twelve-second
 * run. Both bounds are in the bar's own progress units: the sample must be above 500 and below
 * 990, and the final value must be at least 980 and below 990.
 */
package com.syvetor.main.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ProgressBar;

import com.syvetor.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPocketRewardLoadingViewTest {

    @Test
    public void progressRunsUpToJustUnderNinetyNinePercentInTwelveSeconds() {
        RedPocketRewardLoadingView view = new RedPocketRewardLoadingView(RuntimeEnvironment.getApplication());
        ProgressBar bar = view.findViewById(R.id.progress_bar);

        view.startAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        int halfway = bar.getProgress();
        // Brings the total to 13 seconds, so the twelve-second animation has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertTrue("halfway " + halfway, halfway > 500 && halfway < 990);
        assertTrue("end " + bar.getProgress(), bar.getProgress() >= 980 && bar.getProgress() < 990);
    }
}
