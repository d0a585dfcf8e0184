/*
 * Turns a raw authorization result map into a status, a result and a memo. It then splits the
 * result string into pieces and reads four fields from them: user id, auth code, auth type and app
 * id. Each field is found by a decoded prefix, and that prefix is stripped. When onlyResult is
 * true, decoded edge markers are also trimmed from the value. Getters return the parsed values,
 * and toString joins four of them with decoded labels.
 */
package com.syvetor.account.alipay;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.util.Map;

public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;

    private String authCode;
    private String appId;
    private String userId;
    private String authType;

    public AuthResult(Map<String, String> rawResult, boolean onlyResult) {
        // With a null map, every field stays null and no parsing is done.
        if (rawResult == null) {
            return;
        }
        // Each key is compared with three decoded names, and keys that match none of them are
        // ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                memo = rawResult.get(key);
            }
        }

        // The result key must have been in the map. If it was not, result is still null here and
        // split throws. split reads the decoded separator as a regular expression.
        String[] resultValue = result.split(StringDecryptor.decrypt(new byte[]{11}, new byte[]{}));
        // Only the first prefix that matches in this if-else chain is used for a piece, and pieces
        // that match no prefix are skipped. If several pieces share one prefix, the last of them
        // decides the field.
        for (String value : resultValue) {
            if (value.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                userId = removePrefix(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
                userId = trimBrackets(userId, onlyResult);
            } else if (value.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                authCode = removePrefix(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
                authCode = trimBrackets(authCode, onlyResult);
            } else if (value.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                authType = removePrefix(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
                authType = trimBrackets(authType, onlyResult);
            } else if (value.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                appId = removePrefix(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
                appId = trimBrackets(appId, onlyResult);
            }
        }
    }

    /**
     * Trims only when onlyResult is true and the value is non-empty; otherwise the value comes
     * back as it was.
     */
    private String trimBrackets(String value, boolean onlyResult) {

        if (onlyResult && !TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                // replaceFirst treats the decoded marker as a regular expression and removes the
                // first match it finds.
                value = value.replaceFirst(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            }
            if (value.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                // Removes exactly one trailing character, whatever the length of the decoded end
                // marker.
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    private String removePrefix(String prefix, String value) {
        // Does not check the prefix itself; every caller has already tested startsWith. For
        // example, a 3-character prefix on a 10-character value gives substring(3, 10), which
        // leaves 7 characters.
        return value.substring(prefix.length(), value.length());
    }

    public String getResult() {
        return result;
    }

    public String getAuthType() {
        return authType;
    }

    public String getAppId() {
        return appId;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        // Null fields show up in the string as the word "null".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + authType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultStatus + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + memo + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + result + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
