/*
 * Holds an integer code and a message for one outcome. createSuccess fills in code 200 with an
 * empty message, while other results come from the two-argument constructor or the setters.
 */
package com.syvetor.gzsyhsdk.gromore.result;

import com.syvetor.vipgift.StringDecryptor;

public class AdResult {

    private int code;
    private String message;

    public AdResult(){

    }

    public static AdResult createSuccess(){
        AdResult result = new AdResult();
        result.code = 200;
        result.message = "";
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // The output ends with a quote and a closing brace after the message, and a null message
        // appears as the text null.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + message + '\'' +
                '}';
    }

    public AdResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
