/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, taking both the key and
 * the IV from the shared static keyAndIv pair, which must be set before either method is called.
 * Any failure, including an unset pair (the NullPointerException is caught as a Throwable), is
 * logged and turned into a null result, so callers must check for null.
 */
package app.crypto;

import android.util.Pair;

import app.log.TaggedLogger;

import java.nio.charset.Charset;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final Random random = new Random();
    public static final TaggedLogger LOGGER = new TaggedLogger("Ntv");
    // first is the AES key, second is the IV; set from outside before use
    public static Pair<String, String> keyAndIv;

    /**
     * Encrypts the string with AES/CBC using {@link #keyAndIv}.
     * Returns null on any failure.
     */
    public static byte[] encrypt(String plaintext) {
        try {
            SecretKeySpec secretKeySpec;
            IvParameterSpec iv;

            // The IV must encode to exactly 16 bytes, the AES block size, or cipher.init throws
            // and the method returns null.
            iv = new IvParameterSpec(keyAndIv.second.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            // The key's UTF-8 bytes must be 16, 24 or 32 long (AES-128, 192 or 256); any other
            // length makes init fail and yields null.
            secretKeySpec = new SecretKeySpec(keyAndIv.first.getBytes(Charset.forName("UTF-8")), "AES");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            // The plaintext is encoded with the platform default charset, and decrypt rebuilds the
            // string with that same default, so a round trip on one device gives back the original
            // text.
            return cipher.doFinal(plaintext.getBytes());
        } catch (Throwable th) {
            LOGGER.debugThrowable(th);
        }
        return null;
    }

    /**
     * Decrypts the bytes with AES/CBC using {@link #keyAndIv}.
     * Returns null on any failure.
     */
    public static String decrypt(byte[] ciphertext) {
        try {
            SecretKeySpec secretKeySpec;
            IvParameterSpec iv = new IvParameterSpec(keyAndIv.second.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            secretKeySpec = new SecretKeySpec(keyAndIv.first.getBytes(Charset.forName("UTF-8")), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            // A wrong key or IV, or altered or truncated data, usually makes doFinal throw on the
            // padding check, which is caught and gives null instead of garbage text.
            byte[] bytes = cipher.doFinal(ciphertext);
            return new String(bytes);
        } catch (Throwable th) {
            LOGGER.debugThrowable(th);
        }
        return null;
    }
}
