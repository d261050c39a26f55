/*
 * Provides a random UUID string for each installation, kept in the file at AUTHEN_PATH plus
 * ".INSTALLATION" so it survives restarts. getId writes a new UUID only when that file is missing,
 * then reads the file back and caches its text for the rest of the process.
 */
package app.util;

import com.zenreren.base.authentication.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 依据uid文件是否存在，生存者的唯一 ID
 * 如果 uid 文件存在，则从其中读取识别码
 * 否则，创建一个新的 uid 文件
 * 为识别创造一个唯一的id
 */
public class InstallationId {
    private static String cachedId = null;
    private static final String idFilePath = Constant.AUTHEN_PATH + ".INSTALLATION";

    /**
     * Synchronized, so two first callers cannot both write the file. Any I/O failure surfaces as a
     * RuntimeException and leaves the cache null, so the next call tries again.
     */
    public static synchronized String getId() {
        if (cachedId == null) {
            File file = new File(idFilePath);
            try {
                if (!file.exists()) writeNewId(file);
                cachedId = readIdFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readIdFile(File file) throws IOException {
        RandomAccessFile rf = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) rf.length()];
        rf.readFully(bytes);
        rf.close();
        return new String(bytes);
    }

    private static void writeNewId(File installFile)
            throws IOException {
        FileOutputStream out = new FileOutputStream(installFile);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
