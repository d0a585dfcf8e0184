/*
 * A dialog with an edit field prefilled from content and an OK button; pressing the button
 * dismisses the dialog and passes the field's current text to the listener, if one is set.
 */
package com.syvetor.debugtool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入框
 */
public class TextInputDialog extends Dialog {

    private TextInputListener listener;

    private final String content;

    public TextInputDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText editText = new EditText(getContext());
        // A null content shows an empty field.
        editText.setText(content);
        layout.addView(editText);
        Button confirm = new Button(getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The listener is read at click time, so it may be set after the dialog is shown,
                // and the text passed is never null.
                listener.onTextConfirmed(editText.getText().toString());
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    public interface TextInputListener {
        void onTextConfirmed(String text);
    }
}
