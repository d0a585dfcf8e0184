/*
 * Eager singleton that keeps a bounded queue of the latest server exchange lines. Once start has
 * run, it sends a report form from inside the default uncaught-exception handler. Setters supply
 * the report address, extras and context before a crash. The record methods are synchronized, and
 * sendReport reads the queue under the same lock.
 */
package com.syvetor.basis.crashreport;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's crash-report module: keeps the latest server exchanges and, while started,
 * posts a crash form (extras, stack trace, latest exchanges) to the report address when the app crashes.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final int MAX_RECORDS = 20;

    private static final CrashReporter instance = new CrashReporter();

    private final Deque<String> records = new ArrayDeque<>();
    private Uri reportUri;
    private ReportingInteractionMode interactionMode;
    /**
     * Starts as an empty Bundle; sendReport iterates its keys, so extras must not be null.
     */
    private Bundle extras = new Bundle();
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean started;

    public static CrashReporter getInstance() {
        return instance;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        // Repeat calls return here; otherwise previousHandler would capture this reporter's own
        // handler, and each crash would be reported twice.
        if (started) {
            return;
        }
        started = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // The report is sent first, and the crash is then handed to the earlier handler so the
            // platform's normal crash handling still runs.
            sendReport(e);
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, e);
            }
        });
    }

    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        // Puts back the handler that start saved.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    public void recordErrorLog(String url, String message) {
        record("error " + url + " " + message);
    }

    public void recordResponse(String url, String body, JSONObject response) {
        record("response " + url + " " + body + " " + response);
    }

    public void recordServerError(String url, String body, JSONObject response) {
        record("server error " + url + " " + body + " " + response);
    }

    private synchronized void record(String line) {
        // Keeps at most 20 lines: with 20 stored, the 21st call drops the oldest before appending.
        if (records.size() >= MAX_RECORDS) {
            records.removeFirst();
        }
        records.addLast(line);
    }

    private void sendReport(Throwable e) {
        Map<String, String> form = new HashMap<>();
        for (String key : extras.keySet()) {
            form.put(key, String.valueOf(extras.get(key)));
        }
        if (context != null) {
            // Put after the extras, so it overwrites an extras key named package; stack_trace and
            // requests likewise win over extras.
            form.put("package", context.getPackageName());
        }
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        form.put("stack_trace", trace.toString());
        synchronized (this) {
            form.put("requests", String.join("\n", records));
        }
        try {
            // With reportUri unset, String.valueOf gives "null", new URL throws
            // MalformedURLException, and the catch below logs it.
            HttpFormPoster.postForm(form, new URL(String.valueOf(reportUri)));
        } catch (Exception ex) {
            Log.w(TAG, "crash report not sent", ex);
        }
    }
}
