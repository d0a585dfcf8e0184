/*
 * Wraps an MISettingButton, which holds a title and a click action, into a DebugModelItem. The
 * item passes its title and click straight to the button, and since it does not override getValue,
 * the row shows only the title.
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;

/**
 * 按钮调试项
 */
public class DebugModelItemButtonFac {

    public DebugModelItem createButtonItem(MISettingButton button) {
        return new DebugModelItemButton(button);
    }

    public abstract static class MISettingButton {

        private final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public abstract void onClick(Context context);
    }

    public static class DebugModelItemButton extends DebugModelItem {

        private final MISettingButton button;

        /**
         * This constructor is package-private, so code outside this package gets items through
         * createButtonItem.
         */
        DebugModelItemButton(MISettingButton button) {
            this.button = button;
        }

        @Override
        public String getTitle() {
            return button.title;
        }

        @Override
        public void onClick(Context context) {
            button.onClick(context);
        }
    }
}
