/*
 * Checks that reportEmpty calls its callback with an empty id and a null error.
 */
package com.obbezo.devicehelper.cnoaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DeviceErrorReporterTest {

    @Test
    public void reportEmptyAnswersAnEmptyIdWithoutError() {
        // Both holders start with values the callback must overwrite, so the assertions fail if it
        // never runs; single-element arrays let the lambda write them.
        String[] id = {null};
        Exception[] error = {new Exception()};
        DeviceErrorReporter.reportEmpty((deviceId, e) -> {
            id[0] = deviceId;
            error[0] = e;
        });
        assertEquals("", id[0]);
        assertNull(error[0]);
    }
}
