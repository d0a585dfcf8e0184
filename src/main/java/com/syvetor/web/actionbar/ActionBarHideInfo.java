/*
 * Describes the hidden part of an action bar: an icon string and the list of items placed under
 * it.
 */
package com.syvetor.web.actionbar;

import java.util.ArrayList;

public class ActionBarHideInfo {
    private String icon;
    private ArrayList<ActionBarItem> actions;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Stores the given list itself, so the caller and this object share it. The field stays null
     * until this is called.
     */
    public void setActions(ArrayList<ActionBarItem> action_bar_hide_list) {
        actions = action_bar_hide_list;
    }

    public ArrayList<ActionBarItem> getActions() {
        return actions;
    }
}
