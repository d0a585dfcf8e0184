/*
 * Holds a list of menu buttons and a numeric group type, where type 1 counts as primary;
 * hasBadgeButton reports whether any button shows its badge.
 */
package com.syvetor.web.menu;

import java.util.List;

public class ButtonGroup {

    private List<MenuItem> buttons;
    private int type;

    public boolean isPrimaryType() {
        return type == 1;
    }

    public int getType() {
        return type;
    }

    public void setButtons(List<MenuItem> buttons) {
        this.buttons = buttons;
    }

    public List<MenuItem> getButtons() {
        return buttons;
    }

    public boolean hasBadgeButton() {
        // Throws NullPointerException if no list was set or if the list contains null.
        for (MenuItem button : buttons) {
            if (button.isBadgeVisible()) {
                return true;
            }
        }
        return false;
    }

    public void setType(int mType) {
        type = mType;
    }
}
