package com.syvetor.basis.widget.MZBanner;

import android.content.Context;
import android.view.View;

/**
 * Banner使用的ViewHolder
 */
public interface BannerHolder<T> {
    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 绑定数据
     *
     * @param context 上下文
     * @param position 位置
     * @param data 数据
     */
    void onBind(Context context, int position, T data);
}
