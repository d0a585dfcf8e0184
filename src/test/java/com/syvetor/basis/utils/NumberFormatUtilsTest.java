/*
 * Pins one-decimal rounding at the half step: 0.15 must give 0.2 even though its binary value lies
 * just below 0.15, and 0.14 gives 0.1.
 */
package com.syvetor.basis.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatUtilsTest {

    @Test
    public void aHalfStepRoundsUpAsWritten() {
        assertEquals(0.2, NumberFormatUtils.roundOneDecimal(0.15), 0);
        assertEquals(0.1, NumberFormatUtils.roundOneDecimal(0.14), 0);
    }
}
