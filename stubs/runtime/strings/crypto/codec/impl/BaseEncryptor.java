// Stand-in for the string-obfuscation runtime: it decodes nothing and gives the bytes back as UTF-8 text.
package runtime.strings.crypto.codec.impl;

import java.nio.charset.StandardCharsets;

public class BaseEncryptor {
    public String decrypt(byte[] value, byte[] key) {
        return new String(value, StandardCharsets.UTF_8);
    }
}
