/*
 * Reports each ExperimentInfo at most once per owner plus testName key, sending through
 * UploadRequest. upload returns early when MMKV already holds true for the key, or when
 * pendingKeys shows a request for it already in flight. On success the key is stored as true and
 * leaves pendingKeys. On a network error, or an exception while sending, it only leaves
 * pendingKeys, so a later upload call can try again.
 */
package com.syvetor.main.request;

import com.android.volley.VolleyError;
import com.syvetor.basis.experiment.ExperimentInfo;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 用户测试数据上报，上报成功后按 key 记录，避免重复上报。
 */
public class UserTestUploader {

    private static final String mmkvId = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static volatile UserTestUploader instance;
    /**
     * addIfAbsent is atomic on this list, so concurrent upload calls and the callbacks' removals
     * need no extra locking.
     */
    private final CopyOnWriteArrayList<String> pendingKeys = new CopyOnWriteArrayList<>();

    private UserTestUploader() {}

    public static UserTestUploader getInstance() {
        if (instance == null) {
            synchronized (UserTestUploader.class) {
                if (instance == null) {
                    instance = new UserTestUploader();
                }
            }
        }
        return instance;
    }

    public void upload(final ExperimentInfo bean) {
        // Plain concatenation with no separator, so owner "ab" with test "c" and owner "a" with
        // test "bc" both give "abc" and share one sent flag.
        final String key = bean.owner + bean.testName;
        try {
            final MMKV mmkv = KvStoreProvider.getInstance().getMmkv(mmkvId);
            // If the store is null, the persisted check is skipped and the upload goes ahead, and
            // a success cannot be recorded either.
            if (mmkv != null && mmkv.decodeBool(key)) {
                // 日志内容被拼接但未输出
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.toString()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }
            // Returns false when another call already holds this key, so only one request per key
            // is in flight at a time.
            if (!pendingKeys.addIfAbsent(key)) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.toString()
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                return;
            }
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.toString()
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            UploadRequest.getInstance().send(bean,
                (response) -> onUploadSuccess(key, bean, response),
                (error) -> onUploadError(bean, key, error));
        } catch (Exception e) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.toString()
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + e.getMessage();
            // send threw before queuing, so neither callback will run; without this removal the
            // key would stay pending and block every later attempt.
            pendingKeys.remove(key);
        }
    }

    private void onUploadError(ExperimentInfo bean, String key, VolleyError error) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.toString()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage();
        pendingKeys.remove(key);
    }

    private void onUploadSuccess(String key, ExperimentInfo bean, JSONObject response) {
        final MMKV mmkv = KvStoreProvider.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            // Stored true makes later upload calls return at the decodeBool check, including after
            // the app restarts, since MMKV persists to disk.
            mmkv.encode(key, true);
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bean.toString()
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Removed only after the flag is stored, so a call arriving in between is still stopped by
        // one of the two guards.
        pendingKeys.remove(key);
    }
}
