/*
 * Tags a response with a kind: comment, cash or like.
 */
package com.galridex.goqiiplay.models.response;

public class AddVideoCommentResponse {
    /**
     * Transient, so serializers skip it; it stays null until setType.
     */
    private transient TYPE type;

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public enum TYPE {
        COMMENT, CASH, LIKE
    }
}
