/*
 * Describes a content slot by an id and name fixed at construction, with tags, URL and description
 * left mutable and null until assigned.
 */
package com.syvetor.basis.componentprovider.thridggsdk.content;

import java.util.List;

public class ContentPosition {
    public final String contentPosId;
    public final String contentPosName;
    public List<String> tags;

    public String contentUrl;

    public String contentDesc;

    public ContentPosition(String contentPosId, String contentPosName) {
        this.contentPosId = contentPosId;
        this.contentPosName = contentPosName;
    }

    public static ContentPosition of(String contentPosId, String contentPosName) {
        return new ContentPosition(contentPosId, contentPosName);
    }
}
