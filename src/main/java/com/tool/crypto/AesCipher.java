/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Both methods use the same
 * fixed key and IV, so decrypt reverses encrypt, and the ciphertext travels as Base64 text.
 */
package com.tool.crypto;

import com.tool.AES.misc.Base64Decoder;
import com.tool.AES.misc.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AesCipher {
    /**
     * Base64-decodes content, decrypts it and reads the plaintext as UTF-8. A wrong key or
     * corrupted input shows up as an exception from doFinal.
     */
    public static String decrypt(String content) throws Exception {
        byte[] raw = "AES_KEY_16_BYTES".getBytes();
        IvParameterSpec iv = new IvParameterSpec("1234567890abcdef"
                .getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] encrypted1 = new Base64Decoder().decodeString(content);

        byte[] original = cipher.doFinal(encrypted1);
        String originalString = new String(original, "UTF-8");

        return originalString;
    }

    public static String encrypt(String content) throws Exception {
        byte[] raw = "AES_KEY_16_BYTES".getBytes();
        IvParameterSpec iv = new IvParameterSpec("1234567890abcdef"
                .getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // Content is encoded as UTF-8 to match the UTF-8 decode in decrypt. PKCS5 always adds 1 to
        // 16 bytes of padding, so 5 input bytes give 16 bytes of ciphertext and 16 give 32.
        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
        return new Base64Encoder().encodeBytes(encrypted);
    }
}
