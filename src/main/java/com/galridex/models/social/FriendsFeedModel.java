package com.galridex.models.social;

import com.galridex.social.models.FeedsModel;

/**
 * One post of a friend's or the explore feed as the server lists it; it carries the same fields as
 * a feed card.
 */
public class FriendsFeedModel extends FeedsModel {
}
