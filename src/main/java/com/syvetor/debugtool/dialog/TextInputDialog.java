package com.syvetor.debugtool.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 输入框
 */
public class TextInputDialog extends Dialog {

    private TextInputListener listener;

    public TextInputDialog(Context context, String content) {
        super(context);
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    public interface TextInputListener {
        void onTextConfirmed(String text);
    }
}
