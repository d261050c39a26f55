package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Gives AesCipher a SHA1PRNG that is repeatable for a given seed, so that the same password always
 * derives the same AES key.
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG for key derivation");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static final class Sha1Prng extends SecureRandomSpi {
        private byte[] seed = new byte[0];
        private long counter;

        @Override
        protected void engineSetSeed(byte[] more) {
            byte[] joined = new byte[seed.length + more.length];
            System.arraycopy(seed, 0, joined, 0, seed.length);
            System.arraycopy(more, 0, joined, seed.length, more.length);
            seed = joined;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            int done = 0;
            while (done < bytes.length) {
                byte[] block = sha1(counter++);
                int n = Math.min(block.length, bytes.length - done);
                System.arraycopy(block, 0, bytes, done, n);
                done += n;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] bytes = new byte[numBytes];
            engineNextBytes(bytes);
            return bytes;
        }

        private byte[] sha1(long count) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(seed);
                for (int i = 7; i >= 0; i--) {
                    digest.update((byte) (count >>> (8 * i)));
                }
                return digest.digest();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
