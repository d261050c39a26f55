/*
 * Uploads an in-memory byte array as an OkHttp request body, writing it in the parent's
 * segment-sized chunks and reporting each chunk to the listener.
 */
package com.zenreren.cloudclassassitant.common;

import java.io.IOException;

import okio.BufferedSink;

public class ByteProgressRequestBody extends FileProgressRequestBody {
    protected final byte[] content;

    public ByteProgressRequestBody(byte[] content, String contentType, ProgressListener listener) {
        // No file is passed, so writeTo and contentLength are overridden to work from content
        // instead.
        super(null,contentType,listener);
        this.content = content;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The chunk count rounds up: 5000 bytes give 2 + 1 = 3 writes of 2048, 2048 and 904 bytes,
        // with progress totals 2048, 4096 and 5000. Empty content gives no writes and no progress
        // call.
        int mTimes = content.length / SEGMENT_SIZE + (content.length % SEGMENT_SIZE != 0 ? 1 : 0);
        int mStartPos = 0;
        for (int i = 0; i < mTimes; i++) {
            int mLen;
            if (i != (mTimes - 1)) {
                mLen = SEGMENT_SIZE;
            } else {
                mLen = (content.length) - mStartPos;
            }
            sink.buffer().write(content, mStartPos, mLen);
            sink.flush();
            mStartPos += mLen;
            listener.progress(mLen,mStartPos);
        }
    }

    @Override
    public long contentLength() {
        return content.length;
    }
}
