/*
 * Callback for handing an untyped list of items to an implementer.
 */
package com.galridex.doctor.activity;

import java.util.ArrayList;

public interface UpdateListListener {
    public void updateList(ArrayList items);
}
