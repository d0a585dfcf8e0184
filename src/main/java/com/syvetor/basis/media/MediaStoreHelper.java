/*
 * Finds, creates and deletes items in the shared Downloads and Images collections of Android's
 * MediaStore, using the application's ContentResolver. Each lookup runs one query, turns the first
 * row's column 0 into an item URI with ContentUris, and closes the cursor. The getOrInsert methods
 * repeat that lookup and insert a row of ContentValues only when it finds nothing. deleteDownload
 * builds on findDownload. The selections and column keys come from StringDecryptor.decrypt on
 * every call.
 */
package com.syvetor.basis.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.vipgift.StringDecryptor;

/**
 * 称呼：媒体仓库助手
 * 描述：用来操作媒体文件的新增
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {

    /**
     * Both URIs target external shared storage; MediaStore.Downloads exists only from Android 10,
     * which the RequiresApi annotation on the class reflects.
     */
    private static final Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * 称呼：查询下载文件
     * 描述：查询下载文件，不存在时返回null
     */
    public static Uri findDownload(String displayName) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri collectionUri = downloadsUri;

        String[] projection = new String[]{

        };

        String selection = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{

        };

        // query may return null; the checks below treat that the same as no match, so the method
        // returns null.
        Cursor cursor = resolver.query(collectionUri, projection, selection, selectionArgs, null);

        Uri resultUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            // Column 0 is taken as the row ID and appended to the collection URI; if several rows
            // match, only the first is used, so ID 42 gives the downloads URI followed by /42.
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(collectionUri, id);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultUri;
        }

        // The cursor is closed whether or not a row matched, so a lookup that finds nothing does
        // not leak it.
        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    /**
     * 称呼：获取或新增下载
     * 描述：在公共下载目录下获取或新建
     */
    public static Uri getOrInsertDownload(String displayName, String title, String mBaseFolder, String mimeType) {

        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri collectionUri = downloadsUri;

        // 检查是否已存在
        String[] projection = new String[]{

        };

        String selection = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{

        };

        // This repeats the findDownload lookup inline, and a match ends the method early so no
        // second row is inserted.
        Cursor cursor = resolver.query(collectionUri, projection, selection, selectionArgs, null);

        Uri resultUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(collectionUri, id);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultUri;
        }
        if (cursor != null) {
            cursor.close();
        }

        // 已存在则返回
        if (resultUri != null) {
            return resultUri;
        }

        // 不存在则新增
        ContentValues values = new ContentValues();
        // Four decrypted column keys carry the caller's name, title, folder and MIME type into the
        // new row.
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), displayName);
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mBaseFolder);
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mimeType);

        // The result is whatever insert returns, which can be null if the provider rejects the
        // row, so callers must check it.
        resultUri = resolver.insert(collectionUri, values);

        return resultUri;
    }

    /**
     * 称呼：查询图片文件
     * 描述：查询图片文件，不存在时返回null
     */
    public static Uri findImage(String displayName) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri collectionUri = imagesUri;

        String[] projection = new String[]{

        };

        String selection = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{

        };

        // Same flow as findDownload, but the ID is appended to the images URI.
        Cursor cursor = resolver.query(collectionUri, projection, selection, selectionArgs, null);

        Uri resultUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(collectionUri, id);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultUri;
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    /**
     * 称呼：获取或新增图片
     * 描述：在公共图片目录下获取或新建
     */
    public static Uri getOrInsertImage(String displayName, String title, String mBaseFolder) {

        ContentResolver resolver = AppHelper.getApplication().getContentResolver();
        Uri collectionUri = imagesUri;

        // 检查是否已存在
        String[] projection = new String[]{

        };

        String selection = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String[] selectionArgs = new String[]{

        };

        // An existing image row is reused, and only an empty lookup falls through to the insert.
        Cursor cursor = resolver.query(collectionUri, projection, selection, selectionArgs, null);

        Uri resultUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(collectionUri, id);
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + resultUri;
        }
        if (cursor != null) {
            cursor.close();
        }

        // 已存在则返回
        if (resultUri != null) {
            return resultUri;
        }

        // 不存在则新增
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), displayName);
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mBaseFolder);
        // Unlike getOrInsertDownload, the fourth value here is decrypted rather than passed in, so
        // every inserted image gets the same value under that key.
        values.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        resultUri = resolver.insert(collectionUri, values);

        return resultUri;
    }

    /**
     * 称呼：删除下载文件
     * 描述：用于删除下载文件
     */
    public static void deleteDownload(String displayName) {
        ContentResolver resolver = AppHelper.getApplication().getContentResolver();

        // Deletion targets only the first row that findDownload matches; when nothing matches, no
        // delete is issued and the method returns quietly.
        Uri resultUri = findDownload(displayName);

        if (resultUri != null) {
            // The row count from delete is ignored, so callers cannot tell whether anything was
            // removed.
            resolver.delete(resultUri, null, null);
        }
    }
}
