package com.branoza.Util;

/**
 * Hears that a feed item was deleted from its menu; true asks the screen to reload its list.
 */
public interface FeedclickListener {

    void onDeleteClick(boolean openEvidenceList);
}
