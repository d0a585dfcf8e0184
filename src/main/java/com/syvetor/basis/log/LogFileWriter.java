/*
 * Appends timestamped log lines to a text file in a Downloads subfolder; the file is named once,
 * when the class loads, using the current millisecond time. log forwards to appendLog only while
 * LogSwitch.isDebug() is true. appendLog queues each write on a single-thread executor, so lines
 * land one at a time in call order. From Android Q onward the file is reached through a MediaStore
 * content Uri, and each write reads the old text back and rewrites it before the new line. Older
 * versions append to a plain File. A file past MAX_FILE_SIZE starts over empty.
 */
package com.syvetor.basis.log;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.media.MediaStoreHelper;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogFileWriter {

    /**
     * The product is 536,870,912, which is below 2^31, so the int multiplication fits before it
     * widens to long.
     */
    public static final long MAX_FILE_SIZE = 512 * 1024 * 1024; // 512MB
    private static final int BUFFER_SIZE = 512 * 1024; // chars per read when copying the old log

    /**
     * Created on the first appendLog call; its single thread keeps writes in the order they were
     * queued.
     */
    private static ExecutorService writeExecutor;

    /**
     * Fixed for the lifetime of the loaded class, so every line from one process goes to the same
     * file.
     */
    private static final String fileName = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Passed to MediaStoreHelper on Q and later only; the older branch builds its own absolute
     * path.
     */
    private static final String filePath = Environment.DIRECTORY_DOWNLOADS
            + File.separator
            + AppConfig.ROOT_DIR_NAME
            + File.separator
            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static String currentTimestamp() {
        // A current millisecond clock has 13 digits, so the value is used as is; a 10-digit value
        // such as 1700000000 would become 1700000000000.
        long timestamp = System.currentTimeMillis();
        // 判断是10位（秒级）则转换为毫秒后再格式化
        long millis = String.valueOf(timestamp).length() < 13
                ? timestamp * 1000L
                : timestamp;
        // A new SimpleDateFormat on each call means no formatter instance is shared across
        // threads; the pattern comes from StringDecryptor.
        return new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).format(new Date(millis));
    }

    /**
     * Returns at once; the file work runs later on the executor thread, and on the Q path I/O
     * exceptions are caught there instead of reaching the caller.
     */
    private static void appendLog(String level, String tag, String log) {
        if (writeExecutor == null) {
            writeExecutor = Executors.newSingleThreadExecutor();
        }

        writeExecutor.execute(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri contentUri = MediaStoreHelper.getOrInsertDownload(fileName, fileName, filePath, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                // A null Uri means no entry was found or created, and the line is dropped.
                if (contentUri != null) {
                    OutputStreamWriter writer = null;
                    InputStreamReader reader = null;
                    ContentResolver resolver = AppHelper.getApplication().getContentResolver();
                    try {
                        InputStream inputStream = resolver.openInputStream(contentUri);
                        // available() serves as the file size: under the limit, the old text is
                        // kept for copying; otherwise reader stays null and the file is truncated.
                        if (inputStream != null && inputStream.available() < MAX_FILE_SIZE) {
                            reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // "rw" keeps the old log that is copied back below; "w" empties one too large to copy
                        writer = new OutputStreamWriter(new BufferedOutputStream(resolver.openOutputStream(contentUri, reader != null ? "rw" : "w")), StandardCharsets.UTF_8);
                    } catch (Exception ignore) {
                    }
                    if (writer != null) {
                        // Format arguments go in the order timestamp, level, tag, message.
                        String logLine = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), currentTimestamp(), level, tag, log);
                        try {
                            char[] buffer = new char[BUFFER_SIZE];
                            int bytesRead;
                            if (reader != null) {
                                // The old text is written back in chunks of at most BUFFER_SIZE
                                // chars before the new line, so the file ends with the newest
                                // entry; for example, a 1,200,000-char log needs at least three
                                // reads (524,288 + 524,288 + 151,424).
                                while ((bytesRead = reader.read(buffer)) != -1) {
                                    writer.write(buffer, 0, bytesRead);
                                }
                            }
                            writer.write(logLine);
                        } catch (IOException ignored) {
                        } finally {
                            // Closing the writer flushes its buffered stream to the Uri; the
                            // reader is closed after it.
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                }
            } else {
                // Before Q the file sits at an absolute path under external storage, without the
                // last segment that filePath adds.
                File logFile = new File(Environment.getExternalStorageDirectory()
                        + File.separator
                        + Environment.DIRECTORY_DOWNLOADS
                        + File.separator
                        + AppConfig.ROOT_DIR_NAME
                        + File.separator
                        + fileName);

                // getFileSize gives -1 for a missing file, which never passes the limit; an
                // oversize file is deleted so the append below starts a fresh one.
                if (logFile.exists() && getFileSize(logFile) > MAX_FILE_SIZE) {
                    FileUtils.delete(logFile);
                }
                String formattedString = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), currentTimestamp(), level, tag, log);
                // true makes FileIOUtils append to the file rather than overwrite it.
                FileIOUtils.writeFileFromString(logFile, formattedString, true);
            }
        });
    }

    /**
     * -1 marks a file that does not exist.
     */
    private static long getFileSize(File file) {
        if (!FileUtils.isFileExists(file))
            return -1;
        return file.length();
    }

    /**
     * Does nothing unless debug logging is on; the level label comes from StringDecryptor.
     */
    public static void log(String tag, String content) {
        if (LogSwitch.isDebug()) {
            appendLog(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), tag, content);
        }
    }

}
