/*
 * XORs every byte with the key into a new array and leaves the input unchanged. Only the low eight
 * bits of the key reach the result; with key 3, 0x41 becomes 0x42, and 0x42 becomes 0x41 again.
 */
package com.syvetor.basis.utils;

/**
 * Body cipher of the server protocol: each byte XOR the key (the same call undoes it).
 */
public class BodyCipher {

    public static byte[] encrypt(byte[] data, int key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key);
        }
        return out;
    }
}
