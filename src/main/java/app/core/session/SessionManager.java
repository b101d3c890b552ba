package app.core.session;

import android.content.Context;

/**
 * The sign-in screen's session holder; it keeps the application context it was made with.
 */
public class SessionManager {
    public Context context;

    public SessionManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
