/*
 * Picks the object to search for a reference. It first asks findMappedValue for a substitute, then
 * hands that object or the original to the inherited findReference.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.vipgift.StringDecryptor;

public abstract class AbstractSearchHandler<T> extends AdInfoExtractor<T> {

    public AbstractSearchHandler() {
        skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{

                }, new byte[]{

                }));
    }

    @Override
    public ReferenceFinder.PathNode<T> findReference(Object searchObject) {
        // 先尝试从 searchObject 查找映射结果，如果找不到再用 searchObject 本身
        Object mappedValue = findMappedValue(searchObject);
        // A non-null mapped value replaces the original entirely, and the original object is not
        // searched in that case.
        if (mappedValue != null) {
            return super.findReference(mappedValue);
        }
        return super.findReference(searchObject);
    }
}
