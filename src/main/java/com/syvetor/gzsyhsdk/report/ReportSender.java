/*
 * Builds a URL by joining the base address for the current debug setting, a computed path piece,
 * AppConfig.PRODUCT_ID, a second computed piece and the channel from SdkFacade. It then passes
 * that URL, together with one more computed string, to ReportHelper.report. Both methods follow
 * these same steps and share no state.
 */
package com.syvetor.gzsyhsdk.report;

import android.content.Context;

import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.ReportHelper;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.vipgift.StringDecryptor;

public class ReportSender {

    public static void openPrivacyPolicy(Context context) {
        String payload = SdkFacade.getChannel();
        // The LogSwitch.isDebug() result is passed in, so NetCrypto picks the base address that
        // matches the current mode.
        String url = NetCrypto.getBaseUrl(LogSwitch.isDebug())
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + AppConfig.PRODUCT_ID
                + StringDecryptor.decrypt(new byte[]{},
                new byte[]{})
                + payload;
        String endpoint = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The assembled URL is the first argument and the computed endpoint string the second.
        ReportHelper.report(url, endpoint);
    }

    /**
     * Same steps as openPrivacyPolicy, with its own computed path and endpoint strings.
     */
    public static void openUserAgreement(Context context) {
        String payload = SdkFacade.getChannel();
        String url = NetCrypto.getBaseUrl(LogSwitch.isDebug())
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + AppConfig.PRODUCT_ID
                + StringDecryptor.decrypt(new byte[]{},
                new byte[]{})
                + payload;
        String endpoint = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        ReportHelper.report(url, endpoint);
    }
}
