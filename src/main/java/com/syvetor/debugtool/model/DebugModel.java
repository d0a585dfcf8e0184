/*
 * A titled, ordered list of debug items, built by chaining appendItem on the object newDebugModel
 * returns. Each instance takes the next number from a shared atomic counter, so ids start at 1 and
 * stay unique across threads.
 */
package com.syvetor.debugtool.model;

import android.content.Context;

import com.syvetor.debugtool.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 调试模块：一个标题下的一组调试项
 */
public class DebugModel {

    private static final AtomicLong nextId = new AtomicLong();

    private final long id = nextId.incrementAndGet();
    private final String title;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(String title) {
        this.title = title;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(title);
    }

    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<DebugModelItem> getItems() {
        // The live list is returned, so callers that add or remove items change the model itself.
        return items;
    }
}
