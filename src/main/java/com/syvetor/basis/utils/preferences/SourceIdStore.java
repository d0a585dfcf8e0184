/*
 * Declares a store for a set of source ID strings, a show flag and a last-sync time string, with
 * four key constants that are each resolved once, when the interface is initialized, through
 * StringDecryptor calls.
 */
package com.syvetor.basis.utils.preferences;

import com.syvetor.vipgift.StringDecryptor;

import java.util.Set;

public interface SourceIdStore {

    String SOURCE_ID_SET_KEY = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String SOURCE_ID_COUNT_KEY = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String SHOW_FLAG_KEY = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    String LAST_SYNC_TIME_KEY = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    void addSourceId(String sourceId);

    int countMissingSourceIds(Set<String> sourceIdSet);

    boolean isShowFlag();

    void removeSourceIds(Set<String> sourceIdSet);

    String getLastSyncTime();

    boolean containsSourceId(String sourceId);

    void recordLastSyncTime();

    void setShowFlag(boolean showFlag);

}
