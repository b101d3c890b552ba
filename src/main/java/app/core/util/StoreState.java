package app.core.util;

/**
 * Store flags kept in static fields while the app runs.
 */
public class StoreState {

    /**
     * While set, a store refresh broadcast redraws the Home store cards without fetching them again.
     */
    public static boolean skipReload = false;
}
