/*
 * Builds a debug-panel model holding a single switch item whose on/off state lives in RemoteConfig
 * as a "true"/"false" string. The switch shows its state through readSwitchValue, and toggling it
 * writes the new value through saveSwitchValue and then shows a toast.
 */
package com.syvetor.hongbao.debug;

import android.content.Context;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemSwitchFac;
import com.syvetor.vipgift.StringDecryptor;

public class JYDebug {

    private static final String switchKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String switchGroup = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    /**
     * Stores the boolean in its Boolean.toString form, which readSwitchValue turns back into a
     * boolean with Boolean.parseBoolean.
     */
    private static void saveSwitchValue(String value) {
        RemoteConfig.getInstance().putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), value);
    }

    public static DebugModel createDebugModel() {
        DebugModelItem switchItem = new DebugModelItemSwitchFac()
                .createItem(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                    @Override
                    public boolean defaultValue() {
                        // The shown state is reread from RemoteConfig each time the panel asks for
                        // it.
                        return readSwitchValue();
                    }

                    @Override
                    public void onChangeValue(Context context, boolean newValue) {
                        // The value is written before the toast, so the toast only appears after
                        // the new state is stored.
                        saveSwitchValue(Boolean.toString(newValue));
                        ToastUtils.showToast(context,
                                StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    @Override
                    public boolean canClick() {
                        return true;
                    }
                });

        // The model is created against the application context rather than an activity, with the
        // switch as its only item.
        return DebugModel.newDebugModel(
                AppHelper.getApplication(),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .appendItem(switchItem);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored
     * value or fallback reads as off.
     */
    public static boolean readSwitchValue() {
        return Boolean.parseBoolean(
                RemoteConfig.getInstance().getString(
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
        );
    }
}
