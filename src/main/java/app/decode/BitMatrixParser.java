package app.decode;

import com.google.zxing.common.BitMatrix;

/**
 * A plain stand-in, written from its one caller (MatrixDecoder), for the parser that reads the
 * codewords out of the symbol's modules: the 144 codewords of six bits each (values 0-63, the
 * elements of the MaxiCode field) stand in reading order, row by row from the top left, the
 * highest bit first. It does not know the real symbol's module layout.
 */
final class BitMatrixParser {

    static final int CODEWORDS = 144;
    static final int BITS = 6;

    private final BitMatrix bits;

    BitMatrixParser(BitMatrix bits) {
        this.bits = bits;
    }

    byte[] readCodewords() {
        byte[] codewords = new byte[CODEWORDS];
        int width = bits.getWidth();
        for (int i = 0; i < CODEWORDS * BITS; i++) {
            if (bits.get(i % width, i / width)) {
                codewords[i / BITS] |= (byte) (1 << (BITS - 1 - i % BITS));
            }
        }
        return codewords;
    }
}
