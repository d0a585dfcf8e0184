/*
 * Asks the user a second time to accept the privacy terms. showWithCallbacks stores an agree and a
 * reject callback and shows the dialog. initView makes the dialog non-cancelable, builds the
 * description with two tappable links and wires three controls. Agree closes the dialog and runs
 * the agree callback, disagree runs the reject callback and then exits the app, and the close icon
 * only dismisses, running neither callback.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.base.dialog.LayoutAnimationDialog;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.report.ReportSender;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PrivacyPolicyAgainDialog extends LayoutAnimationDialog {
    /**
     * Both callbacks are optional; each click handler checks for null before running one.
     */
    private Runnable agreeRunnable;
    private Runnable rejectRunnable;

    public PrivacyPolicyAgainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_again_layout;
    }

    @Override
    protected void initView() {
        // Back presses and outside taps cannot close the dialog, so the three controls are the
        // only ways out.
        setCancelable(false);
        setupPolicyText();

        TextView disagree = findViewById(R.id.disagree);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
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

        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClick);
        findViewById(R.id.iv_close).setOnClickListener(this::dismissOnCloseClick);
    }

    // 设置描述文本及其中的可点击链接
    private void setupPolicyText() {
        TextView tvDesc = findViewById(R.id.tv_desc);
        // The text is built in five parts: a plain lead, a user-agreement link, a plain joiner, a
        // privacy-policy link and a plain tail. Only the link parts carry a click span and are
        // built against tvDesc; the lead needs no view.
        SpannableStringBuilder spanBuilder = SpanUtils.with(null)
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .create();
        
        spanBuilder.append(SpanUtils.with(tvDesc)
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        ReportSender.openUserAgreement(getContext());
                        track(widget);
                    }

                    private void track(@NonNull View widget) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The base call applies the default link styling first, so setting the
                        // color afterwards overrides only the color. Color.parseColor throws
                        // IllegalArgumentException if the decrypted text is not a valid color.
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{},
                                new byte[]{})));
                    }
                })
                .create())
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append(SpanUtils.with(tvDesc)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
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
                ds.setColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{})));
            }
        })
                        .create())
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        tvDesc.setText(spanBuilder);
    }

    @SensorsDataInstrumented
    private void dismissOnCloseClick(View view) {
        // Dismisses without running either callback, so the caller gets no result from a close.
        dismiss();
        track(view);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        // The reject callback runs first; exitApp follows whether or not one was set.
        if (rejectRunnable != null) {
            rejectRunnable.run();
        }
        AppUtils.exitApp();
        track(view);
    }

    private void track(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Callbacks are stored before show and read only at click time, so null is allowed for either.
     */
    public void showWithCallbacks(Runnable agreeRunnable, Runnable rejectRunnable) {
        this.agreeRunnable = agreeRunnable;
        this.rejectRunnable = rejectRunnable;
        show();
    }
}
