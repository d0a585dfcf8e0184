/*
 * Shows the logout status screen and lets the user either leave the app or cancel the logout.
 * start posts work that runs the configured LogoutTask class, if any, and then opens this activity
 * in a new task. onCreate reads a stored flag and timestamp from an MMKV store and shows the
 * in-progress panel when the flag is true, otherwise the completed panel. From the in-progress
 * panel the user can open a confirmation panel; confirming sends a request through AccountLoginApi
 * and, on success, resets LogoutManager and closes the screen. Both exit buttons reset
 * LogoutManager and then exit the app.
 */
package com.syvetor.gzsyhsdk.module.logout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.account.login.AccountLoginApi;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.ConfigHolder;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.TextStyler;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.logout.LogoutManager;
import com.syvetor.gzsyhsdk.util.DateFormatUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * @Desc 注销提示类
 */

public class LogoutTipActivity extends BaseActivity {

    /**
     * Panel for the in-progress state; set visible when the stored flag is true, and swapped with
     * mCancelConfirmView by the two cancel buttons.
     */
    private View mLogoutingView;
    /**
     * Panel for the completed state; set visible only when the stored flag is false and never
     * hidden again here.
     */
    private View mLogoutedView;
    /**
     * Confirmation panel that takes the place of mLogoutingView while the user decides whether to
     * cancel.
     */
    private View mCancelConfirmView;

    /**
     * 注销时的其他操作
     */
    public static void logoutOperating(Context context) {
    }

