package com.syvetor.debugtool.dialog;

import android.app.Dialog;
import android.content.Context;

import com.syvetor.debugtool.model.subitem.ExpandItem;

import java.util.List;

/**
 * 子选项列表
 */
public class ExpandItemDialog extends Dialog {

    private ExpandItemListener listener;

    public ExpandItemDialog(Context context, String title, List<ExpandItem> expandItems) {
        super(context);
    }

    public void setListener(ExpandItemListener listener) {
        this.listener = listener;
    }

    public interface ExpandItemListener {
        void onItemSelected(ExpandItem item);
    }
}
