/*
 * Asks the user for storage permissions, adding the phone state permission only below API 29 while
 * review mode is on, and reports the outcome through one static callback. requestPermission stores
 * the callback and starts this activity. onCreate shows an explanation and hands off to
 * PermissionHelper, which sends the system result back into the annotated handlers below. Each
 * handler reports stats and ends in allowAndFinish or rejectAndFinish, which finish the activity
 * and then fire and clear the callback. A denial is saved as a timestamp in shared preferences and
 * blocks new requests for one day.
 */
package com.syvetor.hongbao.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.orientation.OrientationFixer;
import com.syvetor.basis.statistics.StatsReporter;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.hongbao.R;
import com.syvetor.vipgift.StringDecryptor;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HBCheckPermissionActivity extends AppCompatActivity {

    /**
     * Holds a single pending callback. A new requestPermission call replaces any earlier one, and
     * it is cleared after the first allow or reject, so it fires at most once.
     */
    public static PermissionCallback mHBPermissionCallback;

    // A denial is remembered for one day
    private static boolean hasDenied() {
        SharedPrefs sharedPrefs = SharedPrefs.forApp(AppHelper.getApplication());
        // A missing entry reads as 0, so the elapsed time is huge and counts as not denied. The
        // comparison is strict: a denial saved at T still counts at T+23h but has expired at
        // exactly T+24h.
        long time = sharedPrefs.getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0L);
        return System.currentTimeMillis() - time < DateUtils.DAY_IN_MILLIS;
    }

    private static void saveDenied() {
        SharedPrefs sharedPrefs = SharedPrefs.forApp(AppHelper.getApplication());
        sharedPrefs.putLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        sharedPrefs.commitInBackground();
    }

    public static boolean needRequestPermission(Context context) {
        // True only when a required permission is missing and no denial was recorded in the last
        // day.
        return !hasPermission(context) && !hasDenied();
    }

    public static boolean hasPermission(Context context) {
        // Two permissions are checked when phone state is not needed and three otherwise; all of
        // them must be granted.
        if (isNotNeedImeiPermission()) {
            return PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } else {
            return PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public static boolean hasStoragePermission() {
        return PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean hasPhoneStatePermission() {
        boolean hasPhoneStatePermission = PermissionUtils.isGranted(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String upName = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + hasPhoneStatePermission;
        return hasPhoneStatePermission;
    }

    private static boolean isNotNeedImeiPermission() {
        boolean flag;
        // Phone state is needed only below API 29 while review mode is on. On API 29 and later it
        // is never requested.
        if (Build.VERSION.SDK_INT < 29) {
            if (!AppStatus.getInstance().isReviewMode()) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = true;
        }
        if (flag) {
            String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String value = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return flag;
    }

    public static void requestPermission(PermissionCallback callback) {
        // The activity is started by intent from the application context, so the callback is
        // handed over through the static field rather than the intent.
        mHBPermissionCallback = callback;
        Intent intent = new Intent(AppHelper.getApplication(), HBCheckPermissionActivity.class);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void finish() {
        StatsReporter.reportFinish(true);
        super.finish();
        // Passing (0, 0) after super.finish() removes the closing transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that PermissionHelper can match the request code to the right handler.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        OrientationFixer.fixOrientation(this);
        super.onCreate(savedInstanceState);
        // A denial within the last day ends the activity at once and reports a rejection, without
        // inflating the layout.
        if (hasDenied()) {
            rejectAndFinish();
            return;
        }
        setContentView(R.layout.permission_statement);

        TextView title = findViewById(R.id.title);
        title.setText(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        TextView tvPermissionStorage = findViewById(R.id.permission_storage);
        String hint1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        SpannableString spannableStorage = new SpannableString(hint1);
        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        // Bolds the first 5 characters. The hint must be at least 5 characters long, or setSpan
        // throws an IndexOutOfBoundsException.
        spannableStorage.setSpan(boldSpan1, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionStorage.setText(spannableStorage);

        TextView tvPermissionPhoneState = findViewById(R.id.permission_phonestate);
        String hint2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        SpannableString spannablePhoneState = new SpannableString(hint2);
        StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);
        // Bolds the first 8 characters, so this hint must be at least 8 characters long.
        spannablePhoneState.setSpan(boldSpan2, 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPermissionPhoneState.setText(spannablePhoneState);

        // The phone state row is hidden when only storage is requested. Both branches report that
        // the screen was shown, and the phone branch also reports the phone prompt.
        if (isNotNeedImeiPermission()) {
            tvPermissionPhoneState.setVisibility(View.GONE);
            PermissionHelper.requestStorageOnly(HBCheckPermissionActivity.this);
            StatsReporter.reportShown();
        } else {
            PermissionHelper.requestStorageAndPhone(HBCheckPermissionActivity.this);
            StatsReporter.reportShown();
            StatsReporter.reportPhoneShown();
        }
    }

    /**
     * finish runs before the callback, so the callback fires while this activity is already
     * finishing. Nulling the field makes any later allow or reject do nothing.
     */
    public void allowAndFinish() {
        finish();
        if (null != mHBPermissionCallback) {
            mHBPermissionCallback.onAllowed();
            mHBPermissionCallback = null;
        }
    }

    public void rejectAndFinish() {
        finish();
        if (null != mHBPermissionCallback) {
            mHBPermissionCallback.onRejected();
            mHBPermissionCallback = null;
        }
    }

    /**
     * PermissionHelper calls this when every requested permission is granted, either already at
     * request time or in the system result.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void checkStorageNeedPermission() {
        StatsReporter.reportStorage(true);
        StatsReporter.reportPhoneState(true);
        allowAndFinish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onStorageShowRationale(final permissions.dispatcher.PermissionRequest request) {
        // The rationale step is not shown to the user; it immediately issues the system request.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onStorageDenied() {
        // Saves the denial time so hasDenied blocks new attempts for a day. The real grant state
        // of each group is reported, because part of the request may still have been granted.
        saveDenied();
        StatsReporter.reportStorage(hasStoragePermission());
        StatsReporter.reportPhoneState(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void onStorageNeverAskAgain() {
        // Unlike the denied handler, this never-ask-again path saves no timestamp, so hasDenied
        // does not block a later request.
        StatsReporter.reportStorage(hasStoragePermission());
        StatsReporter.reportPhoneState(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void checkStorageNotPhoneStateNeedPermission() {
        StatsReporter.reportStorage(true);
        allowAndFinish();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNotPhoneStateShowRationale(final permissions.dispatcher.PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNotPhoneStateDenied() {
        saveDenied();
        // Storage is reported as false directly here, without checking the current grant state.
        StatsReporter.reportStorage(false);
        rejectAndFinish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNotPhoneStateNeverAskAgain() {
        StatsReporter.reportStorage(false);
        rejectAndFinish();
    }

    /**
     * Exactly one of these is called per completed request, and only after the activity has called
     * finish.
     */
    public interface PermissionCallback {
        void onAllowed();
        void onRejected();
    }
}
