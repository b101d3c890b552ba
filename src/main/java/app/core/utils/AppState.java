package app.core.utils;

/**
 * Process-wide home state kept in static fields while the app runs.
 */
public class AppState {

    /**
     * While set, the Home tab does not fetch its top section again when it becomes visible.
     */
    public static boolean enabled = false;
}
