/*
 * Turns crash reporting on or off from a boolean in the app's default shared preferences.
 * initialize stores the context, registers this object as a preference listener and, if the flag
 * is set, configures the shared CrashReporter instance and starts it. Afterwards each change to
 * that one key starts or stops the reporter. initialize must run first: context and prefs stay
 * null until then, and startReporting dereferences the context.
 */
package com.syvetor.basis.crashreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.syvetor.vipgift.StringDecryptor;

public class CrashReportSettings implements SharedPreferences.OnSharedPreferenceChangeListener {


    protected static final String logTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportPathPrefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportPathSuffix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String crashLogDirectory = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportSender = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportVersion = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportTitle = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportEmail = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportMode = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportToast = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String reportAction = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String enabledKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Null until initialize is called.
     */
    private Context context = null;
    SharedPreferences prefs = null;


    private void startReporting() {


        CrashLog.debug(logTag, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // The reporter is a shared singleton, so every setter here runs before start so that it
        // starts with the full configuration.
        CrashReporter reporter = CrashReporter.getInstance();
        reporter.setReportUri(getReportUri());
        reporter.setInteractionMode(getInteractionMode());
        reporter.setExtras(getReportExtras());
        reporter.setContext(context.getApplicationContext());
        reporter.start();

    }

    /**
     * Always asks for the notification style of interaction, whatever the preferences hold.
     */
    ReportingInteractionMode getInteractionMode() {

        return ReportingInteractionMode.NOTIFICATION;
    }


    public String getReportPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * The URI is the fixed prefix, then getReportPath, then the fixed suffix, so overriding
     * getReportPath changes only the middle part.
     */
    public Uri getReportUri() {
        return Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getReportPath()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    }

    public void initialize(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Android keeps preference listeners only by weak reference, so this object must stay
        // referenced elsewhere for changes to reach it.
        prefs.registerOnSharedPreferenceChangeListener(this);

        boolean enabled = false;

        try {
            // A missing key counts as enabled because of the default true; a stored value that is
            // not a boolean throws, and the catch leaves enabled false.
            enabled = prefs.getBoolean(enabledKey, true);
        } catch (Exception e) {
        }

        if (enabled) {
            startReporting();
        } else {
            CrashLog.debug(logTag, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }


    /**
     * Returns a new empty bundle each call, so no extras are sent unless a subclass overrides
     * this.
     */
    public Bundle getReportExtras() {
        return new Bundle();
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other key are ignored, and a null key fails equals without throwing.
        if (enabledKey.equals(key)) {
            boolean enabled = false;
            try {
                enabled = prefs.getBoolean(enabledKey, true);
            } catch (Exception e) {
            }

            if (enabled) {
                startReporting();
            } else {
                // Reading false, or failing to read the value, stops the shared reporter.
                CrashReporter.getInstance().stop();
            }
        }
    }

}
