/*
 * Shows a full-width banner at the top of the screen with a permission explanation, and it can be
 * started from any context. Window flags let touches reach what lies underneath, and an outside
 * touch finishes the banner. start returns one static FinishTask, and onCreate points it at the
 * newest instance through a weak reference. Running that task later (TipDelayer does this) closes
 * the banner. Only the latest instance is referenced, so earlier ones must close themselves.
 */
package com.syvetor.basis.permission.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;

public class GZPermissionTipActivity extends Activity {
    private static final String CACHED_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String EXTRA_TIP_CONTENT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Shared by every start call, so holding it from one request can close a banner opened by
     * another.
     */
    private static final FinishTask sFinisher = new FinishTask();

    public static FinishTask start(String content) {
        Intent intent = new Intent();
        // Required because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppHelper.getApplication(), GZPermissionTipActivity.class);
        intent.putExtra(EXTRA_TIP_CONTENT, content);
        AppHelper.getApplication().startActivity(intent);
        return sFinisher;
    }

    public static class FinishTask implements Runnable {
        /**
         * Weak, so the static finisher never keeps a destroyed activity alive.
         */
        public WeakReference<Activity> activityRef;

        @Override
        public void run() {
            // The reference is null until the first onCreate, so running the task before any
            // banner appears does nothing.
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                    // Clearing after finish turns repeat runs into no-ops.
                    activityRef.clear();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_OUTSIDE is delivered only because onCreate sets FLAG_WATCH_OUTSIDE_TOUCH.
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, and
        // NOT_TOUCHABLE stops this window from taking touches itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Top-centred, full width, height set by content, so the window acts as a banner instead
        // of a full screen.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setContentView(R.layout.gz_common_permission_statement);
        String tip = getIntent().getStringExtra(EXTRA_TIP_CONTENT);
        // An empty or missing tip keeps the layout's default text.
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) findViewById(R.id.text)).setText(tip);
        }
        // Each new instance takes over the shared finisher, so the previous banner can no longer
        // be closed through it.
        sFinisher.activityRef = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards the new intent to the analytics SDK's push tracking.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
