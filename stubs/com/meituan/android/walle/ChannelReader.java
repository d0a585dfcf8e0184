// Stand-in for Walle's ChannelReader (com.meituan.android.walle): reads the channel JSON that a packer
// wrote into the APK signing block, under the id 0x71777777.
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int END_OF_CENTRAL_DIRECTORY_SIZE = 22;

    private ChannelReader() {
    }

    public static ChannelInfo get(File apk) {
        Map<String, String> map = getMap(apk);
        if (map == null) {
            return null;
        }
        Map<String, String> extraInfo = new HashMap<>(map);
        return new ChannelInfo(extraInfo.remove(CHANNEL_KEY), extraInfo);
    }

    public static Map<String, String> getMap(File apk) {
        String json = readChannelBlock(apk);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirectoryOffset = findCentralDirectoryOffset(file);
            if (centralDirectoryOffset < 32) {
                return null;
            }
            // the block ends with its size (8 bytes) and the magic (16 bytes), right before the central directory
            ByteBuffer footer = read(file, centralDirectoryOffset - 24, 24);
            // Only the size that follows the pairs is read, and the copy at the block's start is
            // skipped without being compared, whereas Walle's reader rejects a block whose two
            // size fields differ.
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            // id-value pairs, each with its length (8 bytes) and id (4 bytes) first
            ByteBuffer pairs = read(file, centralDirectoryOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                int valueLength = (int) (pairs.getLong() - 4);
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        int scanned = (int) Math.min(file.length(), END_OF_CENTRAL_DIRECTORY_SIZE + 0xFFFF);
        ByteBuffer tail = read(file, file.length() - scanned, scanned);
        for (int i = scanned - END_OF_CENTRAL_DIRECTORY_SIZE; i >= 0; i--) {
            // This stub takes the first end-of-central-directory signature found while scanning
            // back and does not check that the record's comment-length field matches the bytes
            // after it, whereas Walle's reader accepts a record only when they match.
            if (tail.getInt(i) == END_OF_CENTRAL_DIRECTORY) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
