/*
 * Base for JSONObject searchers that registers one skipped prefix. findReference searches from the
 * value findMappedValue returns, and falls back to the given object when that value is null.
 */
package com.syvetor.gzsyhsdk.ad.event;

import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public abstract class JsonObjectSearcher extends AbstractJsonEventParser<JSONObject> {

    public JsonObjectSearcher() {
        this.skippedPrefixes.add(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
    }

    @Override
    public ReferenceFinder.PathNode<JSONObject> findReference(Object searchObject) {
        Object findMappedValue = findMappedValue(searchObject);
        return findMappedValue != null ? super.findReference(findMappedValue) : super.findReference(searchObject);
    }
}
