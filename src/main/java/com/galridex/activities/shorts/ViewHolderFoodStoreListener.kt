/*
 * Implements GenericFoodStoreCardAdapter.GenericFoodStoreListener without declaring any members of
 * its own.
 */
package com.galridex.activities.shorts

import com.galridex.adapters.GenericFoodStoreCardAdapter

class ViewHolderFoodStoreListener : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
}
