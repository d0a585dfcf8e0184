package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.syvetor.vipgift.StringDecryptor;

import java.io.File;

/**
 *简述 传递文件 Intent 的运行时兼容工具类
 */
public class FileIntentHelper {

    private FileIntentHelper() { /* limit to utility usage*/
    }

    /**
     *描述 设置文件 Intent 数据
     */
    public static void setFileIntentData(Context context, Intent intent, String mimeType, File file, boolean requireFullAccess) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = getFileProviderUri(context, file);
            intent.setDataAndType(fileUri, mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (requireFullAccess) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            // No grant flags before N; the receiver opens the path directly, so ordinary file
            // permissions decide access.
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
    }

    /**
     *描述 获取文件对应的 Uri
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = getFileProviderUri(context, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     *描述 设置 Uri Intent 数据
     */
    public static void setUriIntentData(Intent intent, String mimeType, Uri fileUri, boolean requireFullAccess) {
        // The flags only matter for a content Uri, such as getFileUri returns on N and later;
        // fileUri is set exactly as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (requireFullAccess) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.setDataAndType(fileUri, mimeType);
    }

    /**
     *描述 通过 FileProvider 获取文件对应的 Uri
     */
    public static Uri getFileProviderUri(Context context, File file) {
        // The authority is the package name plus a decrypted suffix and must match the provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException, as it also
        // does for files outside the provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), file);
    }

    /**
     *描述 为 Intent 添加 Uri 读写授权
     */
    public static void grantUriFlags(Intent intent, boolean requireFullAccess) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (requireFullAccess) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     *描述 创建一个新文件
     */
    public static File createFileWithParents(String parentPath, String name) {
        // An existing file is returned as is, without checking whether it is a directory.
        File targetFile = new File(parentPath + File.separator + name);
        if (!targetFile.exists()) {
            try {
                File parentFile = targetFile.getParentFile();
                //父目录不为空，并且父目录不存在
                if (null != parentFile && !parentFile.exists()) {
                    // The result of mkdirs is not checked; if the parent is still missing,
                    // createNewFile throws IOException, which is caught below.
                    parentFile.mkdirs();
                }
                //创建文件
                targetFile.createNewFile();
            } catch (Exception e) {
                // Failures are only logged and the File is returned either way, so callers must
                // check exists() to know whether creation worked.
                e.printStackTrace();
            }
        }
        return targetFile;
    }
}
