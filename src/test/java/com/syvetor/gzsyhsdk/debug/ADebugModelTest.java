/*
 * Drives the SDK's debug menu under Robolectric. One test builds the menu from the models the
 * services hand out and counts its rows. The other opens the load/show page, types a slot id into
 * the load row and then the show row, and expects a toast and then an ad dialog. Each page is
 * opened by taking the next started intent from the application shadow and building that
 * DebugActivity. Rows are found by fixed child positions under the content view. The
 * SlotConfigServer rule answers the slot config requests.
 */
package com.syvetor.gzsyhsdk.debug;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.debugtool.DebugActivity;
import com.syvetor.debugtool.DebugToolHelper;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's debug menu: its page of ad tools, and loading then showing a slot from the load/show page.
 */
@RunWith(RobolectricTestRunner.class)
public class ADebugModelTest {

    /**
     * As a JUnit rule the server is started and stopped around each test, and serve and
     * getRequestCount are read from this same instance.
     */
    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A page must have been started before this is called: the intent must name DebugActivity, and
     * setup builds it so its views exist for the row lookups.
     */
    private DebugActivity openNextPage() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DebugActivity.class, next).setup().get();
    }

    /**
     * The rows sit in the first child of the first child of the content view, so a change to
     * DebugActivity's view tree breaks every lookup by index here.
     */
    private static ViewGroup rows(DebugActivity page) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
    }

    /** Taps an edit row, types the text into its input dialog and confirms; returns the input dialog. */
    private static Dialog enter(ViewGroup rows, int row, String text) {
        // The click must open a dialog whose form holds the EditText at index 0 and the confirm
        // button at index 1.
        rows.getChildAt(row).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
        return input;
    }

    @Test
    public void menuPageListsTheModelsTheServicesHandOut() {
        ComponentManager hub = ComponentManager.Companion.getInstance();
        DebugToolHelper.resetManager(app)
                .addModel(hub.getSyhService().getDebugModel())
                .addModel(hub.getEmptyService().getDebugModel())
                .showPage();

        ViewGroup rows = rows(openNextPage());
        // SDK model: header, feed test, splash test, load/show by slot, GroMore test tool; main model: header, switch
        assertEquals(7, rows.getChildCount());

        // Index 3 is the load/show row, counting the SDK header as 0: header, feed, splash,
        // load/show.
        rows.getChildAt(3).performClick();
        // the load/show page: header, load, show
        assertEquals(3, rows(openNextPage()).getChildCount());
    }

    @Test
    public void slotPageLoadsThenShowsAnAdThroughTheSdk() throws Exception {
        // The server maps slot 7001 to the code code-debug-7001, and setFill gives that code the
        // fill "300" in the test ad SDK.
        server.serve(SlotConfigServer.slot("7001", "code-debug-7001", 1));
        TTAdSdk.setFill("code-debug-7001", "300");
        // The toast count is taken first, so only a toast from this load is counted and not toasts
        // from earlier tests in the run.
        int toasts = ShadowToast.shownToastCount();

        new AdShowDebugModel().showDebugPage();
        ViewGroup rows = rows(openNextPage());
        // Row 1 is the load row. The outcome arrives asynchronously, so await polls until the
        // toast count rises.
        enter(rows, 1, "7001");
        await(() -> ShadowToast.shownToastCount() > toasts);

        // the toast of the load's outcome, after the slot's config came from the server
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // At least one request shows the slot config came from the server.
        assertTrue(server.getRequestCount() > 0);

        // shown on the top activity by the SDK
        Dialog input = enter(rows, 2, "7001");
        // The wait ends once the latest dialog is no longer the input dialog. That newer dialog is
        // the ad checked below.
        await(() -> ShadowDialog.getLatestDialog() != input);

        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertNotSame(input, ad);
        assertTrue(ad.isShowing());
    }
}
