package app.decode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class MatrixDecoder {

    private final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

    /**
     * Corrects one block of codewords in place.
     *
     * @param codewordBytes data and error correction codewords
     * @param offset index of the first codeword of the block
     * @param numDataCodewords number of codewords that are data bytes
     * @param numECCodewords number of codewords that are error correction
     * @param numStep 0 for every codeword, 1 for the even and 2 for the odd ones
     * @throws ChecksumException if error correction fails
     */
    private void correctBlock(byte[] codewordBytes, int offset, int numDataCodewords, int numECCodewords, int numStep) throws ChecksumException {
        int numCodewords = numDataCodewords+numECCodewords;
        int stepLen = numStep==0?1:2;
        int[] codewordInts = new int[numCodewords/stepLen];
        for (int i = 0; i < numCodewords; i++) {
            if(numStep==0||i%2==(numStep-1) )
                codewordInts[i/stepLen] = codewordBytes[i+offset] & 0xFF;
        }
        try {
            rsDecoder.decode(codewordInts, numECCodewords/stepLen);
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < numDataCodewords; i++) {
            if(numStep==0||i%2==(numStep-1) )
                codewordBytes[i+offset] = (byte) codewordInts[i/stepLen];
        }
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
        BitMatrixParser parser = new BitMatrixParser(bits);
        byte[] codewords = parser.readCodewords();

        int secrt_offset = 20;
        int social_len = 10;

        correctBlock(codewords,0,social_len,social_len,0);

        int mode =  codewords[0]&0x0F;
        byte[] datawords;

        switch (mode){
            case 2:
            case 3:
            case 4:
                correctBlock(codewords,secrt_offset,84,40,1);
                correctBlock(codewords,secrt_offset,84,40,2);
                datawords = new byte[94];
                break;
            case 5:
                correctBlock(codewords,secrt_offset,68,56,1);
                correctBlock(codewords,secrt_offset,68,56,2);
                datawords = new byte[78];
                break;
            default:
               throw FormatException.getFormatInstance();
        }


        System.arraycopy(codewords,0,datawords,0,social_len);
        System.arraycopy(codewords,secrt_offset,datawords,social_len,datawords.length-social_len);


        return DecodedBitStreamParser.decode(datawords,mode);
    }

}
