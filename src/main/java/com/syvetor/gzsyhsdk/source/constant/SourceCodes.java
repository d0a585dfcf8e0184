/*
 * Shared status codes, 200 for success and 500 to 504 for failures, plus six text constants.
 */
package com.syvetor.gzsyhsdk.source.constant;

import com.syvetor.vipgift.StringDecryptor;

public interface SourceCodes {

    // 状态码常量
    int CODE_SUCCESS = 200;
    int CODE_ERROR = 500;
    int CODE_TIMEOUT = 501;
    int CODE_NOT_READY = 502;
    int CODE_CANCELLED = 503;
    int CODE_UNKNOWN = 504;

    /**
     * Each text is computed once by StringDecryptor when the interface is first initialized, not
     * on every use.
     */
    String TEXT_1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String TEXT_2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String TEXT_3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String TEXT_4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String TEXT_5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    String TEXT_6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
