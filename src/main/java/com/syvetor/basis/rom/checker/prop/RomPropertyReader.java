/*
 * Looks up a device property by name through up to three sources in turn: a Properties snapshot
 * loaded when the reader is built, a per-key shell lookup, and then a reflective call into a class
 * resolved by name.
 */
package com.syvetor.basis.rom.checker.prop;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.lang.reflect.Method;
import java.util.Properties;

public class RomPropertyReader {
    private Properties properties;

    public RomPropertyReader() {
        this.properties = ShellPropReader.loadProperties();
    }

    private static String readSystemProperty(String propName, String defaultValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            Method getMethod = systemPropertiesClass.getDeclaredMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.class);
            String value = (String) getMethod.invoke(systemPropertiesClass, propName);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            // Ignore
        }

        return defaultValue;
    }

    /**
     * Returns null only when all three sources come up empty; an empty string from getValueOr also
     * leads to the reflective fallback.
     */
    public String getValue(String name) {
        String value = getValueOr(name, null);
        if (TextUtils.isEmpty(value)) {
            value = readSystemProperty(name, null);
        }

        return value;
    }

    /**
     * An empty result, including a missing key with an empty default, starts a new process on
     * every call; values that are found have two substrings stripped.
     */
    public String getValueOr(String key, String value) {
        String prop = properties.getProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key + StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
        if (TextUtils.isEmpty(prop)) {
            prop = ShellPropReader.execGetprop(key);
        } else {
            prop = prop.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "").replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        }

        return prop;
    }
}
