/*
 * Orders chat messages by ascending id; compareValues puts a null id before any non-null id.
 */
package com.galridex.social

import com.galridex.models.SocialChatModelNew
import java.util.Comparator

class CompareBySocialChatId : Comparator<SocialChatModelNew> {
        override fun compare(o: SocialChatModelNew, o1: SocialChatModelNew): Int{
            return compareValues(o.id, o1.id)
        }
}
