/*
 * Models a member search result: Data holds an int pagination value and a list of generic cards.
 * Unlike the other replies here, it has no code field.
 */
package com.galridex.family.model;

import com.galridex.generic.model.GenericCardBase;
import java.util.List;

public class SearchMember {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int pagination;
        private List<GenericCardBase.GenericCard> cards;

        public int getPagination() {
            return pagination;
        }

        public List<GenericCardBase.GenericCard> getCards() {
            return cards;
        }
    }
}
