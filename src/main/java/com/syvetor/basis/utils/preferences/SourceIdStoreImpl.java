/*
 * Keeps a set of source IDs and a formatted last-sync time in SharedPrefs, using the app-scoped or
 * the session-scoped store depending on the method. The show flag lives only in an in-memory map,
 * so it is lost when the process ends. Callers reach one lazily created instance through
 * getInstance, and persistent writes commit in the background.
 */
package com.syvetor.basis.utils.preferences;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.TimeUtils;
import com.syvetor.basis.utils.date.DateHelper;
import com.syvetor.basis.utils.date.DateStyle;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SourceIdStoreImpl implements SourceIdStore{

    /**
     * Show flag values held in memory only; they are back at their default after a process
     * restart.
     */
    private Map<String, Boolean> showFlags = new HashMap<>();

    /**
     * Private so that the only instance comes from SingletonHolder.
     */
    private SourceIdStoreImpl(){

    }

    /**
     * Returns defaultValue when the key is absent or mapped to null, and otherwise the stored
     * value; checking for null first avoids unboxing a null Boolean, which would throw
     * NullPointerException.
     */
    private boolean getBooleanOrDefault(String key, boolean defaultValue) {
        if (!showFlags.containsKey(key)) {
            return defaultValue;
        }
        if (showFlags.get(key) == null) {
            return defaultValue;
        }
        return showFlags.get(key);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        private static final SourceIdStoreImpl INSTANCE =  new SourceIdStoreImpl();
    }

    public static SourceIdStoreImpl getInstance(){
        return SourceIdStoreImpl.SingletonHolder.INSTANCE;
    }

    @Override
    public void addSourceId(String sourceId) {
        // Reads the app-scoped set, using an empty set when none is stored, adds the ID (a
        // duplicate leaves the set unchanged), then writes the set back.
        SharedPrefs spf = SharedPrefs.forApp(AppHelper.getApplication());
        Set<String> storedIds = spf.getStringSet(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), new HashSet<String>());
        storedIds.add(sourceId);
        spf.putStringSet(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), storedIds);
        spf.commitInBackground();
    }

    @Override
    public int countMissingSourceIds(Set<String> sourceIdSet) {
        // Reads from the session-scoped store.
        Set<String> storedIds = SharedPrefs.forSession(AppHelper.getApplication())
                .getStringSet(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), new HashSet<String>());
        // A null argument yields 0; otherwise stored IDs are removed from the caller's set in
        // place and the remaining size is returned, e.g. {a,b,c} against stored {b} leaves {a,c}
        // and returns 2.
        if (sourceIdSet != null){
            sourceIdSet.removeAll(storedIds);
            return sourceIdSet.size();
        }
        return 0;
    }

    @Override
    public boolean isShowFlag() {
        // True until setShowFlag has stored a value.
        return getBooleanOrDefault(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), true);
    }

    @Override
    public void removeSourceIds(Set<String> sourceIdSet) {
        // Null input is ignored; otherwise the given set is written to the session store and
        // committed in the background.
        if(sourceIdSet == null) {
            return;
        }
        SharedPrefs spf = SharedPrefs.forSession(AppHelper.getApplication());
        spf.putStringSet(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), sourceIdSet);
        spf.commitInBackground();
    }

    @Override
    public String getLastSyncTime() {
        // Empty string when no time has been stored.
        return SharedPrefs.forApp(AppHelper.getApplication())
                .getString(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), "");
    }

    @Override
    public boolean containsSourceId(String sourceId) {
        // An absent set is read as an empty one, so the result is false.
        return SharedPrefs.forApp(AppHelper.getApplication())
                .getStringSet(StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}), new HashSet<String>())
                .contains(sourceId);
    }

    @Override
    public void recordLastSyncTime() {
        SharedPrefs spf = SharedPrefs.forApp(AppHelper.getApplication());
        // Stores the current TimeUtils time formatted with the YYYY_MM_DD_HH_MM_SS style.
        spf.putString(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), DateHelper.formatDate(new Date(TimeUtils.getCurrentTime()), DateStyle.YYYY_MM_DD_HH_MM_SS));
        spf.commitInBackground();
    }

    @Override
    public void setShowFlag(boolean showFlag) {
        // Updates only the in-memory map that isShowFlag reads; nothing is written to SharedPrefs.
        showFlags.put(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), showFlag);
    }

}
