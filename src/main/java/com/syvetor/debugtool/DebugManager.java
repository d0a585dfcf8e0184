/*
 * Process-wide registry of debug items: modules add and remove DebugModel entries through the
 * shared instance, look them up by id, and showPage opens DebugActivity from the application
 * context.
 */
package com.syvetor.debugtool;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.syvetor.debugtool.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试数据管理器
 */
public class DebugManager {

    /**
     * volatile together with the double check in getInstance ensures a single instance is created
     * and fully published; the context argument is never stored or used.
     */
    private static volatile DebugManager instance;

    private List<DebugModel> models = new ArrayList<>();

    private DebugManager(Context context) {
    }

    public static DebugManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugManager.class) {
                if (instance == null) {
                    instance = new DebugManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有调试项的列表对象
     */
    public List<DebugModel> getModels() {
        // Returns the live list, not a copy, and the list is not synchronized, so every caller
        // shares and can mutate it.
        return models;
    }

    /**
     * 清除已注册的数据源
     */
    public DebugManager clearModels() {
        models.clear();
        return this;
    }

    public DebugModel findModelById(long id) {
        for (DebugModel model : models) {
            // The first match wins when ids repeat; null is returned when none matches.
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    public DebugManager addModel(DebugModel model) {
        if (model != null) {
            models.add(model);
        }
        return this;
    }

    public void removeModel(DebugModel model) {
        models.remove(model);
    }

    public void refresh() {
    }

    /**
     * 打开调试页，列出已注册模块的调试项
     */
    public void showPage() {
        Intent intent = new Intent(Utils.getApp(), DebugActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
