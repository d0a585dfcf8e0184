/*
 * Each factory call wraps a file in a new instance with its own pending editor. Puts made through
 * an instance stay invisible to every read until commitInBackground or commitSync runs. The typed
 * getters return the default both for a missing key and for a wrong-typed one, so use contains to
 * tell those cases apart.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Typed access to one Android SharedPreferences file; puts are kept until a commit. A key that holds a value of
 * another type reads as the default.
 */
public class SharedPrefs {

    private static final String APP_FILE = "app_prefs";
    private static final String SESSION_FILE = "session_prefs";

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefs forApp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return new SharedPrefs(context.getSharedPreferences(APP_FILE, Context.MODE_PRIVATE));
    }

    public static SharedPrefs forSession(Context context) {
        return new SharedPrefs(context.getSharedPreferences(SESSION_FILE, Context.MODE_PRIVATE));
    }

    public static SharedPrefs forDefault(Context context) {
        return new SharedPrefs(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Starts loading the app and session files from disk ahead of their first read.
     */
    public static void warmUp() {
        // The returned wrappers are dropped; only the getSharedPreferences calls matter here.
        Context context = Utils.getApp();
        forApp(context);
        forSession(context);
    }

    private SharedPreferences.Editor editor() {
        // One editor collects all puts made since the last commit; it is created on the first put.
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Returns a copy: callers change the set and put it back.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> value = prefs.getStringSet(key, defaultValue);
        // With a missing key and a null default, this returns null, not an empty set.
        return value != null ? new HashSet<>(value) : null;
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        editor().putStringSet(key, value);
    }

    public void commitInBackground() {
        // apply updates memory at once and writes to disk later. Clearing editor makes the next
        // put start a fresh batch.
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean commitSync() {
        // Nothing pending counts as success.
        if (editor == null) {
            return true;
        }
        // commit writes on the calling thread and returns false if the disk write failed.
        boolean committed = editor.commit();
        editor = null;
        return committed;
    }
}
