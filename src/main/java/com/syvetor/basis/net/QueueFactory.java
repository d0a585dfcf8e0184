/*
 * Lazily creates one process-wide Volley request queue, with a disk cache in the app's cache
 * directory and a network built on HttpURLConnection.
 */
package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class QueueFactory {

    private static RequestQueue requestQueue;

    // Built like Volley.newRequestQueue on current Android, without its legacy Apache HTTP branch.
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // synchronized keeps two threads from building and starting two queues.
        if (requestQueue == null) {
            // Taking the application context keeps the queue and its cache from holding on to an
            // activity.
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
