// Stand-in for the Yalantis Context-Menu library: what the menu shows and how.
package com.yalantis.contextmenu.lib;

import java.util.List;

public class MenuParams {
    private int actionBarSize;
    private List<MenuObject> menuObjects;
    private boolean closableOutside;

    public int getActionBarSize() {
        return actionBarSize;
    }

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public boolean isClosableOutside() {
        return closableOutside;
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }
}
