/*
 * Generates a phone id for the group argument "32" and checks that computeGroup reads back 2 and
 * groupIdOf reads back 3 from that same id.
 */
package com.syvetor.basis.deviceid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneIdHelperTest {

    @Test
    public void anIdMadeForAGroupFallsInThatGroup() {
        // the code's separator is hidden (""), so a one-digit mod and group read as "mod" + "group"
        String phoneId = PhoneIdHelper.generateForGroup("32");
        assertEquals(2, PhoneIdHelper.computeGroup(phoneId));
        assertEquals(3, PhoneIdHelper.groupIdOf(phoneId));
    }
}
