/*
 * Callback that passes a search text String and an int type back to the implementer.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IRecentSearchClick {
    void onRecentSearch(String searchtext,int type);
}
