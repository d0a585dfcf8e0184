/*
 * decode reads the bytes as UTF-8 and puts the replacement character in place of invalid
 * sequences. prepareDir creates the directory and any missing parents.
 */
package com.syvetor.basis.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class ResponseDecoder {

    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static void prepareDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
