/*
 * Groups public, mutable layout and event settings for one drama view; nothing is checked or
 * defaulted beyond Java's zeros and null.
 */
package com.syvetor.basis.componentprovider.thridggsdk.drama;

import android.view.View;

public class DramaViewConfig {
    public int viewType;

    public int position;

    public int columns;

    public AdListenerAdapter action;

    public int iconRes;

    public View.OnClickListener clickListener;
}
