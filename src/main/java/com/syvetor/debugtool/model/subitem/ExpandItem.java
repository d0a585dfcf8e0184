/*
 * Immutable holder for the title of one entry in a sub-option list, set once when the object is
 * built.
 */
package com.syvetor.debugtool.model.subitem;

/**
 * 子选项列表中的一项
 */
public class ExpandItem {

    private final String title;

    public ExpandItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
