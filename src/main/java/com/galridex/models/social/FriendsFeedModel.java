package com.galridex.models.social;

import com.galridex.social.models.FeedsModel;

/**
 * One entry of a friend's activity feed as the server lists it: the feed item's own fields, which
 * CommonMethods.getFriendsFeedsModelFromJson copies into a FeedsModel.
 */
public class FriendsFeedModel extends FeedsModel {
}
