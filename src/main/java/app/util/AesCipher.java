/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning a password string
 * into a 128-bit key and carrying the ciphertext as uppercase hex. encryptString derives the key,
 * encrypts the text's default-charset bytes and hex-encodes the result. decryptString runs the
 * same key derivation, hex-decodes and then decrypts. Both directions build the same block-sized
 * IV, so no IV is stored with the text.
 */
package app.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private byte[] decrypt(byte[] secret, byte[] cipherText)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(secret, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(cipherText);
    }

    private byte[] encrypt(byte[] secret, byte[] clearText)
            throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(secret, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(clearText);
    }

    /**
     * Seeds a SHA1PRNG from CryptoProvider with the password bytes and lets KeyGenerator draw 128
     * bits from it. decryptString repeats this step exactly, so a round trip depends on that
     * generator giving the same bytes for the same seed.
     */
    private byte[] deriveKey(byte[] passwd) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        sr.setSeed(passwd);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Reads two hex digits per byte, in either case. The length / 2 sizing drops an odd trailing
     * digit, and a pair that is not hex throws NumberFormatException.
     */
    private byte[] hexToBytes(String hex) {
        byte b[] = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int j = i * 2;
            b[i] = Integer.valueOf(hex.substring(j, j + 2), 16).byteValue();
        }
        return b;
    }

    private String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "";

        StringBuffer hexString = new StringBuffer(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            appendHexPair(hexString, bytes[i]);
        }

        return hexString.toString();
    }

    public String encryptString(String key, String clear) throws Exception {
        byte[] rawKey = deriveKey(key.getBytes());
        byte[] encrypted = encrypt(rawKey, clear.getBytes());
        return bytesToHex(encrypted);
    }

    public String decryptString(String key, String encrypted) throws Exception {
        byte[] rawKey = deriveKey(key.getBytes());
        byte[] en = hexToBytes(encrypted);
        byte[] result = decrypt(rawKey, en);
        return new String(result);
    }

    private final String alphabet = "0123456789ABCDEF";

    /**
     * Splits a byte into its high and low nibbles, and the masks keep sign-extension bits out. For
     * example, (byte) 0xA7, which is -89, gives h = 10 and l = 7 and appends "A7".
     */
    private void appendHexPair(StringBuffer buf, byte b) {
        int h = (b & 0xF0) >> 4;
        int l = b & 0x0F;
        buf.append(alphabet.charAt(h));
        buf.append(alphabet.charAt(l));
    }

}
