/*
 * Orders chat messages by ascending id.
 */
package com.galridex.social

import com.galridex.models.SocialChatModelNew
import java.util.Comparator

class SocialChatIdComparator : Comparator<SocialChatModelNew> {

    // Sorting in ascending order of id
    override  fun compare(scmn: SocialChatModelNew?,
                  scmn1: SocialChatModelNew?): Int {

        // Both arguments and their ids must be non-null; the !! operators throw otherwise.
        return scmn?.id!!.compareTo(scmn1?.id!!)
    }
}
