package core.app.util;

/**
 * Process-wide flags kept in static fields while the app runs.
 */
public class AppConfig {

    /**
     * Cleared when the Home tab is created, until its load completes.
     */
    public static boolean isHomeLoaded = false;
}
