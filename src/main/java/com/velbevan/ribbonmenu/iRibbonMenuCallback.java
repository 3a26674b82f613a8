/*
 * Callback contract reporting which ribbon menu item was clicked, by id.
 */
package com.velbevan.ribbonmenu;

public interface iRibbonMenuCallback {
    public void RibbonMenuItemClick(int id);  
}
