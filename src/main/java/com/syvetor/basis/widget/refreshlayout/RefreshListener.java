/*
 * Single-method callback that receives a non-null VipgiftRefreshLayout when onRefresh is invoked.
 */
package com.syvetor.basis.widget.refreshlayout;

import androidx.annotation.NonNull;

public interface RefreshListener {
    void onRefresh(@NonNull VipgiftRefreshLayout refreshLayout);
}
