/*
 * Callback for a health concern being picked from a list, with its position.
 */
package com.galridex.askaspecialist;

import com.galridex.askaspecialist.models.HealthConcern;

public interface HealthConcernItemSelectListener
{
    void onItemSelected(int position, HealthConcern item);
}
