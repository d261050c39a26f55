/*
 * Holds one piece of a chunked file upload as public fields: which chunk this is out of
 * totalChunk, its byte offset, the whole file's name and size, a uuid, and the chunk's bytes.
 */
package com.zenreren.cloudclassassitant.v4.common;

import java.io.File;

public class FileChunkReq {
    public int chunkNum;// 当前分片序号
    public int totalChunk;// 总分片数
    public String fileName;// 文件名
    public long fileSize;// 文件大小
    public String uuid;
    public long offset;  // 当前文件分片的偏移量
    public File file;
    public byte[] fileByte;  // 分片文件流

    @Override
    public String toString() {
        // Only the numeric and text fields are printed; file and fileByte are left out.
        return "FileChunkReq{" +
                ", chunkNum=" + chunkNum +
                ", totalChunk=" + totalChunk +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", uuid='" + uuid + '\'' +
                ", offset=" + offset +
                '}';
    }
}
