/*
 * Builds a hashed unique ID and a random nine-digit numeric code.
 */
package com.syvetor.gzsyhsdk.util;

import android.os.SystemClock;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.HashUtils;

import java.util.Random;
import java.util.UUID;

/**
 * Tool to generate id
 */
public final class IdGenerator {

    public static String generateId() {
        String androidId = "";
        try {
            androidId = DeviceInfo.getAndroidId(AppHelper.getApplication());
        } catch (Exception ignore) {
        }

        final String uuid = UUID.randomUUID().toString();
        // Combines the device ID (empty if the lookup throws), a random UUID, wall time and
        // elapsed nanoseconds before hashing, so IDs differ even without a device ID.
        return HashUtils.hash(androidId + uuid + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos());
    }

    public static int generateRandomCode() {
        // nextInt(899999999) yields 0 to 899999998, so the code lies between 100000000 and
        // 999999998 and always has nine digits.
        return new Random(System.nanoTime()).nextInt(899999999) + 100000000;
    }

}
