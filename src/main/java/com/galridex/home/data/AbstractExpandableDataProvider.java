/*
 * Defines the read-only contract an expandable list reads from: how many groups there are, how
 * many children each group has, lookup of a group or child by position, and the text, id and
 * section-header flag each group exposes.
 */
package com.galridex.home.data;

import com.galridex.home.model.AbstractChildModel;

public abstract class AbstractExpandableDataProvider {
    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract Group getGroupItem(int groupPosition);

    public abstract AbstractChildModel getChildItem(int groupPosition, int childPosition);

    public static abstract class BaseData {
        public abstract String getText();
    }

    public static abstract class Group extends BaseData {
        public abstract long getGroupId();

        public abstract boolean isSectionHeader();
    }
}
