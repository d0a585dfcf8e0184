/*
 * Abstract fragment base that extends BaseFragment and adds no members.
 */
package com.syvetor.basis.base.fragment;

public abstract class LayoutBaseFragment extends BaseFragment {
}
