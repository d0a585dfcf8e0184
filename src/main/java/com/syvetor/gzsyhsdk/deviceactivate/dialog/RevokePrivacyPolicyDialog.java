/*
 * Runs the first step of a two-step privacy choice in a non-cancelable dialog. Its agree button
 * does not act directly but opens a PrivacyPolicyAgainDialog as a second step. Only that dialog's
 * agree closes this one and runs the stored agree callback. That dialog's disagree runs the stored
 * reject callback, and the second dialog then exits the app.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.syvetor.basis.base.dialog.LayoutAnimationDialog;
import com.syvetor.gzsyhsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RevokePrivacyPolicyDialog extends LayoutAnimationDialog {
    private Runnable agreeRunnable;
    private Runnable rejectRunnable;

    public RevokePrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    public static void showDialog(Activity activity, Runnable agreeRunnable, Runnable rejectRunnable) {
        RevokePrivacyPolicyDialog dialog = new RevokePrivacyPolicyDialog(activity);
        dialog.showWithCallbacks(agreeRunnable, rejectRunnable);
    }

    public void showWithCallbacks(Runnable agreeRunnable, Runnable rejectRunnable) {
        this.agreeRunnable = agreeRunnable;
        this.rejectRunnable = rejectRunnable;
        show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_back_privacy_agreement_authorize_layout;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This dialog stays open while the second one shows; if the user closes the second
                // one with its icon, neither callback runs and this dialog remains.
                new PrivacyPolicyAgainDialog(v.getContext()).showWithCallbacks(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the second dialog has closed itself, then closes this one so
                        // both are gone before the agree callback.
                        closeDialog();
                        if (agreeRunnable != null) {
                            agreeRunnable.run();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The second dialog calls exitApp after this returns, so this dialog is
                        // not closed here.
                        if (rejectRunnable != null) {
                            rejectRunnable.run();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeDialog();
                if (agreeRunnable != null) {
                    agreeRunnable.run();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
