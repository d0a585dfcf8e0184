// Stand-in for MMKV (com.tencent.mmkv), whose native library does not load on this host: each store is a
// properties file under <files dir>/mmkv, written through on every change, so a new instance reads back
// what an earlier one wrote.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static File rootDir;
    // Bumped on every write to a file, so instances opened on the same file reload it.
    private static final Map<String, Integer> versions = new HashMap<>();

    private final File file;
    private Properties values;
    private int version;

    private MMKV(File file) {
        this.file = file;
    }

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        synchronized (MMKV.class) {
            rootDir = dir;
        }
        return dir.getPath();
    }

    public static MMKV mmkvWithID(String mmapID) {
        synchronized (MMKV.class) {
            if (rootDir == null) {
                throw new IllegalStateException("MMKV.initialize() has not been called");
            }
            return new MMKV(new File(rootDir, mmapID + ".kv"));
        }
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("default");
    }

    private Properties current() {
        int latest = versions.getOrDefault(file.getPath(), 0);
        if (values == null || version != latest) {
            Properties loaded = new Properties();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    loaded.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            values = loaded;
            version = latest;
        }
        return values;
    }

    private String read(String key) {
        synchronized (MMKV.class) {
            return current().getProperty(key);
        }
    }

    private boolean write(String key, String value) {
        synchronized (MMKV.class) {
            Properties props = current();
            if (value == null) {
                props.remove(key);
            } else {
                props.setProperty(key, value);
            }
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                props.store(out, null);
            } catch (IOException e) {
                return false;
            }
            if (!tmp.renameTo(file)) {
                return false;
            }
            // The version count lives only in this process's memory, so an instance that has
            // already loaded a file does not see a later write to it from another process; MMKV in
            // its multi-process mode does share such changes.
            version = versions.merge(file.getPath(), 1, Integer::sum);
            return true;
        }
    }

    public boolean encode(String key, String value) {
        return write(key, value);
    }

    public boolean encode(String key, boolean value) {
        return write(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return write(key, String.valueOf(value));
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        String value = read(key);
        return value != null ? value : defaultValue;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = read(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    // A value stored under the key as another type reads as the default, as MMKV gives no error for it.
    public long decodeLong(String key, long defaultValue) {
        try {
            return Long.parseLong(read(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return decodeLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(read(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public MMKV putString(String key, String value) {
        write(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    public boolean contains(String key) {
        return read(key) != null;
    }

    public MMKV remove(String key) {
        write(key, null);
        return this;
    }
}
