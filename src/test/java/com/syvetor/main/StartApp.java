/*
 * Runs the app inside a Robolectric JVM from its launch intent onward. start() alternates between
 * building whichever activity was started last and checking for a freshly shown dialog. show()
 * numbers each capture, prints its visible texts and writes a PNG of it. The shots counter is
 * shared between them: it names the files and also caps the walk at 20 captures. The walk ends on
 * the first pass that neither starts an activity nor finds a new dialog.
 */
package com.syvetor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of the start (README): launches the launcher activity as a user's tap would, follows each screen
 * the app opens, answering each dialog with its first button, and prints each screen and dialog, saving a PNG of it
 * under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts the captures taken so far. show() pre-increments it, so the first file is 01-…, and
     * start() stops once it reaches 20.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Holds the last activity's simple name so that a dialog shot is named after the screen
        // beneath it. If a dialog appears before any activity, string concatenation yields
        // "null-dialog".
        String page = null;
        // getLatestDialog keeps returning the same dialog after it has been answered, so the last
        // one captured is remembered here.
        Dialog shownDialog = null;
        while (shots < 20) {
            if (next != null) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity, so only activities are followed.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // Runs the main-looper tasks the activity posted during setup, so its first frame
                // and any dialog it shows are in place before the capture.
                shadowOf(Looper.getMainLooper()).idle();
                page = type.getSimpleName();
                show(page, activity.getWindow().getDecorView());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog counts as new only if it differs from the last one captured and is still
            // showing, so a dismissed or already answered dialog is never shot twice.
            boolean newDialog = dialog != null && dialog != shownDialog && dialog.isShowing();
            if (newDialog) {
                shownDialog = dialog;
                show(page + "-dialog", dialog.getWindow().getDecorView());
                tapFirstButton(dialog.getWindow().getDecorView());
                // Lets the click's effects, such as a dismissal or a startActivity, run before the
                // started-activity queue is read below.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Each call pops one intent from the shadow's queue, so a second started activity is
            // taken on the next pass.
            next = shadowOf(app).getNextStartedActivity();
            // A pass that answered a dialog goes on even without a new activity, because that
            // answer may have shown another dialog.
            if (next == null && !newDialog) {
                break;
            }
        }
    }

    /**
     * The user's answer to a dialog: its first button (an agreement's "agree").
     */
    private static boolean tapFirstButton(View view) {
        // Searches depth-first in child order, so the first visible TextView with a click listener
        // wins (a Button is a TextView). Hidden views and views without a listener are skipped.
        if (view instanceof TextView && view.isShown() && view.hasOnClickListeners()) {
            System.out.println("    tap \"" + ((TextView) view).getText() + "\"");
            // A true result ends the search all the way up the recursion.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapFirstButton(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // Nothing clickable was found. The dialog stays open, and start() will not capture it
        // again.
        return false;
    }

    private void show(String name, View view) throws Exception {
        // With shots at 4 and the name Page, the file is target/screens/05-Page.png, because %02d
        // pads the count to two digits.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        System.out.println("Screen " + shots + ": " + name + " -> " + file);
        printTexts(view);
        // A view that has not been laid out reports 0, and createBitmap rejects a zero size, so
        // each side is at least 1 pixel.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens on the first capture. The path is relative to the working
        // directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Prints every visible, non-empty TextView in tree order, buttons included.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("    \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
