/*
 * Empty fragment with no layout or behaviour of its own.
 */
package com.galridex.fragments;

import androidx.fragment.app.Fragment;

public class StrideLinkingDialog extends Fragment {
}
