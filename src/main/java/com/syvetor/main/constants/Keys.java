/*
 * Groups shared constants: three integer state codes, seven label strings and one primary-key
 * string. The int codes are compile-time constants that get inlined where they are used. Each
 * string is produced by a StringDecryptor call, which runs once, when its nested interface is
 * first initialized, so the first read of a label or key runs decryption.
 */
package com.syvetor.main.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface Keys {
    interface StatusCodes {
        int STATE_IDLE = 0;
        int STATE_ACTIVE = 1;
        int STATE_DONE = 2;
    }

    interface Labels {
        String LABEL_ONE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String LABEL_TWO = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String LABEL_THREE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String LABEL_FOUR = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String LABEL_FIVE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String LABEL_SIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String LABEL_SEVEN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    interface PrimaryKeys {
        String KEY_PRIMARY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
