/*
 * Drives the runtime permission flow for HBCheckPermissionActivity in two variants, storage plus
 * phone state and storage only, each with its own request code and permission array. A request
 * goes straight to the granted handler if the permissions are already held. Otherwise it goes
 * through a rationale object or asks the system directly. onRequestPermissionsResult then picks
 * the granted, never-ask-again or denied handler by request code. The nested request classes hold
 * the activity weakly, so a pending rationale does not keep a destroyed activity alive.
 */
package com.syvetor.hongbao.permission;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class PermissionHelper {
    /**
     * The request codes tell the two variants apart in onRequestPermissionsResult, so they must
     * differ.
     */
    private static final int STORAGE_AND_PHONE_REQUEST_CODE = 0;
    private static final String[] STORAGE_AND_PHONE_PERMISSIONS = {};

    private static final int STORAGE_ONLY_REQUEST_CODE = 1;
    private static final String[] STORAGE_ONLY_PERMISSIONS = {};

    private PermissionHelper() {
    }

    static void requestStorageAndPhone(@NonNull HBCheckPermissionActivity target) {
        // If the permissions are already granted, the system dialog is skipped and the success
        // handler runs at once.
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, STORAGE_AND_PHONE_PERMISSIONS)) {
            target.checkStorageNeedPermission();
        } else {
            // If the system says a rationale should be shown, control goes to the activity's
            // rationale handler; otherwise the system dialog is requested directly.
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_AND_PHONE_PERMISSIONS)) {
                target.onStorageShowRationale(new PermissionHelper.StorageAndPhoneRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, STORAGE_AND_PHONE_PERMISSIONS, STORAGE_AND_PHONE_REQUEST_CODE);
            }

        }
    }

    static void requestStorageOnly(@NonNull HBCheckPermissionActivity target) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target, STORAGE_ONLY_PERMISSIONS)) {
            target.checkStorageNotPhoneStateNeedPermission();
        } else {
            if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_ONLY_PERMISSIONS)) {
                target.onStorageNotPhoneStateShowRationale(new PermissionHelper.StorageOnlyRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, STORAGE_ONLY_PERMISSIONS, STORAGE_ONLY_REQUEST_CODE);
            }

        }
    }

    /**
     * Request codes other than the two defined here are ignored.
     */
    static void onRequestPermissionsResult(@NonNull HBCheckPermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_AND_PHONE_REQUEST_CODE:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNeedPermission();
                } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_AND_PHONE_PERMISSIONS)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;

            case STORAGE_ONLY_REQUEST_CODE:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkStorageNotPhoneStateNeedPermission();
                } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_ONLY_PERMISSIONS)) {
                    target.onStorageNotPhoneStateNeverAskAgain();
                } else {
                    target.onStorageNotPhoneStateDenied();
                }
                break;

            default:
                break;
        }
    }

    private static final class StorageAndPhoneRequest implements permissions.dispatcher.PermissionRequest {
        /**
         * The weak reference lets the activity be collected. If it has been collected, proceed and
         * cancel do nothing.
         */
        private final WeakReference<HBCheckPermissionActivity> activityRef;

        private StorageAndPhoneRequest(@NonNull HBCheckPermissionActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HBCheckPermissionActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Uses the same request code, so the result comes back through
            // onRequestPermissionsResult like a direct request.
            ActivityCompat.requestPermissions(target, STORAGE_AND_PHONE_PERMISSIONS, STORAGE_AND_PHONE_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            HBCheckPermissionActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Cancelling counts as a denial, which also saves the timestamp that blocks new
            // requests for a day.
            target.onStorageDenied();
        }
    }

    private static final class StorageOnlyRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<HBCheckPermissionActivity> activityRef;

        private StorageOnlyRequest(@NonNull HBCheckPermissionActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HBCheckPermissionActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Storage-only request code, routed to the storage-only handlers in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, STORAGE_ONLY_PERMISSIONS, STORAGE_ONLY_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            HBCheckPermissionActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Cancelling counts as a storage-only denial, which saves the denial timestamp.
            target.onStorageNotPhoneStateDenied();
        }
    }
}
