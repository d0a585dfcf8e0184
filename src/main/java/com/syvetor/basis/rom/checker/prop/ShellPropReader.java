/*
 * Runs shell commands and reads their output, either as one line for a single named property or as
 * a whole output parsed into a Properties table. Both methods report failure softly: execGetprop
 * returns null and loadProperties returns whatever it parsed, so callers must handle missing
 * values.
 */
package com.syvetor.basis.rom.checker.prop;

import com.syvetor.vipgift.StringDecryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ShellPropReader {
    /**
     * Runs a command for the given property and returns the first line of its output,
     * or null if reading fails.
     */
    public static String execGetprop(String propName) {
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + propName);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is kept; output with no lines yields null, which callers treat
            // the same as a failed read.
            String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (IOException e) {
            LogUtil.logError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + propName, e);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtil.logError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), e);
                }
            }
        }
    }

    public static Properties loadProperties() {
        Properties properties = new Properties();
        try {
            Process process = Runtime.getRuntime().exec(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            try (InputStream inputStream = process.getInputStream()) {
                // Properties.load turns every line it reads into an entry, even one without a
                // separator; destroy in the finally ends the process even if reading throws.
                properties.load(inputStream);
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
}
