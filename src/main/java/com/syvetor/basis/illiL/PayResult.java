/*
 * Builds a payment result from a raw string map by picking out three entries by key, then exposes
 * them through getters and toString.
 */
package com.syvetor.basis.illiL;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, and keys that match none of the three comparison
     * strings are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {

        return memo;
    }

    @Override
    public String toString() {
        // Joins label strings from StringDecryptor with the three fields; Java string
        // concatenation prints any unset field as "null".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultStatus + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memo
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
