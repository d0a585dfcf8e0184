/*
 * Registers a minimal media store provider under MediaStore.AUTHORITY and switches debug logging
 * on through RemoteConfig. It then logs two lines and checks that exactly one backing file exists,
 * so both lines share one Downloads entry. The writer works off the test thread, so the test polls
 * the provider's file list. tearDown switches debug logging back off for later tests.
 */
package com.syvetor.basis.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RemoteConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileWriterTest {

    /** The system's media store as far as the log writer needs it: rows in Downloads, each backed by a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test reads what the provider recorded; row id n stands for files.get(n -
         * 1).
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns one _ID row per recorded file whatever the selection, so an empty list gives
            // an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only records the path; the file is created when it is opened for writing. The first
            // insert stores media-1 and returns id 1.
            files.add(new File(getContext().getCacheDir(), "media-" + (files.size() + 1)));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Maps the id back to its file, so id 1 opens files.get(0); parseMode("w") includes
            // create, so writing creates the file.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Cleared so each test starts with no rows, since the list is static.
        MediaStoreProvider.files.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // With this authority the app's content resolver routes MediaStore uris to this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        RemoteConfig.getInstance().putString(LogSwitch.KEY_DEBUG, "true");
    }

    @After
    public void tearDown() {
        RemoteConfig.getInstance().putString(LogSwitch.KEY_DEBUG, "false");
    }

    @Test
    public void aDebugLogLineLandsInTheDownloadsFile() throws Exception {
        LogFileWriter.log("tag", "first");
        LogFileWriter.log("tag", "second");

        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds for the first file to appear, then sleeps a little longer so a
        // second insert, if the writer made one, would show in the count.
        while ((MediaStoreProvider.files.isEmpty() || !MediaStoreProvider.files.get(0).exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        assertEquals(1, MediaStoreProvider.files.size());
        assertTrue(MediaStoreProvider.files.get(0).exists());
    }
}
