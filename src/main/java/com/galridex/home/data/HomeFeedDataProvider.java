/*
 * Keeps an expandable list's contents in memory as an ordered list of pairs, each pairing a group
 * with the list of child cards under it. The group count is the number of pairs, a child count is
 * the size of one pair's child list, and lookups index into these lists, so positions follow
 * insertion order. ConcreteGroup supplies a fixed id, text and section-header flag for each group.
 */
package com.galridex.home.data;

import androidx.core.util.Pair;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedDataProvider extends AbstractExpandableDataProvider {
    // Each entry is a Pair of a group and its list of child cards
    public final List mData;
    /**
     * These three fields start at -1, which lies outside any valid position or id.
     */
    public int mLastRemovedGroupPosition = -1;
    public long mLastRemovedChildParentGroupId = -1;
    public int mLastRemovedChildPosition = -1;

    public HomeFeedDataProvider() {
        mData = new ArrayList();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Unlike the lookups below, this does no range check of its own, so a bad groupPosition
        // fails inside List.get and a pair whose second element is not a List fails the cast.
        return ((List) ((Pair) mData.get(groupPosition)).second).size();
    }

    @Override
    public Group getGroupItem(int groupPosition) {
        // Valid positions run from 0 to getGroupCount() - 1; with no groups every position is
        // rejected.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return (Group) ((Pair) mData.get(groupPosition)).first;
    }

    @Override
    public AbstractFoodStoreCardModel getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        final List children = (List) ((Pair) mData.get(groupPosition)).second;

        // The child index is checked against the size of this group's own list, and the message
        // carries that size, so with 3 children position 3 fails reporting "size = 3".
        if (childPosition < 0 || childPosition >= children.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition + " : size = "+children.size());
        }

        return (AbstractFoodStoreCardModel) children.get(childPosition);
    }

    /**
     * A group whose id, text and section-header flag are set once in the constructor and returned
     * as they are by the getters.
     */
    public static final class ConcreteGroup extends Group {

        public final long mId;
        public final String mText;
        public final boolean mIsSectionHeader;
        public long mNextChildId;

        public ConcreteGroup(long id, boolean isSectionHeader, String text) {
            mId = id;
            mIsSectionHeader = isSectionHeader;
            mText = text;
            mNextChildId = 0;
        }

        @Override
        public long getGroupId() {
            return mId;
        }

        @Override
        public boolean isSectionHeader() {
            return mIsSectionHeader;
        }

        @Override
        public String getText() {
            return mText;
        }

    }
}
