package com.prirevo.commonlibrary.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Writes content to path. A path that names a folder (ending in "/", as the crash-log path
     * does) gets one file "log.txt" when appending, else a new file named by the time.
     */
    public void writeString2File(String content, String path, boolean append) throws IOException {
        File file = new File(path);
        if (path.endsWith(File.separator) || file.isDirectory()) {
            file = new File(file, append ? "log.txt" : System.currentTimeMillis() + ".txt");
        }
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file, append);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }
}
