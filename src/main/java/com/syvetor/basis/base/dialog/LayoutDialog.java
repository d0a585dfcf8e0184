/*
 * Dialog whose content view is inflated from a layout resource when it is constructed, so callers
 * can reach its views through getContentView before the dialog is shown. onCreate then installs
 * that same view. show and dismiss swallow any exception the platform dialog throws, and show logs
 * the message only when LogSwitch reports debug mode. onStop sets a flag that subclasses read
 * through isStopped.
 */
package com.syvetor.basis.base.dialog;

import logging.util.core.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

public class LayoutDialog extends Dialog {

    protected View contentView;
    private int layoutResId;
    private boolean stopped;

    public LayoutDialog(Activity context, int resLayout) {
        // Falls back to the library's customDialog style when no theme is passed.
        this(context, R.style.customDialog, resLayout);
    }

    public LayoutDialog(Activity context, int theme, int resLayout) {
        super(context, theme);
        layoutResId = resLayout;
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
    }

    protected boolean isStopped() {
        return stopped;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignore) {

        }
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    protected void onStop() {
        // Set before super.onStop and never cleared, so it stays true after the first stop.
        stopped = true;
        super.onStop();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            if (LogSwitch.isDebug()) {
                LogUtils.error(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        e.getMessage());
            }
        }
    }
}
