/*
 * Tells the user that the privacy policy has changed. The warning text given to the constructor or
 * to showDialog is rendered as HTML under a fixed title. Below it, a description ends in one
 * tappable link that opens the privacy policy through ReportSender. The dialog is not cancelable
 * and has no callbacks; the close icon is its only exit.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.syvetor.basis.base.dialog.LayoutAnimationDialog;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.report.ReportSender;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyPolicyVersionChangeDialog extends LayoutAnimationDialog {
    /**
     * May be null or empty; initView then leaves the detail view as the layout defines it.
     */
    private String mWarnMsg;

    public PrivacyPolicyVersionChangeDialog(@NonNull Context context, String warnMsg) {
        super(context);
        this.mWarnMsg = warnMsg;
    }

    /**
     * Convenience factory; the activity serves as the dialog's context.
     */
    public static void showDialog(Activity activity, String warnMsg) {
        PrivacyPolicyVersionChangeDialog dialog = new PrivacyPolicyVersionChangeDialog(activity, warnMsg);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_v_change_layout;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvWarnMsg = findViewById(R.id.tv_detail);
        tvTitle.setText(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        if (!TextUtils.isEmpty(mWarnMsg)) {
            // Html.fromHtml parses the message's markup into styled text, so tags in it are
            // rendered rather than shown literally.
            tvWarnMsg.setText(Html.fromHtml(mWarnMsg));
        }

        // The lead part needs no click handling, so it is built without a view; the link part is
        // built against tvDesc and appended after it.
        SpannableStringBuilder spanBuilder = SpanUtils.with(null)
                .append(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}))
                .create();

        spanBuilder.append(SpanUtils.with(tvDesc)
                .append(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        ReportSender.openPrivacyPolicy(getContext());
                        track(widget);
                    }

                    private void track(@NonNull View widget) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides only the link color after the base styling; parseColor throws
                        // IllegalArgumentException on a malformed color string.
                        ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{},
                                new byte[]{})));
                    }
                })
                .create());
        tvDesc.setText(spanBuilder);
        findViewById(R.id.iv_close).setOnClickListener(this::dismissOnClick);
    }

    @SensorsDataInstrumented
    private void dismissOnClick(View view) {
        dismiss();
        track(view);
    }

    private void track(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
