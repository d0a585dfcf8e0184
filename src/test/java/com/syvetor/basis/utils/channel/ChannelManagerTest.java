/*
 * Checks the order in which a channel is chosen. A channel packed into the APK signing block wins,
 * a debug-only remote-config override comes next, and the built-in default is last. Each case
 * writes a small zip, adds a signing block when JSON is given, points the app's sourceDir at the
 * file and clears the stored channel before asking again.
 */
package com.syvetor.basis.utils.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void packedChannelComesFirstElseTheDefault() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String defaultChannel = String.valueOf(AppConfig.DEFAULT_CHANNEL);

        assertEquals("2048", channelOf(context, "{\"channel\":\"2048\"}"));
        assertEquals(defaultChannel, channelOf(context, null));
    }

    @Test
    public void debugOverrideComesBeforeTheDefault() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The override is expected only with debug on. The finally block turns debug off and
        // clears the value so later tests take the default path.
        RemoteConfig.getInstance().putString(LogSwitch.KEY_DEBUG, "true");
        // the override's key is a hidden string, which is "" here
        RemoteConfig.getInstance().putString("", "4096");
        try {
            assertEquals("2048", channelOf(context, "{\"channel\":\"2048\"}"));
            assertEquals("4096", channelOf(context, null));
        } finally {
            RemoteConfig.getInstance().putString(LogSwitch.KEY_DEBUG, "false");
            RemoteConfig.getInstance().putString("", "");
        }
    }

    private String channelOf(Context context, String packedJson) throws IOException {
        // channelCode is reset so getChannel reads the new file rather than a value kept from an
        // earlier call.
        context.getApplicationInfo().sourceDir = apk(packedJson).getPath();
        ChannelManager.channelCode = null;
        return ChannelManager.getChannel(context);
    }

    /** A zip with, where json is given, an APK signing block holding it under the channel id. */
    private File apk(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(1);
            zip.closeEntry();
        }
        byte[] plain = bytes.toByteArray();
        // With no zip comment, the end-of-central-directory record is the last 22 bytes, and the
        // central directory's offset sits 16 bytes into that record.
        int centralDirectory = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN).getInt(plain.length - 22 + 16);
        byte[] block = new byte[0];
        if (json != null) {
            byte[] value = json.getBytes(StandardCharsets.UTF_8);
            // The block size leaves out its own leading 8-byte field. It covers 12 bytes for the
            // pair's length and id, then the value, 8 for the trailing size and 16 for the magic.
            // For the 18-byte channel JSON that gives 54, so 62 bytes are allocated and the pair
            // length is 22.
            long size = 12 + value.length + 8 + 16;
            block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII)).array();
        }
        ByteBuffer apk = ByteBuffer.allocate(plain.length + block.length).order(ByteOrder.LITTLE_ENDIAN);
        // The block is placed just before the central directory, and the offset in the end record
        // moves forward by the block's length so the zip still points at its directory.
        apk.put(plain, 0, centralDirectory).put(block).put(plain, centralDirectory, plain.length - centralDirectory);
        apk.putInt(apk.capacity() - 22 + 16, centralDirectory + block.length);
        File file = folder.newFile();
        Files.write(file.toPath(), apk.array());
        return file;
    }
}
