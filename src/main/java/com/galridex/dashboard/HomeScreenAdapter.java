package com.galridex.dashboard;

/**
 * Home screen's quick-log list: its listener hears a row tapped and a row's log time to edit.
 */
public class HomeScreenAdapter {

    public interface QuickLogListener {
        void onItemClick(int position);

        void editLogTimeClicked(int position);
    }
}
