/*
 * Shows a privacy consent dialog that cannot be cancelled, whose body text names the app,
 * optionally adds company details, and has two tappable links that open the user agreement and the
 * privacy policy. Callers hand in agree and reject runnables through showWithCallbacks; they are
 * kept in fields and read only when a button is tapped. Agreeing dismisses the dialog and runs the
 * agree callback, either at once or one second later on the main thread. Disagreeing opens a
 * second PrivacyPolicyAgainDialog, whose answer either takes the same agree path or runs the
 * reject callback.
 */
package com.syvetor.gzsyhsdk.deviceactivate.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.syvetor.basis.base.dialog.LayoutAnimationDialog;
import com.syvetor.basis.utils.AppInstaller;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.channel.EnvironmentChecker;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.report.ReportSender;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PrivacyAgreementDialog extends LayoutAnimationDialog {

    /**
     * Filled only by showWithCallbacks; if show() is called directly it stays null, and agreeing
     * just dismisses the dialog.
     */
    private Runnable agreeCallback;
    /**
     * Read only from the decline branch of the second dialog, never from this dialog's own
     * buttons.
     */
    private Runnable rejectCallback;


    public PrivacyAgreementDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Calling this again replaces both callbacks, because they are stored before show() and read
     * only at click time.
     */
    public void showWithCallbacks(Runnable onAgree, Runnable onReject) {
        this.agreeCallback = onAgree;
        this.rejectCallback = onReject;
        show();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the ids agree, disagree, tv_title, tv_detail and tv_desc,
        // because initView and fillTexts look them up and call methods on them.
        return R.layout.gz_syh_sdk_dialog_privacy_agreement_layout;
    }


    @SuppressLint("")
    @Override
    protected void initView() {
        // Back press and outside taps cannot close the dialog, so it ends only through one of the
        // two button flows.
        setCancelable(false);
        fillTexts();
        findViewById(R.id.agree).setOnClickListener(this::onAgreeClick);
        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClick);
    }

    private void fillTexts() {
        TextView tvDesc = findViewById(R.id.tv_desc);
        AppInstaller.getAppName(getContext(), getContext().getPackageName());

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(StringDecryptor.decrypt(new byte[]{} , new byte[]{}));
        TextView tvTips = findViewById(R.id.tv_detail);
        // The second argument becomes the link colour, so it must be in a form Color.parseColor
        // accepts when the spans are drawn.
        tvTips.setText(buildPrivacySpannable(tvTips,StringDecryptor.decrypt(new byte[]{} , new byte[]{})));
        tvDesc.setText(StringDecryptor.decrypt(new byte[]{} , new byte[]{}));
    }

    /**
     * Builds the text in this order: the intro with the app name; the company line when
     * companyInfo is set; the stored companyName plus a newline when present; a fixed sentence;
     * the two link segments with text between and after them; and a closing string.
     */
    private CharSequence buildPrivacySpannable(final TextView tvDiscreption,String SpanColor) {
        String AppName = AppInstaller.getAppName(getContext(), getContext().getPackageName());

        String companyName = KvStoreProvider
                .getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{} , new byte[]{}))
                .decodeString(StringDecryptor.decrypt(new byte[]{} , new byte[]{}), null);
        SpannableStringBuilder discreption = SpanUtils
                .with(null)
                .append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}) + AppName
                        + StringDecryptor.decrypt(new byte[]{} , new byte[]{}))
                .create();
        if (!TextUtils.isEmpty(SdkFacade.getInstance().companyInfo)) {
            // The format string receives two arguments in this order: the app name, then
            // companyInfo.
            discreption.append(String.format(StringDecryptor.decrypt(new byte[]{} , new byte[]{}), AppName, SdkFacade.getInstance().companyInfo));
        }
        if (!TextUtils.isEmpty(companyName)) {
            discreption.append(companyName).append("\n");
        }
        discreption.append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}));
        discreption.append(SpanUtils.with(tvDiscreption)
                .append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        ReportSender.openUserAgreement(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // The colour is parsed on every redraw rather than once.
                        ds.setColor(Color.parseColor(SpanColor));
                    }
                })
                .create())
                .append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}))
                .append(SpanUtils.with(tvDiscreption)
                .append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        ReportSender.openPrivacyPolicy(getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(SpanColor));
                    }
                })
                .create())
                .append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}));
        discreption.append(StringDecryptor.decrypt(new byte[]{} , new byte[]{}));
        return discreption;
    }

    private void runAgreeDelayed() {
        // Waits 1000 ms; because invokeAgreeCallback reads the field when the delay ends, a later
        // showWithCallbacks changes which callback runs.
        ThreadHelper.postOnMainDelayed(this::invokeAgreeCallback, 1000);
    }

    private void proceedIfAgreed() {
        // A channel match takes precedence, so the instance-id list is not consulted at all.
        if (EnvironmentChecker.matchesChannelGroupA(getContext())) {
            runAgreeDelayed();
            return;
        }

        // A null list means no id forces a delay; for example, with the list ["a","b"] the id "b"
        // is delayed while "c" runs at once.
        List<String> filter = SdkFacade.getInstance().delayedInstanceIds;
        String instanceId = SdkFacade.getInstanceId();

        if (filter != null) {
            for (String item : filter) {
                if (item.equals(instanceId)) {
                    runAgreeDelayed();
                    return;
                }
            }
        }

        if (agreeCallback != null) {
            agreeCallback.run();
        }
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View view) {
        // The dismissal animation starts first, so an immediate callback runs while the dialog is
        // still closing.
        dismissWithAnimation();
        proceedIfAgreed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View view) {
        // 二次隐私提示框
        PrivacyPolicyAgainDialog disagreeDialog = new PrivacyPolicyAgainDialog(view.getContext());
        // This dialog stays on screen under the second one until the user answers there.
        disagreeDialog.showWithCallbacks(
                new Runnable() {
                    @Override
                    public void run() {
                        // 用户同意时执行
                        dismissWithAnimation();
                        proceedIfAgreed();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // 用户不同意时执行
                        if (rejectCallback != null) {
                            rejectCallback.run();
                        }
                        // Dismissed without animation, and only after the reject callback has
                        // already run.
                        dismiss();
                    }
                }
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void invokeAgreeCallback() {
        if (agreeCallback != null) {
            agreeCallback.run();
        }
    }


}
