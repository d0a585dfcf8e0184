/*
 * A dialog that shows one tappable text row per ExpandItem, built in code when first created;
 * tapping a row dismisses the dialog and then reports that item to the listener, if one is set.
 */
package com.syvetor.debugtool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvetor.debugtool.model.subitem.ExpandItem;

import java.util.List;

/**
 * 子选项列表
 */
public class ExpandItemDialog extends Dialog {

    private ExpandItemListener listener;

    private final List<ExpandItem> expandItems;

    public ExpandItemDialog(Context context, String title, List<ExpandItem> expandItems) {
        super(context);
        setTitle(title);
        this.expandItems = expandItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 12dp converted to pixels and truncated; at density 2.0 each side gets 24
        // pixels.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        // The list is read only here, when the dialog is first created, so later changes to it add
        // no rows; a null list throws here.
        for (ExpandItem item : expandItems) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
    }

    public void setListener(ExpandItemListener listener) {
        this.listener = listener;
    }

    public interface ExpandItemListener {
        void onItemSelected(ExpandItem item);
    }
}
