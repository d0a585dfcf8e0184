/*
 * Implements IYYWBusinessService with fixed answers and no state: getters return null, false or 0,
 * void methods do nothing, and each method that takes a callback answers at once on the calling
 * thread with false or null. Nothing is set up or stored, so calls can come in any order and
 * repeat without effect.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.content.ComponentName;
import android.content.Context;

import com.syvetor.basis.bean.TitledContent;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.view.CanvasLayer;

import java.util.Map;

import org.json.JSONObject;

public class YYWBusinessEmptyService implements IYYWBusinessService {
    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getSourceTag() {
        return null;
    }

    /**
     * init, required by ARouter's IProvider, sets nothing up; no other method relies on it.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean hasAccess() {
        // Every boolean query in this class returns false.
        return false;
    }

    @Override
    public boolean isWidgetAdded() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getEntryName() {
        return null;
    }

    @Override
    public void addEntryWithStyle(String scene, boolean tool, Callback<Boolean> callback) {
        // Calls callback synchronously with false; a null callback throws NullPointerException, as
        // in queryFlag, verifyJson and verifyEntry.
        callback.onResult(false);
    }

    @Override
    public void recordEntry(String scene) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isActionAllowed(String action) {
        return false;
    }

    @Override
    public void fetchActivityEntry(Callback<String> runnable) {
        // The parameter named runnable is the Callback; it must be non-null and receives null as
        // the entry.
        runnable.onResult(null);
    }

    @Override
    public void queryFlag(Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void requestTubeInfo(Callback<CanvasLayer> callback) {
        // The only callback method here that skips a null callback; the others dereference it
        // directly.
        if (null != callback) {
            callback.onResult(null);
        }
    }

    @Override
    public int getEpisodeLimit() {
        return 0;
    }

    @Override
    public void verifyJson(JSONObject jsonObject, Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public ComponentName getWidgetComponent(Context context, int widgetType) {
        return null;
    }

    @Override
    public Map<Integer, TitledContent> getAppInfoMap() {
        // Returns null rather than an empty map, so callers iterating it must check for null
        // first.
        return null;
    }

    @Override
    public boolean hasType(String str) {
        return false;
    }

    @Override
    public boolean isEntryValid(String str) {
        return false;
    }

    @Override
    public int getTypeCode() {
        return 0;
    }

    @Override
    public boolean isEntryAllowed(String entry) {
        return false;
    }

    /**
     * Returns null like getDeviceId and getUserId.
     */
    @Override
    public String getLegacyId() {
        return null;
    }

    @Override
    public void verifyEntry(String legacyId, Callback<Boolean> callback) {
        callback.onResult(false);
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    @Override
    public boolean isSwitchOn() {
        return false;
    }
}
