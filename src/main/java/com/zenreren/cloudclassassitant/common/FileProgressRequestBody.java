/*
 * Streams a file into an OkHttp request body in segments of up to 2048 bytes, flushing after each
 * one and telling a ProgressListener the bytes just sent and the running total.
 */
package com.zenreren.cloudclassassitant.common;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileProgressRequestBody extends RequestBody {
    protected File file;
    protected ProgressListener listener;
    protected String contentType;
    public static final int        SEGMENT_SIZE = 2048;

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    public FileProgressRequestBody(File file, String contentType, ProgressListener listener){
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source=Okio.source(file);
            long total = 0;
            long read;
            // read returns -1 at end of file. Each pass moves at most SEGMENT_SIZE bytes straight
            // into the sink's buffer, so a 5000-byte file typically reports totals of 2048, 4096
            // and 5000.
            while ( (read = source.read(sink.buffer(),SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                this.listener.progress(read, total);
            }
        }finally {
            // Runs even when a read or flush throws, so the file source is closed on every exit.
            CloseUtils.closeIOQuietly(source);
        }
    }

   /**
    * Lets subclasses build an instance without a file.
    */
   protected FileProgressRequestBody(){}


    public interface ProgressListener {
        void progress(long stepBytes, long total);
    }
}
