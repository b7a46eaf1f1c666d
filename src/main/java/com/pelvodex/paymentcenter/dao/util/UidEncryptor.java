/*
 * Turns a uid into storable text by XOR-ing its UTF-8 bytes with a repeating key and
 * Base64-encoding the result, and reverses it by decoding and XOR-ing again, since XOR with the
 * same key undoes itself.
 */
package com.pelvodex.paymentcenter.dao.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 存储时uid不以明文保存：同一个uid总得到同一个密文，可还原
 */
public class UidEncryptor {
    private static final UidEncryptor instance = new UidEncryptor();
    private static final byte[] KEY = "paycenter".getBytes(StandardCharsets.UTF_8);

    public static UidEncryptor getInstance() {
        return instance;
    }

    /**
     * Changes the array in place and returns it; byte i uses key byte i mod key length, so with a
     * 9-byte key the tenth uid byte uses the first key byte again.
     */
    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    public String encrypt(String uid) {
        return Base64.encodeToString(xor(uid.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String text) {
        // Base64.decode throws IllegalArgumentException on text that is not valid Base64.
        return new String(xor(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
