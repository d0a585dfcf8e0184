/*
 * Pairs a tab's fragment with the title shown for that tab.
 */
package com.syvetor.basis.base.adapter;

import com.syvetor.basis.base.fragment.BaseFragment;

public interface TabItem {
    BaseFragment getFragment();

    String title();
}
