// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.spec.SecretKeySpec;

/** Reversible password encryption: AES with a key derived from the key string, in Base64. */
public class Cipher {

    public static String crypt(String key, String clear) {
        if (clear == null || clear.length() == 0)
            return clear;
        try {
            byte[] enc = cipher(key, javax.crypto.Cipher.ENCRYPT_MODE).doFinal(clear.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(enc);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws UnsupportedOperationException when enc was not made by crypt with this key. */
    public static String decrypt(String key, String enc) {
        if (enc == null || enc.length() == 0)
            return enc;
        try {
            byte[] clear = cipher(key, javax.crypto.Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(enc));
            return new String(clear, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new UnsupportedOperationException("Cannot decrypt the value", e);
        }
    }

    private static javax.crypto.Cipher cipher(String key, int mode) throws GeneralSecurityException {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"));
        return c;
    }
}
