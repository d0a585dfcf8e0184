package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.vipgift.StringDecryptor;

public abstract class GenericSearchHandler<T> extends BaseAdParser<T> {

    public GenericSearchHandler() {
        this.skippedPrefixes.add(StringDecryptor.decrypt(new byte[] {}, new byte[] {}));
    }

    // Searches the mapped value first when one exists, otherwise the object itself.
    @Override
    public PathNode<T> findReference(Object obj) {
        Object mapped = this.findMappedValue(obj);
        return mapped != null ? super.findReference(mapped) : super.findReference(obj);
    }
}
