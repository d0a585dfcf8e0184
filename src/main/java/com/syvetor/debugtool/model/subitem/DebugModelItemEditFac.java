/*
 * Builds a debug list item that holds text. The item starts with the adapter's default value, and
 * a click opens a text input dialog filled with the current value. The adapter then decides
 * whether each entered text is kept.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;

import com.syvetor.debugtool.dialog.TextInputDialog;

/**
 * 输入框调试项：点击后输入文字，交给适配器处理
 */
public class DebugModelItemEditFac {

    public DebugModelItem createEditItem(DebugModelItemEdit.ISettingEditAdapter adapter) {
        return new DebugModelItemEdit(adapter);
    }

    public static class DebugModelItemEdit extends DebugModelItem {

        private final ISettingEditAdapter adapter;
        /**
         * Holds the text that is shown. It changes only when the adapter accepts an entry, so a
         * rejected input leaves the previous value in place.
         */
        private String value;

        DebugModelItemEdit(ISettingEditAdapter adapter) {
            this.adapter = adapter;
            this.value = adapter.defaultValue();
        }

        @Override
        public String getTitle() {
            return adapter.showTitle();
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void onClick(Context context) {
            TextInputDialog dialog = new TextInputDialog(context, value);
            dialog.setListener(text -> {
                // notifyChanged runs only after the new text is stored, so listeners read the
                // updated value. When the adapter returns false, the input is dropped without any
                // notification.
                if (adapter.onChangeValue(context, text)) {
                    value = text;
                    notifyChanged();
                }
            });
            dialog.show();
        }

        public interface ISettingEditAdapter {

            String defaultValue();

            /**
             * @return 是否接受新值
             */
            boolean onChangeValue(Context context, String value);

            String showTitle();
        }
    }
}
