/*
 * Wraps the JNCryptor AES-256 cryptor with password-based helpers that turn strings into encrypted
 * bytes and back. It also offers Base64 and CRC32 helpers for carrying those bytes as text.
 * encrypt and decrypt use the library's default key-derivation iteration count, while localEncrypt
 * and localDecrypt set LOCAL_ITERATIONS first. base64encrypt chains encrypt and encodeBase64, and
 * decodeBase64 undoes the text step before a decrypt call.
 */
package es.lorroto.allergiepass.data;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.InvalidHMACException;
import org.cryptonode.jncryptor.JNCryptor;

public class CypherUtils {

    /**
     * Decrypt given encrypted data using the password.
     *
     * @param password
     * @param encoded
     * @return the decrypted text, or null if decryption failed
     */

    public static String decrypt(String password, byte[] encoded) {
        // Stays null when the cryptor throws, so a null result means a wrong password or damaged
        // data; no exception leaves this method.
        String decryptedData = null;
        JNCryptor cryptor = new AES256JNCryptor();
        try {
            byte[] decriptedData = cryptor.decryptData(encoded, password.toCharArray());
            decryptedData = new String(decriptedData);
        } catch (InvalidHMACException e) {
            e.printStackTrace();
        } catch (CryptorException e) {
            e.printStackTrace();
        }

        return decryptedData;
    }

    /**
     * Encrypt given data using the password.
     *
     * @param property
     * @param data
     * @return the encrypted bytes
     */

    public static byte[] encrypt(String property, String data) throws EncryptionException {
        byte[] encryptedDataBytes;
        byte[] decriptedDataBytes;
        try {
            // Plain text is encoded as UTF-8 before encryption, and an encoding failure is
            // rethrown as EncryptionException, just like a cryptor failure.
            decriptedDataBytes = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new EncryptionException(e.getMessage(), e);
        }
        JNCryptor cryptor = new AES256JNCryptor();
        try {
            encryptedDataBytes = cryptor.encryptData(decriptedDataBytes, property.toCharArray());
        } catch (CryptorException e) {
            e.printStackTrace();
            throw new EncryptionException(e.getMessage(), e);
        }

        return encryptedDataBytes;
    }


    public static String localDecrypt(String password, byte[] encodedPassword) throws CryptorException {

        JNCryptor cryptor = new AES256JNCryptor();
        // The iteration count feeds the password key derivation, so a count other than the one
        // used to encrypt gives a different key; data from localEncrypt therefore needs this
        // method rather than decrypt.
        cryptor.setPBKDFIterations(LOCAL_ITERATIONS);
        String decryptedData = null;

        // Unlike decrypt, a wrong password or bad data reaches the caller as CryptorException
        // instead of a null result.
        byte[] decriptedData = cryptor.decryptData(encodedPassword, password.toCharArray());
        decryptedData = new String(decriptedData);

        return decryptedData;
    }

    public static byte[] localEncrypt(String property, String data) throws UnsupportedEncodingException {

        // Left as an empty array when encryption fails, so a failed call returns zero bytes rather
        // than throwing.
        byte[] encryptedDataBytes = new byte[0];
        byte[] decriptedDataBytes = data.getBytes("UTF-8");
        JNCryptor cryptor = new AES256JNCryptor();
        cryptor.setPBKDFIterations(LOCAL_ITERATIONS);
        try {
            encryptedDataBytes = cryptor.encryptData(decriptedDataBytes, property.toCharArray());
        } catch (CryptorException e) {
            e.printStackTrace();
        }

        return encryptedDataBytes;
    }

    /**
     * Encode given bytes as base64 without line wrapping.
     *
     * @param byteArray
     * @return
     */
    public static String encodeBase64(byte[] byteArray) {
        // NO_WRAP keeps the output on one line with no inserted line breaks.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Decode given base64 data.
     *
     * @param data
     * @return
     */
    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }


    /**
     * Encrypt given text using given key and encode the result as base64.
     *
     * @param plainText
     * @param key
     * @return
     * @throws EncryptionException
     */
    public static String base64encrypt(String plainText, String key) throws EncryptionException {
        byte[] encryptedPasswordBytes = encrypt(key, plainText);
        return CypherUtils.encodeBase64(encryptedPasswordBytes);
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the CRC32 of the string's bytes
     * in the platform default charset, written as an unsigned decimal between 0 and 4294967295,
     * because getValue returns a non-negative long.
     */
    public static String calculateDataChecksum(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            CRC32 crc = new java.util.zip.CRC32();
            crc.update(data.getBytes());
            long checksum = crc.getValue();
            return String.valueOf(checksum);
        }
    }

    /**
     * Shared by both local methods, so changing it makes data already encrypted with the old count
     * unreadable through localDecrypt.
     */
    public static final int LOCAL_ITERATIONS = 1000;


    public static class EncryptionException extends Exception {
        public EncryptionException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public EncryptionException(Throwable throwable) {
            super(throwable);
        }
    }
}
