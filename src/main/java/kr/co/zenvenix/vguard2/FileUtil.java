package kr.co.zenvenix.vguard2;

import java.io.File;

public class FileUtil {
    /**
     * Returns the path when a file is there, otherwise null.
     */
    public static String checkPath(String path) {
        if (path == null) return null;
        return new File(path).isFile() ? path : null;
    }
}
