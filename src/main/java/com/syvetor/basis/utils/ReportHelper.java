package com.syvetor.basis.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens one of the app's document pages (user agreement, privacy policy) in the browser.
 */
public class ReportHelper {

    /**
     * Builds a view intent for the url, with the title as an extra, and starts it.
     */
    public static void report(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No exception from startActivity is caught here, so a url that no installed app can open
        // fails in the caller.
        AppHelper.getApplication().startActivity(intent);
    }
}
