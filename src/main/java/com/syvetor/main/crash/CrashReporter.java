/*
 * Sets up crash reporting through a helper library and, in debug builds only, also writes each
 * crash's type, message and stack to a text file on the device. One lazily created instance is
 * reached through getInstance, and init takes the application from AppHelper for the context and
 * the device id. The crash callback takes the MediaStore Downloads route on Android 10 and later
 * and writes a file directly to external storage before that. Both writers swallow every
 * exception, so saving a log cannot throw out of the crash callback.
 */
package com.syvetor.main.crash;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.media.MediaStoreHelper;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.bugly.CrashReportHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

public class CrashReporter {

    private static final int MAX_LOG_SIZE = 512 * 1024;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization guarantees it is created only once.
     */
    private static class InstanceHolder {
        private static final CrashReporter INSTANCE = new CrashReporter();
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化CrashReporter
     * @param channel 渠道
     * @param versionName
     * @param versionCode
     */
    public void init(final String channel, final String versionName, final String versionCode) {
        // Passes the channel, a device id, the device model, the version strings and the debug
        // flag; the callback below runs for each crash report.
        CrashReportHelper.initCrashReport(
                AppHelper.getApplication(),
                channel,
                NetCrypto.getDeviceId(AppHelper.getApplication()),
                Build.MODEL,
                versionName,
                versionCode,
                LogSwitch.isDebug(),
                new CrashReportHelper.CrashCallback() {

                    @Override
                    public Map<String, String> getExtraInfo(int crashType, String errorType,
                                                            String errorMessage, String errorStack) {
                        boolean isDebug = LogSwitch.isDebug();
                        // Release builds skip file logging entirely, and null is returned in both
                        // cases.
                        if (isDebug) {
                            String msg = errorType + "\n" + errorMessage + "\n" + errorStack + "\n";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                saveToDownloads(msg);
                            } else {
                                saveToExternalStorage(msg);
                            }
                        }
                        return null;
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void saveToDownloads(String msg) {
        // Relative location inside Downloads: the app's root folder followed by a fixed subfolder.
        String relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + AppConfig.ROOT_DIR_NAME + File.separator + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        // The current time in milliseconds is embedded in the name, so each crash gets its own
        // file rather than overwriting an earlier one.
        String fileName = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + System.currentTimeMillis() + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {});
        try {
            Uri uri = MediaStoreHelper.getOrInsertDownload(fileName, fileName, relativePath, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            // A null Uri means no entry could be found or created, and then nothing is written.
            if (uri != null) {
                ContentResolver resolver = AppHelper.getApplication().getContentResolver();
                OutputStreamWriter writer = null;
                OutputStream outputStream = null;

                outputStream = resolver.openOutputStream(uri);
                writer = new OutputStreamWriter(new BufferedOutputStream(outputStream), StandardCharsets.UTF_8);
                try {
                    writer.write(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
                    writer.write(new Date().toString());
                    writer.write("\n");
                    writer.write(msg);
                    writer.flush();
                } catch (IOException e) {
                } finally {
                    try {
                        // Closing the writer also closes the buffered stream and the resolver's
                        // output stream beneath it.
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    private void saveToExternalStorage(String msg) {
        try {
            String externalStorage = Environment.getExternalStorageDirectory() + File.separator + AppConfig.ROOT_DIR_NAME + File.separator + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + File.separator + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}) + System.currentTimeMillis() + com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {});
            File filePath = new File(externalStorage);
            FileUtils.createOrExistsFile(filePath);
            // Opened in append mode, so text is added if a file with the same timestamped name
            // already exists.
            FileOutputStream fos = new FileOutputStream(filePath, true);
            // replaceAll treats its first argument as a regular expression, and each match in the
            // message is turned into a newline before writing.
            writeLog(fos, msg.replaceAll(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}), "\n"));
            fos.flush();
            fos.close();
        } catch (Exception e) {

        }
    }

    /**
     * Writes a header, the current date, a line separator and the log text, then flushes without
     * closing, so the caller must close the stream.
     */
    private void writeLog(OutputStream outputStream, String log) throws IOException {
        if (log == null) {
            return;
        }

        // Reads the separator from a system property and falls back to a newline when that
        // property is absent.
        String separator = System.getProperty(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        if (separator == null) {
            separator = "\n";
        }

        OutputStreamWriter writer = new OutputStreamWriter(outputStream, com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        writer.write(com.syvetor.vipgift.StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        writer.write(new Date().toString());
        writer.write(separator);
        writer.write(log);
        writer.flush();
    }
}
