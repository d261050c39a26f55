package app.decode;

import com.google.zxing.common.DecoderResult;

/**
 * A plain stand-in, written from its one caller (MatrixDecoder), for the parser that turns the
 * corrected data codewords into text: after the mode codeword each codeword is one character of
 * CHARS (its index), up to the first PAD or the end; the result carries the mode as its EC level.
 * It does not know the real symbol's character sets.
 */
final class DecodedBitStreamParser {

    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 -.,:/+_abcdefghijklmnopqrs";
    static final int PAD = 63;

    private DecodedBitStreamParser() {
    }

    static DecoderResult decode(byte[] bytes, int mode) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < bytes.length && (bytes[i] & 0x3F) != PAD; i++) {
            text.append(CHARS.charAt(bytes[i] & 0x3F));
        }
        return new DecoderResult(bytes, text.toString(), null, String.valueOf(mode));
    }
}
