/*
 * Declares a business service contract that ARouter can supply as an IProvider, with identity
 * getters, entry and widget queries, and methods that report their answer through a Callback
 * instead of returning it. YYWBusinessEmptyService implements every method with fixed results.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.content.ComponentName;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.bean.TitledContent;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.view.CanvasLayer;

import java.util.Map;

import org.json.JSONObject;

public interface IYYWBusinessService extends IProvider {

    String getDeviceId();

    String getUserId();

    String getSourceTag();

    boolean hasAccess();

    boolean isWidgetAdded();

    boolean isOnline();

    boolean isReady();

    void reset();

    String getLabel();

    String getVersionName();

    String getEntryName();

    void addEntryWithStyle(String scene, boolean tool, Callback<Boolean> callback);

    void recordEntry(String scene);

    void clearCache();

    void refresh();

    boolean isActionAllowed(String action);

    void fetchActivityEntry(Callback<String> callback);

    void queryFlag(Callback<Boolean> callback);

    boolean isDebugMode();

    boolean isSupported();

    /**
     * The empty implementation answers null and tolerates a null callback.
     */
    void requestTubeInfo(Callback<CanvasLayer> callback);

    int getEpisodeLimit();

    void verifyJson(JSONObject jsonObject, Callback<Boolean> callback);

    /**
     * May return null, as the empty implementation does for every widgetType.
     */
    ComponentName getWidgetComponent(Context context, int widgetType);

    /**
     * May be null rather than an empty map.
     */
    Map<Integer, TitledContent> getAppInfoMap();

    boolean hasType(String str);

    boolean isEntryValid(String str);

    int getTypeCode();

    boolean isEntryAllowed(String entry);

    @Deprecated
    String getLegacyId();

    /**
     * Deprecated like getLegacyId; the empty implementation reports false.
     */
    @Deprecated
    void verifyEntry(String legacyId, Callback<Boolean> callback);

    boolean isRegistered();

    boolean isSwitchOn();

}