    /**
     * 开始注销
     */
    public static void start(Context context) {
        // Everything runs inside the runnable handed to ThreadHelper.postAlwaysOnMain, so the task
        // and startActivity do not run inline in the caller.
        ThreadHelper.postAlwaysOnMain(
                () -> {
                    logoutOperating(context);
                    try {
                        // logoutClass comes from the SDK init params; a null value means no task
                        // runs and the screen opens directly.
                        Class<? extends LogoutTask> clazz = SdkFacade.getInitParams().logoutClass;
                        if (clazz != null) {
                            // newInstance needs an accessible no-argument constructor; any
                            // exception from creating or running the task is caught, so the
                            // activity still starts.
                            LogoutTask task = clazz.newInstance();
                            task.run();
                        }
                    } catch (Exception e) {
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {});
                        e.getMessage();
                    }
                    Intent intent = new Intent(context, LogoutTipActivity.class);
                    // Android rejects startActivity from a non-Activity context unless NEW_TASK is
                    // set, and the caller may pass any Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_syh_sdk_activity_logout_hint_sceneadsdk);
        // initView must follow setContentView, because every findViewById call in it needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        mLogoutingView = findViewById(R.id.view_logouting);
        mLogoutedView = findViewById(R.id.view_logouted);
        mCancelConfirmView = findViewById(R.id.view_cancel_confirm);

        TextView tvLogoutingTitle = findViewById(R.id.tv_logouting_title);
        TextView tvLogoutedTitle = findViewById(R.id.tv_logouted_title);
        // The overseas flag chooses between two sets of texts; only the non-overseas branch fills
        // and styles tv_cancel_desc.
        boolean overseas = SdkFacade.getInitParams().overseas;
        if (overseas) {
            tvLogoutingTitle.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            tvLogoutedTitle.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        } else {
            tvLogoutingTitle.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            tvLogoutedTitle.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            TextView tvCancelDesc = findViewById(R.id.tv_cancel_desc);
            tvCancelDesc.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            TextStyler.applyStyle(tvCancelDesc);
        }
        TextStyler.applyStyle(tvLogoutingTitle);
        TextStyler.applyStyle(tvLogoutedTitle);
        TextStyler.applyStyle(findViewById(R.id.tv_cancel_confirm_title));

        // Each click handler performs its action first and then reports the click to
        // SensorsDataAutoTrackHelper.
        findViewById(R.id.btn_logouting_exit)
                .setOnClickListener(
                        v -> {
                            exit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
        TextView btnLogoutingCancel = findViewById(R.id.btn_logouting_cancel);
        if (overseas) {
            btnLogoutingCancel.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        } else {
            btnLogoutingCancel.setText(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        }
        // INVISIBLE rather than GONE keeps the hidden panel's layout space while the confirmation
        // panel is shown.
        btnLogoutingCancel.setOnClickListener(
                v -> {
                    mLogoutingView.setVisibility(View.INVISIBLE);
                    mCancelConfirmView.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        findViewById(R.id.btn_cancel_cancel)
                .setOnClickListener(
                        v -> {
                            mLogoutingView.setVisibility(View.VISIBLE);
                            mCancelConfirmView.setVisibility(View.INVISIBLE);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
        // Only this button starts the network cancel; btn_cancel_cancel just swaps the panels
        // back.
        findViewById(R.id.btn_cancel_ok)
                .setOnClickListener(
                        v -> {
                            cancelLogout();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
        findViewById(R.id.btn_logouted_exit)
                .setOnClickListener(
                        v -> {
                            exit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
        // 读取注销状态与注销时间
        MMKV mmkv =
                KvStoreProvider.getInstance()
                        .getMmkv(
                                StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
        // If the key is missing the flag reads false and the completed panel is shown; a missing
        // time reads 0L and is formatted as the epoch start.
        boolean isLogouted =
                mmkv.getBoolean(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
                        false);
        long time =
                mmkv.getLong(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}), 0L);
        // Both branches build the description as a prefix, the formatted time, then suffix text;
        // the in-progress branch adds two suffix parts split by a newline.
        if (isLogouted) {
            mLogoutingView.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            stringBuffer.append(
                    DateFormatUtils.formatMillis(
                            time,
                            StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            if (overseas) {
                stringBuffer.append(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
                stringBuffer.append("\n");
                stringBuffer.append(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            } else {
                stringBuffer.append(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
                stringBuffer.append("\n");
                stringBuffer.append(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            }
            ((TextView) findViewById(R.id.tv_logouting_desc)).setText(stringBuffer);
        } else {
            mLogoutedView.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(
                    StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            stringBuffer.append(
                    DateFormatUtils.formatMillis(
                            time,
                            StringDecryptor.decrypt(new byte[] {}, new byte[] {})));
            if (overseas) {
                stringBuffer.append(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            } else {
                stringBuffer.append(
                        StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
            }
            ((TextView) findViewById(R.id.tv_logouted_desc)).setText(stringBuffer);
        }
    }

    /**
     * LogoutManager is reset with interception off and release(false) before AppUtils.exitApp ends
     * the app.
     */
    private void exit() {
        LogoutManager.getInstance().setIntercepted(false);
        LogoutManager.getInstance().release(false);
        AppUtils.exitApp();
    }

    private void cancelLogout() {
        // The config is cleared before the request starts, so it stays cleared even when the
        // request fails.
        ConfigHolder.getInstance().clearConfig();
        try {
            AccountLoginApi.getInstance()
                .requestLogout(
                        (JSONObject json) -> {
                            // On success the stored state is reset to false with time 0, the
                            // screen closes, and release is called with true, unlike the false
                            // passed in exit.
                            LogoutManager.getInstance().setLogoutState(false, false, 0L);
                            finish();
                            LogoutManager.getInstance().setIntercepted(false);
                            LogoutManager.getInstance().release(true);
                        },
                        (VolleyError error) -> {
                            // On failure only a toast is shown, and the confirmation panel stays
                            // up so the user can try again or go back.
                            Toast.makeText(
                                            LogoutTipActivity.this,
                                            StringDecryptor.decrypt(new byte[] {}, new byte[] {}),
                                            Toast.LENGTH_LONG)
                                    .show();
                        });
        } catch (Exception e) {
        }
    }

    /**
     * Back is ignored, so the user can leave this screen only through an exit button or a
     * successful cancel.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
