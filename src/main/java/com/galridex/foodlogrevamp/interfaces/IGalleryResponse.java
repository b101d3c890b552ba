/*
 * Callback that delivers a raw ArrayList, so elements arrive as Object and need casting.
 */
package com.galridex.foodlogrevamp.interfaces;

import java.util.ArrayList;

public interface IGalleryResponse {
    void onResponse(ArrayList Images);
}
