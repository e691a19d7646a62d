/*
 * Holds one menu entry as a display name and an int icon value, both given to the constructor and
 * changeable afterwards through setters.
 */
package com.wellavel.ehub.entity;

public class MainMenu {

    /**
     * Both fields are package-private, so classes in the same package can read or change them
     * without the setters.
     */
    String menuItemName;
    int menuItemIcon;

    public MainMenu(String menuItemName, int menuItemIcon) {
        this.menuItemName = menuItemName;
        this.menuItemIcon = menuItemIcon;
    }

    public int getMenuItemIcon() {
        return menuItemIcon;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemIcon(int menuItemIcon) {
        this.menuItemIcon = menuItemIcon;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }
}
