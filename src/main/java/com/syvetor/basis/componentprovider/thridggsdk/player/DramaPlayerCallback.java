/*
 * Lets a host supply and drive the item views of a drama player: createView builds a view under a
 * parent, bindView fills a view with tags, position, type and extra data and hands it a
 * ProgressListener for reporting progress, and the other methods receive exposure, click, close,
 * playback event and reward notices. PlaybackControl offers start, stop, pause and resume.
 */
package com.syvetor.basis.componentprovider.thridggsdk.player;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 剧情播放器回调
 */
public interface DramaPlayerCallback {

    /**
     * 剧情播放器里创建视图
     */
    View createView(ViewGroup parent);

    /**
     * 剧情播放器绑定数据
     */
    void bindView(View view, List<String> tags, int position, int viewType, ProgressListener progressListener, Map<String, Object> extraData);

    /**
     * 曝光
     */
    void onExposure(Map<String, Object> extraData);

    /**
     * 点击
     */
    void onClicked(Map<String, Object> extraData);

    /**
     * 关闭事件
     */
    void onClosed();

    /**
     * 播放事件上报
     */
    void onEvent(int type, @Nullable Map<String, Object> data);

    /**
     * 激励发放
     */
    void onReward(@Nullable Map<String, Object> data);

    /**
     * 播放控制
     */
    interface PlaybackControl {

        void start();

        void stop();

        void pause();

        void resume();

    }

    /**
     * 进度回调
     */
    interface ProgressListener {

        void onProgress(int progress);

    }
}
