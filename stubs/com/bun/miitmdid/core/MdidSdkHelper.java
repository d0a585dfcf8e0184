// Stand-in for the MSA OAID SDK (com.bun.miitmdid): InitSdk answers the listener with the device's OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static final int INIT_OK = 0;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The OAID here is a name-based UUID of ANDROID_ID and is always reported as supported,
        // unlike the MSA SDK, which obtains it from the device vendor's service.
        final String oaid = UUID.nameUUIDFromBytes(("msa:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return isGetOAID ? oaid : "";
            }
        });
        return INIT_OK;
    }
}
