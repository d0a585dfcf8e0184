/*
 * Base searcher that registers one skipped prefix and, before searching, may replace the search
 * object with the value findMappedValue returns.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.vipgift.StringDecryptor;

public abstract class GenericObjectSearcher<T> extends AbstractJsonEventParser<T> {

    public GenericObjectSearcher() {
        this.skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
    }

    @Override
    public ReferenceFinder.PathNode<T> findReference(Object searchObject) {
        Object findMappedValue = findMappedValue(searchObject);
        // A null mapped value means there is no mapping, so the search falls back to the original
        // object.
        return findMappedValue != null ? super.findReference(findMappedValue) : super.findReference(searchObject);
    }
}
