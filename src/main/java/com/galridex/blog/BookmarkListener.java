/*
 * Callbacks an adapter fires when the user adds or removes a bookmark.
 */
package com.galridex.blog;

import com.galridex.blog.models.Blog;

public interface BookmarkListener {
    void onBookmarkAdded(Blog blog, boolean isBookmarkScreen);

    void onBookmarkRemoved(Blog blog, boolean isBookmarkScreen);
}
