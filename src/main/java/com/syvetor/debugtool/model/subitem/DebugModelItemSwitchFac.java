/*
 * Builds a debug list item that holds a boolean. It starts at the setting's default, and each
 * allowed click flips it, reports the new state to the setting, then notifies listeners. getValue
 * gives the state as the text "true" or "false".
 */
package com.syvetor.debugtool.model.subitem;

import android.content.Context;

/**
 * 开关调试项
 */
public class DebugModelItemSwitchFac {

    public DebugModelItem createItem(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch(setting);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {

        private final ISettingSwitch setting;
        private boolean checked;

        DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
            this.checked = setting.defaultValue();
        }

        @Override
        public String getTitle() {
            return setting.showTitle();
        }

        @Override
        public String getValue() {
            return Boolean.toString(checked);
        }

        @Override
        public void onClick(Context context) {
            // When canClick returns false, the click is ignored entirely: no flip, no callback and
            // no notification.
            if (!setting.canClick()) {
                return;
            }
            // The value flips before onChangeValue runs, so the setting receives the new state.
            // For example, false becomes true and true is passed on.
            checked = !checked;
            setting.onChangeValue(context, checked);
            notifyChanged();
        }

        public interface ISettingSwitch {

            boolean defaultValue();

            void onChangeValue(Context context, boolean newValue);

            String showTitle();

            boolean canClick();
        }
    }
}
