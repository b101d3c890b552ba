/*
 * Callbacks that report comment additions and deletions by post id, likes, and dialog open and
 * dismiss events.
 */
package com.galridex.activities.shorts;

public interface CommentCounterIncreament {
    void doComment(int postId);
    void deleteComment(int postId);
    void onLike(boolean increaseCount);
    void onOpenDialog(boolean load);
    void onDismiss(boolean refresh);
}
