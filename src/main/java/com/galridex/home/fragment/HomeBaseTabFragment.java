package com.galridex.home.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments shown as home tabs. The hooks do nothing here; a tab overrides those it
 * needs.
 */
public abstract class HomeBaseTabFragment extends Fragment {

    /** The tab's button was tapped again while the tab was showing. */
    public void onTabReselected() {
    }

    /** The tab came back into view without the fragment itself being resumed. */
    public void onResume2() {
    }

    /** Hides the stack of swipeable cards shown over the tab, if any. */
    public void hideCardStack() {
    }
}
