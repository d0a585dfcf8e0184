/*
 * Holds an action bar's normal items and the hidden-item info, both set and read through plain
 * accessors with no validation.
 */
package com.syvetor.web.actionbar;

import java.util.ArrayList;

public class ActionBarConfig {
    private ArrayList<ActionBarItem> normalList;
    private ActionBarHideInfo hideInfo;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setNormalList(ArrayList<ActionBarItem> action_bar_normal_list) {
        normalList = action_bar_normal_list;
    }

    /**
     * Returns null until setNormalList has been called.
     */
    public ArrayList<ActionBarItem> getNormalList() {
        return normalList;
    }

    public void setHideInfo(ActionBarHideInfo action_bar_hide_info) {
        hideInfo = action_bar_hide_info;
    }

    public ActionBarHideInfo getHideInfo() {
        return hideInfo;
    }
}
