/*
 * Checks that a LayoutAnimationDialog subclass inflates its layout and runs initView on show. It
 * also checks that dismissWithAnimation closes the dialog only after the animation has run on the
 * main looper.
 */
package com.syvetor.basis.base.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.syvetor.basis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LayoutAnimationDialogTest {

    static class StatementDialog extends LayoutAnimationDialog {
        /**
         * initView sets this to whether the layout's text view was found, so the test can tell
         * that initView ran after the layout was set.
         */
        boolean viewInitialised;

        StatementDialog(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.gz_common_permission_statement;
        }

        @Override
        protected void initView() {
            viewInitialised = findViewById(R.id.text) != null;
        }
    }

    @Test
    public void showsItsLayoutThenClosesAfterTheAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatementDialog dialog = new StatementDialog(activity);

        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.viewInitialised);
        assertNotNull(dialog.findViewById(R.id.text));

        dialog.dismissWithAnimation();
        // The dialog is still showing right after the call because closing waits for the
        // animation, which 1 s of looper time covers.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(dialog.isShowing());
    }
}
