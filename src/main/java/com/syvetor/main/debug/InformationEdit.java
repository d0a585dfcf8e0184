/*
 * Reads the locally entered eCPM string from RemoteConfig under local_ecpm, and answers an empty
 * string when none is stored.
 */
package com.syvetor.main.debug;

import com.syvetor.basis.utils.RemoteConfig;

/**
 * 调试信息编辑：调试包可填一个本地 eCPM，激励视频 eCPM 上报时代替加载到的广告的 eCPM
 */
public class InformationEdit {

    private static final String KEY_LOCAL_ECPM = "local_ecpm";

    public static String getLocalEcpm() {
        return RemoteConfig.getInstance().getString(KEY_LOCAL_ECPM, "");
    }
}
