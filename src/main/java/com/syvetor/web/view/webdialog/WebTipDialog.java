/*
 * Shows a tip as a single centered TextView built in code, which closes on a tap or, when the
 * config asks for it, after a delay.
 */
package com.syvetor.web.view.webdialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvetor.basis.R;

/**
 * 提示弹窗：显示 Config 的内容，点击关闭；duration 大于 0 时到时自动关闭
 */
public class WebTipDialog extends Dialog {

    public static class Config {
        public long duration;
        public String content;
    }

    private final TextView contentView;

    public WebTipDialog(Activity activity) {
        super(activity, R.style.customDialog);
        contentView = new TextView(activity);
        // The padding is 16dp converted to pixels for this screen; at density 2.0 this gives 32 px
        // on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(ContextCompat.getColor(activity, R.color.basis_tip_text));
        contentView.setBackgroundResource(R.color.basis_tip_background);
        contentView.setOnClickListener(v -> dismiss());
        setContentView(contentView);
    }

    /**
     * config must be non-null. duration is in milliseconds on the view's message queue, and a
     * value of 0 or less leaves the dialog open until it is tapped.
     */
    public void show(Config config) {
        contentView.setText(config.content);
        show();
        if (config.duration > 0) {
            contentView.postDelayed(this::dismiss, config.duration);
        }
    }
}
