/*
 * decode returns a new array the same length as data and leaves data unchanged.
 */
package com.syvetor.basis.utils;

/**
 * Undoes the server's body cipher (BodyCipher with the protocol key 3) on a payload.
 */
public class PayloadCodec {

    public static byte[] decode(byte[] data) {
        return BodyCipher.encrypt(data, 3);
    }
}
