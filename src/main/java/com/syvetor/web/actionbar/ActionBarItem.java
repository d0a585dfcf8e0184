/*
 * Simple mutable holder for one action bar entry, made of an icon, a display name and an action
 * string.
 */
package com.syvetor.web.actionbar;

public class ActionBarItem {
    private String icon;
    private String name;
    private String action;

    /**
     * No checks are made, so the action may be null or any string. Each getter returns null for a
     * field that was never set.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }
}
