/*
 * Pairs a tab title with the fragment it shows, plus a mutable sort position. getFragment and
 * title fulfil TabItem, and the page position can be given at construction or changed later
 * through setPage.
 */
package com.syvetor.basis.base.adapter;

import com.syvetor.basis.base.fragment.BaseFragment;

public class TabPage<T extends BaseFragment> implements TabItem {
    private final String title;
    private final T fragment;

    /**
     * 页签排序位
     */
    private int page;

    /**
     * Leaves page at its default of 0 until setPage is called.
     */
    public TabPage(String title, T fragment) {
        this.title = title;
        this.fragment = fragment;
    }


    public TabPage(String title, T fragment, int page) {
        this.title = title;
        this.fragment = fragment;
        this.page = page;
    }


    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public T getFragment() {
        return fragment;
    }

    public int getPage() {
        return page;
    }

    @Override
    public String title() {
        return title;
    }
}
