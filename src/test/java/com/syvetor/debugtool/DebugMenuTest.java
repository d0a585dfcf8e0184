/*
 * Drives the debug menu from a fresh manager holding one model through to a click. showPage must
 * start DebugActivity, and the page must list a header and one switch row. Clicking the row must
 * flip the stored switch, the row's text, and the value a newly built model reads.
 */
package com.syvetor.debugtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.hongbao.debug.JYDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {

    @Test
    public void menuPageListsTheModelsAndTheSwitchPersists() {
        DebugToolHelper.resetManager(RuntimeEnvironment.getApplication())
                .addModel(JYDebug.createDebugModel())
                .showPage();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        // The list is the first child of the first child of the content frame, so this path
        // depends on the page's view layout.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // one header for the model, one row for its switch
        assertEquals(2, list.getChildCount());
        assertFalse(JYDebug.readSwitchValue());

        list.getChildAt(1).performClick();

        assertTrue(JYDebug.readSwitchValue());
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().endsWith("true"));
        // A model built after the click reads "true", so the value is stored rather than held only
        // in the first model.
        assertEquals("true", JYDebug.createDebugModel().getItems().get(0).getValue());
    }
}
