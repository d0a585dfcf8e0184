/*
 * Starts the WindMill mediation SDK as the TO_BID ad source and reports the result to load
 * callbacks. load lets one caller at a time initialize through the initializing flag; concurrent
 * callers with a callback either succeed at once if the source reports loading or wait in
 * pendingCallbacks. Initialization applies privacy settings and a custom controller, registers a
 * per-network hook, then calls startWithAppId, whose result routes to onInitSuccess or
 * onInitFailure; both clear the flag, set the loading state and notify the direct and queued
 * callbacks.
 */
package com.syvetor.gzsyhsdk.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.vipgift.StringDecryptor;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WMNetworkInitListener;
import com.windmill.sdk.WindMillAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class WindMillSource extends AdSourceBase {

    // 异步初始化时，待通知回调
    private final List<LoadCallback> pendingCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public GZSourceType getAdSourceType() {
        return GZSourceType.TO_BID;
    }

    // 使用 AtomicBoolean 保证原子性
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    // 初始化成功
    private void onInitSuccess(LoadCallback initCallback) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        // The flag and loading state change before any callback runs, so callbacks see the
        // finished state.
        initializing.set(false);
        startLoading();

        if (initCallback != null) {
            initCallback.success();
        }

        // 通知异步初始化的回调
        for (LoadCallback pending : pendingCallbacks) {
            pending.success();
        }
    }

    // 初始化失败
    private void onInitFailure(int errorCode, String errorMsg, LoadCallback initCallback) {
        // The text joins the code and message, e.g. code -1 for a missing app id, and goes to the
        // direct and every queued callback alike.
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorCode
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorMsg;

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        initializing.set(false);
        stopLoading();

        if (initCallback != null) {
            initCallback.onError(message);
        }

        // 通知异步初始化的回调
        for (LoadCallback pending : pendingCallbacks) {
            pending.onError(message);
        }
    }

    @Override
    public void load(LoadParams adSourceParams) {
        // Only the caller that flips false to true initializes; e.g. call A wins, call B arriving
        // mid-init with a callback is queued and told success when A's startWithAppId returns
        // true. A losing call without a callback just returns.
        if (!initializing.compareAndSet(false, true)) {
            // 如果已经在初始化中，检查是否已初始化
            if (adSourceParams.callback != null) {
                if (isLoading()) {
                    adSourceParams.callback.success();
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String message = getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});

                    // 保存回调，等待初始化结果
                    pendingCallbacks.add(adSourceParams.callback);
                }
            }
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String appId = AppConfig.getSigmobAppId();
        // A null or empty Sigmob app id fails at once with code -1 without touching the SDK.
        if (TextUtils.isEmpty(appId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // AppID 无效时，立即失败
            onInitFailure(-1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adSourceParams.callback);
            return;
        }

        // 获取 SDK 单例
        WindMillAd windMillAd = WindMillAd.sharedAds();

        // SDK隐私权限配置
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true); // true，允许展示个性化信息流广告，false 不允许
        windMillAd.setDebugEnable(LogSwitch.isDebug());
        windMillAd.setWxOpenAppId(AppConfig.getWxAppId());
        windMillAd.setSupportMultiProcess(true);

        // 自定义控制器
        WMCustomController customController = new WMCustomController() {

            @Override
            public boolean isCanUseLocation() {
                return false; // 禁用 GPS 定位接口
            }

            @Override
            public boolean isCanUseWifiState() {
                return false; // 禁用 WiFi 状态和 SSID 信息
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false; // 禁用设备软硬件信息
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false; // 下面会自己传递唯一标识，不让 SDK 自己检测用户标识
            }

            @Override
            public String getAndroidId() {
                return GZSyhManager.Companion.getInstance().getAndroidId();
            }

            @Override
            public boolean isCanUseAppList() {
                return false; // 禁用应用安装列表检测
            }
        };

        // 合并配置
        WMAdConfig wmAdConfig = new WMAdConfig.Builder().customController(customController).build();

        //聚合网络请求成功和失败监听
        boolean result = false;
        // Set before startWithAppId so onNetworkInitBefore is in place when the mediated networks
        // initialize.
        try {
            windMillAd.setNetworkInitListener(new WMNetworkInitListener() {
                @Override
                public void onNetworkInitSuccess(int channelId) {
                }

                @Override
                public void onNetworkInitFailed(int channelId, int errorCode, String errorMsg) {
                }

                @Override
                public void onNetworkInitBefore(int channelId, Object initInstance) {
                    // 如果某个联盟未在 WMCustomController 中设置必要数据，请在此处通过第二参数设置。
                    // int 为联盟对应 id,Object 为联盟对应的 init 参数。
                    if (channelId == 16) {// 广点通
                        Map<String, Boolean> map = new HashMap<>();
                        map.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                        GlobalSetting.setConvOptimizeInfo(map);
                    } else if (channelId == 21) {// 百度是Builder
                        if (initInstance instanceof BDAdConfig.Builder) {
                            BDAdConfig.Builder builder = (BDAdConfig.Builder) initInstance;
                            builder.putExtraParam(
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            builder.putExtraParam(
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            });

            // Any exception leaves result false, so the failure path runs with code -1.
            result = windMillAd.startWithAppId(AppHelper.getApplication(), appId, wmAdConfig);
        } catch (Exception e) {
        }

        if (result) {
            onInitSuccess(adSourceParams.callback);
        } else {
            onInitFailure(-1, getAdSourceType().getName() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    adSourceParams.callback);
        }
    }

    /**
     * Adds nothing beyond the base class show.
     */
    @Override
    public void show(Activity activity) {
        super.show(activity);
    }
}
