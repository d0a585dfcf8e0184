/*
 * ARouter provider contract that also exposes destroy, a display name, a region code and a
 * priority.
 */
package com.syvetor.basis.componentprovider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IBasicIProvider extends IProvider {
    void init(Context context);

    void destroy();

    String getDisplayName();

    String getRegionCode();

    int getPriority();
}
