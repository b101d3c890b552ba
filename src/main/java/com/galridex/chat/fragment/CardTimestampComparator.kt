/*
 * Orders cards oldest first by message timestamp; compareValues puts null timestamps before all
 * others.
 */
package com.galridex.chat.fragment

import com.galridex.models.healthstore.Card

import java.util.Comparator

class CardTimestampComparator : Comparator<Card> {
    override fun compare(o: Card, o1: Card): Int {
        return compareValues(o.messageTimestamp, o1.messageTimestamp)
    }
}
