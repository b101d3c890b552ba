/*
 * Contract for list-row callbacks that report a tap or long-press together with the row position.
 */
package com.galridex.chat.fragment;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
