package app;

import app.cache.ReferenceCache;
import app.decode.MatrixDecoder;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import keys.CacheKey;
import refs.CloseableReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The vendored library pieces that have a result to check. */
public class VendoredPiecesTest {

    @Test
    public void matrixDecoderCorrectsAndReadsAMode4Code() throws Exception {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 "; // the first codeword values
        String text = "HELLO 22";
        int[] data = new int[94]; // the primary message's 10 data codewords, then the secondary's 84
        Arrays.fill(data, 63); // PAD
        data[0] = 4;
        for (int i = 0; i < text.length(); i++) {
            data[i + 1] = chars.indexOf(text.charAt(i));
        }
        int[] codewords = new int[144];
        block(data, 0, 1, 10, codewords, 0, 10);
        block(data, 10, 2, 42, codewords, 20, 20); // the even codewords of the secondary message
        block(data, 11, 2, 42, codewords, 21, 20); // the odd ones
        codewords[3] ^= 0x15; // damage, one codeword in each block
        codewords[40] ^= 0x2A;
        BitMatrix bits = new BitMatrix(30, 29);
        for (int i = 0; i < 144 * 6; i++) {
            if ((codewords[i / 6] >> (5 - i % 6) & 1) != 0) {
                bits.set(i % 30, i / 30);
            }
        }
        assertEquals(text, new MatrixDecoder().decode(bits, null).getText());
    }

    /** count codewords from data[first], every step-th, and their ec error codewords into out from at, every step-th. */
    private static void block(int[] data, int first, int step, int count, int[] out, int at, int ec) {
        int[] block = new int[count + ec];
        for (int i = 0; i < count; i++) {
            block[i] = data[first + i * step];
        }
        new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(block, ec);
        for (int i = 0; i < block.length; i++) {
            out[at + i * step] = block[i];
        }
    }

    @Test
    public void referenceCacheKeepsAReferenceUntilItIsRemoved() {
        AtomicInteger released = new AtomicInteger();
        com.facebook.common.references.CloseableReference<byte[]> bytes =
                com.facebook.common.references.CloseableReference.of(new byte[]{1, 2, 3}, b -> released.incrementAndGet());
        CloseableReference image = new CloseableReference(bytes);
        bytes.close();
        ReferenceCache cache = ReferenceCache.create();
        CacheKey key = new CacheKey("photo");
        cache.put(key, image);
        image.close();

        CloseableReference kept = cache.get(key);
        assertTrue(CloseableReference.isValid(kept));
        kept.close();
        assertEquals(0, released.get());
        assertTrue(cache.remove(key));
        assertEquals(1, released.get());
        assertNull(cache.get(key));
    }
}
