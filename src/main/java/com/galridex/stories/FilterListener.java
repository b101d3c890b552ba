/*
 * Callback that receives a chosen PhotoFilter.
 */
package com.galridex.stories;

import com.galridex.imageedit.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
