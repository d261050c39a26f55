// Stand-in for cn.forward.androids' helpers (a library the Doodle library uses, not served).
package cn.forward.androids.utils;

import java.io.Closeable;
import java.io.IOException;

public class Util {
    private Util() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
