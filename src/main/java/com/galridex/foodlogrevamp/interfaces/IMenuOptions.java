/*
 * Callback that passes an adapter position together with the Menus item it refers to.
 */
package com.galridex.foodlogrevamp.interfaces;

import com.galridex.models.healthstore.Menus;

public interface IMenuOptions {
    void onMenuClick(int adapterPosition, Menus mMenuList);
}
